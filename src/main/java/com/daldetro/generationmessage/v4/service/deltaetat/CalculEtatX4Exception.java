/*
 * Signals a failed X4 state calculation; every constructor tags the exception with
 * EnumError.CALCUL_ETAT_X4 and passes any message or cause on to CalculEtatException.
 */
package com.daldetro.generationmessage.v4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.generationmessage.service.CalculEtatException;

public class CalculEtatX4Exception extends CalculEtatException {

	private static final long serialVersionUID = 1L;

	public CalculEtatX4Exception() {
		super(EnumError.CALCUL_ETAT_X4);
	}

	public CalculEtatX4Exception(String message) {
		super(message, EnumError.CALCUL_ETAT_X4);
	}

	public CalculEtatX4Exception(Throwable cause) {
		super(cause, EnumError.CALCUL_ETAT_X4);
	}
}
