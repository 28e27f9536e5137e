/*
 * Drives the label refresh-from-file process through the module lifecycle. Leaving standby starts
 * the process thread, and leaving start stops it. A ProcessException raised on start is logged as
 * fatal and returned as an ERROR result instead of propagating, while stopping always reports
 * SUCCESS.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.modules.entite.module.impl.AbstractModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class RefreshByArticleFromFileProcessModule extends AbstractModule  implements InitializingBean
{
	private RefreshByArticleFromFileProcess refreshByArticleFromFileProcess;

	public void afterPropertiesSet() throws Exception 
	{
		// The process must be injected before any lifecycle transition can use it.
		Assert.notNull(refreshByArticleFromFileProcess, "refreshByArticleFromFileProcess is required");
	}

	@Override
	protected long getSubEstimatedTimeForTranslation() 
	{
		return 20000;
	}

	@Override
	protected ModuleActionResult duringStandbyToStart(boolean forced) 
	{
		ModuleActionResult moduleActionResult = null;
		try
		{
			refreshByArticleFromFileProcess.start();
			moduleActionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
		}
		catch (ProcessException e)
		{
			logger.fatal("failed start module", e);
			moduleActionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.ERROR);
		}
		return moduleActionResult;
	}

	@Override
	protected ModuleActionResult duringStartToStandby(boolean forced) 
	{
		// Stops with forced set to true. The boolean returned by stopYou is ignored, so SUCCESS is
		// reported whatever it says.
		refreshByArticleFromFileProcess.stopYou(true);
		return new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
	}

	public RefreshByArticleFromFileProcess getRefreshByArticleFromFileProcess() 
	{
		return refreshByArticleFromFileProcess;
	}

	public void setRefreshByArticleFromFileProcess(
			RefreshByArticleFromFileProcess refreshByArticleFromFileProcess) {
		this.refreshByArticleFromFileProcess = refreshByArticleFromFileProcess;
	}
}
