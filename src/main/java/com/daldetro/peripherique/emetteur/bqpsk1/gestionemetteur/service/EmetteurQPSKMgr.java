/*
 * Drives a transmitter of model QPSK_FSK_36K that handles only that one transmission type. Every
 * check and query is a fixed comparison against QPSK_FSK_36K, so no configuration is read or
 * stored.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

/**
 *         transmitters carrying QPSK signal at 36K baud rate
 */
public class EmetteurQPSKMgr extends AbstractEmetteurQPSKorMixteMgr {

	public EmetteurQPSKMgr() {
		super(EnumTransmitterModel.QPSK_FSK_36K);
	}
		
	
	@Override
	protected void checkTransmissionType(EnumTransmissionType transmissionType) throws EmetteurException {
		// A null type fails the equals test and is rejected with EmetteurException.
		if (!(EnumTransmissionType.QPSK_FSK_36K.equals(transmissionType))) {
			// unsupported transmission type
			String message = "unsupported transmission type " + transmissionType;
			throw new EmetteurException(message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}
		
	}
	/**
	 * The configuration is ignored because the single supported type is fixed in code.
	 */
	@Override
	protected void setSuppotedTransmissionType(IEmetteurConfigurationTO emetteurConfiguration) {
		// only QPSK signal can be transmitted
		
	}
	
	@Override
	public boolean supportTransmissiontype(EnumTransmissionType transmissionType) {
		// Unlike the mixed manager, this gives a result before any configuration call and needs no
		// stored array.
		return EnumTransmissionType.QPSK_FSK_36K.equals(transmissionType);
	}

	@Override
	protected int firmwareFirstReleaseNumber() {
		return 0;
	}
	@Override
	protected int firmwareLastReleaseNumber() {
		return 0;
	}

}
