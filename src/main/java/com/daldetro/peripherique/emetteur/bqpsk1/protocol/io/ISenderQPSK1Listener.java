/*
 * Callback the BQPSK sender calls when an exception ends its sending thread.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

public interface ISenderQPSK1Listener {

	/**
	 * Erreur fatal.
	 * 
	 * @param pThrowable
	 *            :
	 */
	void senderFatalError(final Throwable pThrowable);

}
