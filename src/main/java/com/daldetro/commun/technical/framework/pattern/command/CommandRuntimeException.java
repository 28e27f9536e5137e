package com.daldetro.commun.technical.framework.pattern.command;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * <b>Name :</b> CommandRuntimeException<br />
 * <b>Description :</b> This runtime Exception can be raised for
 * {@link EnumError#COMMAND_RUNTIME} <br />
 * <b>Module :</b> TECH <br />
 * 
 * 
 */
public class CommandRuntimeException extends SesRuntimeException
{
	/** the serialisation version UID */
	private static final long serialVersionUID = -8472635054399781172L;

	/**
	 * the default constructor
	 */
	public CommandRuntimeException()
	{
		// Every constructor fixes the code to COMMAND_RUNTIME. This is the unchecked counterpart
		// of CommandException, so it can pass through methods that do not declare it.
		super(EnumError.COMMAND_RUNTIME);
	}

	/**
	 * the constructor with throwable cause
	 * @param cause
	 *            , the throwable which is the cause of the current exception
	 */
	public CommandRuntimeException(Throwable cause)
	{
		super(cause, EnumError.COMMAND_RUNTIME);
	}

	/**
	 * the constructor with error message and throwable cause
	 * @param message
	 *            , the message to be store
	 * @param cause
	 *            , the throwable which is the cause of the current exception
	 */
	public CommandRuntimeException(String message, Throwable cause)
	{
		// Message and cause are passed up together with the fixed COMMAND_RUNTIME code.
		super(message, cause, EnumError.COMMAND_RUNTIME);
	}

	/**
	 * the constructor with error message
	 * @param message
	 *            , the message to be store
	 */
	public CommandRuntimeException(String message)
	{
		super(message, EnumError.COMMAND_RUNTIME);
	}

}
