package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk;

/** type d'etat de communication*/
public enum EnumCommunicationState
{
	/** correct communication*/
	OK,
	/** transmitter not seen*/
	TIMEOUT,
	/**transmitter replied error*/
	NACK_GRAVE,
	/** Communication error *
	 * with local host*/
	COMMUNICATION_ERROR;

}
