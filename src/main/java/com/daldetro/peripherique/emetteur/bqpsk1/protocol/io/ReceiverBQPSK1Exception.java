package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Common base for the receiver's start and stop errors, so callers can catch both with one type.
 */
public class ReceiverBQPSK1Exception extends SesException {

	private static final long serialVersionUID = 679856703965016083L;

	/**
	 * Constructeur.
	 *
	 * @param pMessage  message.
	 * @param pCause    de l'exception.
	 * @param pErr      code erreur.
	 * @param pRecuperable true si récupérable.
	 * @param pNiveauE  niveau.
	 * @param pMessageF  message fonctionnels.
	 */
	public ReceiverBQPSK1Exception(final String pMessage, final Throwable pCause,
			final EnumError pErr, final EnumMeaningLevel pNiveauE, final boolean pRecuperable,
			final Object... pMessageF) {
		// Passes everything to SesException; the level comes before the recoverable flag here, and
		// pMessageF may be empty.
		super(pMessage, pCause, pErr, pNiveauE, pRecuperable, pMessageF);
	}

}
