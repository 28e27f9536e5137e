/*
 * Runtime exception for failed cloning, thrown by CloneUtil.deepCopy. Every constructor tags it
 * with EnumError.CLONE_RUNTIME and varies only in message and cause.
 */
package com.daldetro.commun.technical.io;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class CloneRuntimeException extends SesRuntimeException {

	private static final long serialVersionUID = 1L;
	
	public CloneRuntimeException() {
		super(EnumError.CLONE_RUNTIME);
	}
	
	public CloneRuntimeException(String pMessage, Throwable pThrowable) {
		super(pMessage, pThrowable, EnumError.CLONE_RUNTIME);
	}

	public CloneRuntimeException(String pMessage) {
		super(pMessage, EnumError.CLONE_RUNTIME);
	}
	
	public CloneRuntimeException(Throwable pThrowable) {
		super(pThrowable, EnumError.CLONE_RUNTIME);
	}

}
