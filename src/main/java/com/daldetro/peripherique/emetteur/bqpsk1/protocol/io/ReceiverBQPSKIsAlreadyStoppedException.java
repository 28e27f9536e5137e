package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Thrown by ReceiverBQPSK1 stop whenever the state is not STARTED, including LOGGING.
 */
public class ReceiverBQPSKIsAlreadyStoppedException extends ReceiverBQPSK1Exception {

	private static final long serialVersionUID = -4665235303894798129L;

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
	public ReceiverBQPSKIsAlreadyStoppedException(final String pMessage, final Throwable pCause,
			final EnumError pErr, final EnumMeaningLevel pNiveauE, final boolean pRecuperable,
			final Object... pMessageF) {
		// The cause passed in is the last closer trace, showing where the receiver was last
		// stopped.
		super(pMessage, pCause, pErr,pNiveauE, pRecuperable, pMessageF);
	}

}
