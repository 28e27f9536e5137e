/*
 * Specialises Message for the G4 firmware family without adding state: both constructors forward
 * to the matching Message constructor with the family fixed to EnumFamilleFirmwareEtiquette.G4.
 */
package com.daldetro.emission.entite.bean;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.EnumEtatMessage;

import java.io.Serializable;

/**
 * clone(), inherited from Message, returns a MessageG4 because Object.clone keeps the runtime
 * class.
 */
public class MessageG4 extends Message implements Cloneable, Serializable {

	/** identifiant technique d'un objet. */
	private static final long serialVersionUID = -5599567221602080559l;


	/**
	 * Builds a standalone message: Message copies pValeur, sets the state to EN_ATTENTE and leaves
	 * the emission null with order number -1.
	 */
	public MessageG4(final byte[] pValeur,
			final int pDataLength,
			final int pSlowTransmissionTime,
			final int pFastTransmissionTime,
			final int pExecutionDuration,
			final boolean pCollectif) {
		super(EnumFamilleFirmwareEtiquette.G4, pValeur, pDataLength, pSlowTransmissionTime, pFastTransmissionTime, pExecutionDuration, pCollectif);
	}

	/**
	 * Sets state, emission and order number directly instead of the EN_ATTENTE, null and -1
	 * defaults, so no state transition is checked here.
	 */
	public MessageG4(final boolean pCollectif, final EnumEtatMessage pEtatMessage, final byte[] pValeur, final int pDataLength, final int pSlowTransmissionTime, final int pFastTransmissionTime,
			final int pExecutionDuration, final AbstractEmissionMessage pEmission, final int pNumeroOrdreDansEmission) {
		
		super(EnumFamilleFirmwareEtiquette.G4, pCollectif, pEtatMessage, pValeur, pDataLength, pSlowTransmissionTime, pFastTransmissionTime, pExecutionDuration, pEmission, pNumeroOrdreDansEmission);
	}
}
