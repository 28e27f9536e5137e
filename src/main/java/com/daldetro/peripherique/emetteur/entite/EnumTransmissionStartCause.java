package com.daldetro.peripherique.emetteur.entite;

/**
 * 
 * cause d'un démarrage de transmission.
 * 
 * 
 */

public enum EnumTransmissionStartCause {
	/**
	 * BATCH_END also exists in EnumTransmissionStopCause, but it is a separate constant.
	 */
	AUTOMATIC, REQUESTED, BATCH_END
}
