package com.daldetro.peripherique.emetteur.entite;

/**
 * 
 * cause d'un arret de transmission.
 * 
 * 
 */

public enum EnumTransmissionStopCause {
	/**
	 * BATCH_END and REQUESTED share names with EnumTransmissionStartCause but are separate types.
	 */
	BATCH_END, ERROR, REQUESTED
}
