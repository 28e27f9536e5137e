/*
 * Specialises Message for the V2 firmware family without extra state; each constructor passes its
 * arguments on with the family fixed to EnumFamilleFirmwareEtiquette.V2.
 */
package com.daldetro.emission.entite.bean;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.EnumEtatMessage;

import java.io.Serializable;

public class MessageV2 extends Message implements Cloneable, Serializable {

	/** identifiant technique d'un objet. */
	private static final long serialVersionUID = -5599567221602080559l;


	/**
	 * New messages start in EN_ATTENTE, so positionnerEtatEnEmission must run before
	 * positionnerEtatEnEmis, or the latter throws EmissionRuntimeException.
	 */
	public MessageV2(final byte[] pValeur,
			final int pDataLength, final int pSlowTransmissionTime, final int pFastTransmissionTime,
			final int pExecutionDuration, final boolean pCollectif) {
		super(EnumFamilleFirmwareEtiquette.V2, pValeur, pDataLength, pSlowTransmissionTime, pFastTransmissionTime, pExecutionDuration, pCollectif);
	}

	/**
	 * The inherited equals does not compare the family, so this message can equal a MessageG4 with
	 * the same emission id, order number, value and collectif flag.
	 */
	public MessageV2(boolean pCollectif, EnumEtatMessage pEtatMessage, byte[] pValeur, int pDataLength, int pSlowTransmissionTime, int pFastTransmissionTime,
			int pExecutionDuration, AbstractEmissionMessage pEmission, int pNumeroOrdreDansEmission) {
		
		super(EnumFamilleFirmwareEtiquette.V2,pCollectif, pEtatMessage, pValeur, pDataLength, pSlowTransmissionTime, pFastTransmissionTime, pExecutionDuration, pEmission, pNumeroOrdreDansEmission);
	}
}
