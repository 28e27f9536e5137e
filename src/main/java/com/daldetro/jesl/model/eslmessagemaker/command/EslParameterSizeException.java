/*
 * Signals a parameter of the wrong length, and tags it with ESL_PARAMETER_SIZE; the message holds
 * both the actual size and the expected size.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EslParameterSizeException extends SesException {

    private static final long serialVersionUID = 1L;


    public EslParameterSizeException(int actualSize, int sizeWanted) {
        // For a 12-character address checked against 16, the message reads "Actual size : 12 ,size
        // max wanted : 16".
        super("Parameter size is wrong, Actual size : " + actualSize + " ,size max wanted : " + sizeWanted,
                EnumError.ESL_PARAMETER_SIZE);
    }

}
