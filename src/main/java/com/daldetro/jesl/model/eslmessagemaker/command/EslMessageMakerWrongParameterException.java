/*
 * Signals an invalid or missing value while a label message is being built, and tags it with the
 * ESL_MESSAGE_MAKER_WRONG_PARAMETER error code; SendAddress throws it for broadcast or undefined
 * addresses.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EslMessageMakerWrongParameterException extends SesException {

    private static final long serialVersionUID = 1L;

    public EslMessageMakerWrongParameterException(String msg) {
        super(msg, EnumError.ESL_MESSAGE_MAKER_WRONG_PARAMETER);
    }

}
