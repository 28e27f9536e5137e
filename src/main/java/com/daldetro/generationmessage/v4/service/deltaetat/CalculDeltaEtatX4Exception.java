/*
 * Signals a failed X4 state-delta calculation. The constructors without an error code tag the
 * exception with EnumError.CALCUL_DELTA_ETAT_X4, while the two taking an EnumError let subclasses
 * such as IncompatibleStateX4Exception supply their own code.
 */
package com.daldetro.generationmessage.v4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;

public class CalculDeltaEtatX4Exception extends CalculDeltaEtatException {

	private static final long serialVersionUID = 1L;

	public CalculDeltaEtatX4Exception() {
		super(EnumError.CALCUL_DELTA_ETAT_X4);
	}

	public CalculDeltaEtatX4Exception(String message) {
		super(message, EnumError.CALCUL_DELTA_ETAT_X4);
	}

	public CalculDeltaEtatX4Exception(Throwable cause) {
		super(cause, EnumError.CALCUL_DELTA_ETAT_X4);
	}

	public CalculDeltaEtatX4Exception(EnumError errorCode) {
		super(errorCode);
	}

	public CalculDeltaEtatX4Exception(String message, EnumError errorCode) {
		super(message, errorCode);
	}

}
