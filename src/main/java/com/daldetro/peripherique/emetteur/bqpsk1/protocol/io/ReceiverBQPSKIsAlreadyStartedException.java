package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Receiver déjà démarré.
 */
public class ReceiverBQPSKIsAlreadyStartedException extends ReceiverBQPSK1Exception {

	/**
	 * Thrown by ReceiverBQPSK1 start when the state is already STARTED.
	 */
	private static final long serialVersionUID = -318684716178305436L;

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
	public ReceiverBQPSKIsAlreadyStartedException(final String pMessage, final Throwable pCause,
			final EnumError pErr, final EnumMeaningLevel pNiveauE, final boolean pRecuperable,
			final Object... pMessageF) {
		// The cause passed in is the trace taken at the last successful start, showing where the
		// receiver was opened.
		super(pMessage, pCause, pErr,pNiveauE, pRecuperable, pMessageF);
	}

}
