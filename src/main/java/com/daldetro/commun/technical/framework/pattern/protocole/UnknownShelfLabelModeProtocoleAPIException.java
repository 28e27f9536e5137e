package com.daldetro.commun.technical.framework.pattern.protocole;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Extends the checked ProtocolAPIException, so catch blocks for that type also catch this one.
 * Each constructor swaps the generic PROTOCOL_API code for UNKNOWN_SHELF_LABEL_MODE_PROTOCOLE_API.
 */
public class UnknownShelfLabelModeProtocoleAPIException extends ProtocolAPIException
{

	private static final long serialVersionUID = 1737862103144414290L;

	/**
	 * Construct an UnknownShelfLabelModeProtocoleAPIException.
	 */
	public UnknownShelfLabelModeProtocoleAPIException()
	{
		super(EnumError.UNKNOWN_SHELF_LABEL_MODE_PROTOCOLE_API);
	}

	/**
	 * Construct an UnknownShelfLabelModeProtocoleAPIException with a specific
	 * cause.
	 */
	public UnknownShelfLabelModeProtocoleAPIException(final Throwable cause)
	{
		super(cause, EnumError.UNKNOWN_SHELF_LABEL_MODE_PROTOCOLE_API);
	}

	/**
	 * Construct an UnknownShelfLabelModeProtocoleAPIException with a specific
	 * message and a specific cause.
	 */
	public UnknownShelfLabelModeProtocoleAPIException(final String message, final Throwable cause)
	{
		super(message, cause, EnumError.UNKNOWN_SHELF_LABEL_MODE_PROTOCOLE_API);
	}

	/**
	 * Construct an UnknownShelfLabelModeProtocoleAPIException with a specific
	 * message.
	 */
	public UnknownShelfLabelModeProtocoleAPIException(final String message)
	{
		super(message, EnumError.UNKNOWN_SHELF_LABEL_MODE_PROTOCOLE_API);
	}

}
