package com.daldetro.commun.technical.framework.pattern.protocole;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * <b>Name :</b> ProtocolAPIException<br />
 * <b>Description :</b> Any exception of the API protocol <br />
 * <b>Module :</b> TECH <br />
 * 
 */
public class ProtocolAPIException extends SesTechnicalException
{
	private static final long serialVersionUID = 1737862103144414289L;

	/**
	 * Construct a ProtocolAPIException.
	 */
	public ProtocolAPIException()
	{
		// The first four constructors fix the code to PROTOCOL_API.
		super(EnumError.PROTOCOL_API);
	}

	/**
	 * Construct a ProtocolAPIException with a specific cause.
	 */
	public ProtocolAPIException(final Throwable cause)
	{
		super(cause, EnumError.PROTOCOL_API);
	}

	/**
	 * Construct a ProtocolAPIException with a specific message and a specific
	 * cause.
	 */
	public ProtocolAPIException(final String message, final Throwable cause)
	{
		super(message, cause, EnumError.PROTOCOL_API);
	}

	/**
	 * Construct a ProtocolAPIException with a specific message.
	 */
	public ProtocolAPIException(final String message)
	{
		super(message, EnumError.PROTOCOL_API);
	}

	/**
	 * Construct a ProtocolAPIException with a specific EnumError.
	 */
	public ProtocolAPIException(EnumError errorCode)
	{
		// The constructors that take an EnumError let subclasses give a narrower code, as
		// UnknownShelfLabelModeProtocoleAPIException does, while they can still be caught as
		// ProtocolAPIException.
		super(errorCode);
	}

	/**
	 * Construct a ProtocolAPIException with a specific cause and a specific
	 * EnumError.
	 */
	public ProtocolAPIException(Throwable cause, EnumError errorCode)
	{
		super(cause, errorCode);
	}

	/**
	 * Construct a ProtocolAPIException with a specific message, a specific
	 * cause and a specific EnumError.
	 */
	public ProtocolAPIException(String message, Throwable cause, EnumError errorCode)
	{
		super(message, cause, errorCode);
	}

	/**
	 * Construct a ProtocolAPIException with a specific message and a specific
	 * EnumError.
	 */
	public ProtocolAPIException(String message, EnumError errorCode)
	{
		super(message, errorCode);
	}

}
