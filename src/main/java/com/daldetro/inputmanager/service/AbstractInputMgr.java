/*
 * Base for input-manager modules: on the stop-to-standby transition it runs the parent transition
 * and then initializes the injected parser. A failure in either step returns a failure result
 * unless the action is forced. A forced transition carries on, marks the module initialized and
 * reports SUCCESS, but leaves it dirty rather than clean. The parser must be set before
 * afterPropertiesSet.
 */
package com.daldetro.inputmanager.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.inputmanager.service.process.parser.IParser;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleWithRunnable;

import java.io.FileNotFoundException;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.springframework.util.Assert;

public abstract class AbstractInputMgr extends ModuleWithRunnable   implements IInputMgr {

	private IParser parser;


	public AbstractInputMgr(String moduleName){
		super(moduleName);
	}

	protected ModuleActionResult duringStopToStandby(boolean isForceAction) {
		ModuleActionResult moduleActionResult;
		boolean isOk=false;
		// When forced, a parent failure only sets isOk, so the module ends dirty.
		moduleActionResult = super.duringStopToStandby(isForceAction);
		if (moduleActionResult.getResult() != ModuleActionResult.ActionResult.SUCCESS) {
			if (!isForceAction) {
				return moduleActionResult;
			}
			isOk=true;
		}
		try {
			// Each catch below follows one rule: unforced returns FAILED carrying the exception,
			// forced sets isOk and falls through.
			parser.initialization();

		} catch(MultipleCompilationErrorsException svee){
			logger.error("Can not compile the groovy script",svee);
			if (!isForceAction) {
				return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, svee);
			}
			isOk=true;

		}
		 catch(InstantiationException ie){
			logger.error("Can not instantiate the groovy script", ie);
			if (!isForceAction) {
				return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, ie);
			}
			isOk=true;
		}catch(IllegalAccessException iae)
		{
			logger.error("Can not access to the groovy script", iae);
			if (!isForceAction) {
				return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, iae);
			}
			isOk=true;
		}
		catch(FileNotFoundException fnfe){
			logger.error("File not found",fnfe);
			if (!isForceAction) {
				return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, fnfe);
			}
			isOk=true;
		}
		catch (SesTechnicalException stee) {
			if (!isForceAction) {
				return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, stee);
			}
			isOk=true;
		}

		// Also reached after a forced failure, so initialized does not mean the parser works.
		setInitialized();

		// isOk is true only when a failure was forced through; e.g. a forced missing script file
		// gives SUCCESS plus dirty().
		if (isOk) {
			dirty();
		}
		else {
			clean();
		}
		return new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
	}

	/**
	 * @return the parser
	 */
	public IParser getParser() {
		return parser;
	}

	/**
	 * @param parser the parser to set
	 */
	public void setParser(IParser parser) {
		this.parser = parser;
	}


	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		// Spring's Assert throws IllegalArgumentException, so a missing parser fails at wiring
		// time.
		Assert.notNull(parser, "parser is required");
	}


}
