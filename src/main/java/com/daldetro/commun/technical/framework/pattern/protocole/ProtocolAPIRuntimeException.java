package com.daldetro.commun.technical.framework.pattern.protocole;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * <b>Name :</b> ProtocolAPIRuntimeException<br />
 * <b>Description :</b> This runtime Exception can be raised for
 * {@link EnumError#PROTOCOL_API_RUNTIME} <br />
 * <b>Module :</b> TECH <br />
 * 
 */
public class ProtocolAPIRuntimeException extends SesRuntimeException
{

	private static final long serialVersionUID = 8892005548486905886L;

	/**
	 * Construct a ProtocolAPIRuntimeException.
	 */
	public ProtocolAPIRuntimeException()
	{
		// Unchecked counterpart of ProtocolAPIException. Every constructor fixes the code to
		// PROTOCOL_API_RUNTIME, and no constructor takes another code, so subclasses cannot narrow
		// it the way the checked type allows.
		super(EnumError.PROTOCOL_API_RUNTIME);
	}

	/**
	 * Construct a ProtocolAPIRuntimeException with a specific cause.
	 */
	public ProtocolAPIRuntimeException(final Throwable cause)
	{
		super(cause, EnumError.PROTOCOL_API_RUNTIME);
	}

	/**
	 * Construct a ProtocolAPIRuntimeException with a specific message and a
	 * specific cause.
	 */
	public ProtocolAPIRuntimeException(final String message, final Throwable cause)
	{
		super(message, cause, EnumError.PROTOCOL_API_RUNTIME);
	}

	/**
	 * Construct a ProtocolAPIRuntimeException with a specific message.
	 */
	public ProtocolAPIRuntimeException(final String message)
	{
		super(message, EnumError.PROTOCOL_API_RUNTIME);
	}

}
