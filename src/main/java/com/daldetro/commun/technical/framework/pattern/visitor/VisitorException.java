/*
 * Exception raised by visitor operations and passed up to SesException. The four constructors that
 * take no error code always tag the exception with EnumError.VISITOR and differ only in whether a
 * message and a cause are supplied. The remaining four take the caller's EnumError, so the code
 * carried is not always VISITOR.
 */
package com.daldetro.commun.technical.framework.pattern.visitor;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class VisitorException extends SesException {

	private static final long serialVersionUID = 2L;

	public VisitorException() {
		super(EnumError.VISITOR);
	}

	public VisitorException(String pMessage) {
		super(pMessage, EnumError.VISITOR);
	}

	public VisitorException(String pMessage, Throwable pThrowable) {
		super(pMessage, pThrowable, EnumError.VISITOR);
	}

	public VisitorException(Throwable pThrowable) {
		super(pThrowable, EnumError.VISITOR);
	}

	/**
	 * From here on, the caller's error code is used in place of the VISITOR default.
	 */
	public VisitorException(EnumError pEnumErrorCode) {
		super(pEnumErrorCode);
	}

	public VisitorException(String pMessage, EnumError pEnumErrorCode) {
		super(pMessage, pEnumErrorCode);
	}

	public VisitorException(String pMessage, Throwable pThrowable,
			EnumError pEnumErrorCode) {
		super(pMessage, pThrowable, pEnumErrorCode);
	}

	public VisitorException(Throwable pThrowable, EnumError pEnumErrorCode) {
		super(pThrowable, pEnumErrorCode);
	}

}
