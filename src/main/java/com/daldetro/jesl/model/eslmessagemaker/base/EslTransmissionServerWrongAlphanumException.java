/*
 * Error carrying a caller's message and the fixed code
 * EnumError.ESL_TRANSMISSION_SERVER_WRONG_ALPHANUM, so handlers of SesException can identify this
 * case by its code.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EslTransmissionServerWrongAlphanumException extends SesException {

	  private static final long serialVersionUID = 1L;
	  
	public EslTransmissionServerWrongAlphanumException(String msg) {
		super(msg, EnumError.ESL_TRANSMISSION_SERVER_WRONG_ALPHANUM);
	}

}
