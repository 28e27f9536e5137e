package com.daldetro.generationmessage.g4.service.script;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * The script exception.
 */
public class ScriptException extends SesException {
	
	
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public ScriptException() {
		// Every constructor tags the exception with EnumError.SCRIPT, so callers can classify
		// script failures whatever message or cause is given.
		super(EnumError.SCRIPT);
	}

	/**
	 * Constructor.
	 * 
	 * @param message the exception message
	 * @param throwable the exception from where the exception is raised.
	 */
	public ScriptException(String message, Throwable throwable) {
		super(message, throwable, EnumError.SCRIPT);
	}

	/**
	 * Constructor.
	 * 
	 * @param message the exception message
	 */
	public ScriptException(String message) {
		super(message, EnumError.SCRIPT);
	}

	/**
	 * Constructor.
	 * 
	 * @param throwable the exception from where the exception is raised.
	 */
	public ScriptException(Throwable throwable) {
		super(throwable, EnumError.SCRIPT);
	}

}
