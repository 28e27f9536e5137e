/*
 * Signals a command size error, passing the message to SesException together with the ESL_CMD_SIZE
 * error code.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EslCmdSizeException extends SesException {
	private static final long serialVersionUID = 1L;

	public EslCmdSizeException(String msg) {
		super(msg, EnumError.ESL_CMD_SIZE);
	}
}
