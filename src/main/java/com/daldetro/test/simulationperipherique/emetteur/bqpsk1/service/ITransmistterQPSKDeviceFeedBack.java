/*
 * Callbacks through which the emulator thread reports a lost connection, a PC packet counter
 * mismatch, an unexpected character, a frame for another address and a read timeout inside a
 * frame.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service;

import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * Pour l'observation de l'emulation du transmetteur. 
 *
 */
public interface ITransmistterQPSKDeviceFeedBack {

	void arretErreurConnexion(ConnexionException exception);

	void erreurCompteurPacquetPc(int numeroPaquetPcRecu,
			int numeroPaquetPcAttendu);

	void mauvaisCaractereRecu(String message, int caractere);

	void nonConcerneParRequete(int addresseDestinataire);

	void timeout();

}
