package com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;

/**
 *	Indique si le systeme de transmission est en champ fort ou en champ faible.
 */
public interface ITransmissionSystemFieldModeConfiguration {
	boolean isChampFort();
	boolean isChampFaible();
	/**
	 * True when at least one added transmitter's model supports this type.
	 */
	boolean hasConfigurationForTransmissiontype(EnumTransmissionType transmissionType);
}
