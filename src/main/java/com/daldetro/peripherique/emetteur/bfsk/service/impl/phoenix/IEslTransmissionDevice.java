package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

/**
 * Transmission-side operations, none of which declare checked exceptions.
 */
public interface IEslTransmissionDevice {

	/** connect to the transmission device **/
	public void connect();

	/** disconnect from the transmission device **/
	public void disconnect();

	/** wait for ending of the telegram transmission by the ESL base station **/
	public void waitTelegramEndOfTransmission();

}
