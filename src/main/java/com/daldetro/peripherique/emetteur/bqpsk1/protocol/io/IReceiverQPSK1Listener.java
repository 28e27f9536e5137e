package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.commun.technical.transport.ConnexionException;

/** interface de notification du receiver BQPSK.*/
public interface IReceiverQPSK1Listener {

	/**
	 * Procéssus de traitement appelé par le receiver.
	 * 
	 * @param paquet : paquet reçu.
	 * @throws ConnexionException : erreur.
	 */
	void nouveauPaquet(final byte[] paquet) throws ConnexionException, ProtocolAPIException;

	/**
	 * Décodage erroné.
	 * 
	 * @param pE
	 *            : erreur.
	 */	
	void decodingError(ReponseException pE);

	/**
	 * Erreur fatale du receiver.
	 * 
	 * @param pThrowable
	 *            :
	 */
	void receiverFatalError(final Throwable pThrowable);
}
