package com.daldetro.commun.technical.framework.pattern.command;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * <b>Name :</b> CommandException<br />
 * <b>Description :</b> Commandexception that store {@link EnumError#COMMAND}
 * error <br />
 * <b>Module :</b> TECH <br />
 * 
 * 
 */
public class CommandException extends SesTechnicalException
{
	/** the serialisatio version UID */
	private static final long serialVersionUID = -6471920082809640533L;

	/**
	 * the default constructor
	 */
	public CommandException()
	{
		// Every constructor tags the error as EnumError.COMMAND, so callers can classify it by
		// code without reading the message.
		super(EnumError.COMMAND);
	}

	/**
	 * the constructor with cause throwable
	 * @param cause
	 *            , the throwable cause
	 */
	public CommandException(Throwable cause)
	{
		super(cause, EnumError.COMMAND);
	}

	/**
	 * the constructor
	 * @param message
	 *            , to be store
	 * @param cause
	 *            , the throwable cause
	 */
	public CommandException(String message, Throwable cause)
	{
		// Message and cause are kept together; the code stays COMMAND whatever the cause is.
		super(message, cause, EnumError.COMMAND);
	}

	/**
	 * the constructor
	 * @param message
	 *            , to be store
	 */
	public CommandException(String message)
	{
		super(message, EnumError.COMMAND);
	}

}
