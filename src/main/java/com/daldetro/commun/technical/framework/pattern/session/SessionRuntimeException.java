package com.daldetro.commun.technical.framework.pattern.session;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * <b>Name :</b> SessionRuntimeException<br />
 * <b>Description :</b> this runtime exception occur when a processing session
 * error is detected. it can be{@link EnumError#SESSION_RUNTIME} <br />
 * <b>Module :</b> TECH <br />
 */
public class SessionRuntimeException extends SesRuntimeException
{
	/** the serialisation id */
	private static final long serialVersionUID = 2949762068440852021L;

	/**
	 * the constructor
	 */
	public SessionRuntimeException()
	{
		// Every constructor fixes the code to SESSION_RUNTIME. AbstractSession throws it for a
		// null key or a missing parameter, and being unchecked it needs no throws clause on
		// callers.
		super(EnumError.SESSION_RUNTIME);
	}

	/**
	 * the constructor
	 * @param message
	 *            , the error message to store
	 * @param cause
	 *            , the throwable cause
	 */
	public SessionRuntimeException(String message, Throwable cause)
	{
		super(message, cause, EnumError.SESSION_RUNTIME);
	}

	/**
	 * the constructor
	 * @param message
	 *            , the error message to store
	 */
	public SessionRuntimeException(String message)
	{
		super(message, EnumError.SESSION_RUNTIME);
	}

	/**
	 * the constructor
	 * @param cause
	 *            , the throwable cause
	 */
	public SessionRuntimeException(Throwable cause)
	{
		super(cause, EnumError.SESSION_RUNTIME);
	}

}
