package com.daldetro.generationmessage.v4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception lancee lorsque l'etat de depart n'est pas compatible avec un delta
 * d'etat fourni.
 */
public class IncompatibleStateX4Exception extends CalculDeltaEtatX4Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Uses INCOMPATIBLE_STATE_X4, so a handler catching CalculDeltaEtatX4Exception can still tell
	 * this case apart by its code.
	 */
	public IncompatibleStateX4Exception() {
		super(EnumError.INCOMPATIBLE_STATE_X4);
	}

	public IncompatibleStateX4Exception(String message) {
		super(message, EnumError.INCOMPATIBLE_STATE_X4);
	}

}
