/*
 * Drives a transmitter of model QPSK_FSK_36K_AND_FSK_38K4. checkTransmissionType accepts only
 * FSK_38K4 or QPSK_FSK_36K and throws EmetteurException for anything else.
 * setSuppotedTransmissionType copies the supported types out of the configuration into a field,
 * and supportTransmissiontype searches that field. Call setSuppotedTransmissionType first: while
 * the array is null, the for-each loop throws NullPointerException.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

/**
 *         transmitters carrying FSK 38.4 signals
 *         and/or
 *         QPSK signal at 36K baud rate
 */
public class EmetteurMixteMgr extends AbstractEmetteurQPSKorMixteMgr {

	/**
	 * transmission types supported by this system
	 */
	private EnumTransmissionType[] supportedTransmissionTypes;
	
	
	public EmetteurMixteMgr() {
		super(EnumTransmitterModel.QPSK_FSK_36K_AND_FSK_38K4);
	}
		
	@Override
	protected void checkTransmissionType(EnumTransmissionType transmissionType) throws EmetteurException {
		// Calling equals on the enum constants means a null transmissionType is rejected here
		// rather than causing a NullPointerException.
		if (!(EnumTransmissionType.FSK_38K4.equals(transmissionType) || EnumTransmissionType.QPSK_FSK_36K.equals(transmissionType))) {
			// unsupported transmission type
			String message = "unsupported transmission type " + transmissionType;
			throw new EmetteurException(message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}
		
	}
	@Override
	protected void setSuppotedTransmissionType(IEmetteurConfigurationTO emetteurConfiguration) {
		// The cast throws ClassCastException if the configuration is of any other type.
		BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO mixteConfiguration = (BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO)emetteurConfiguration;
		this.supportedTransmissionTypes = mixteConfiguration.getTransmissionMode().getSupportedTransmissionType();
		
	}

	@Override
	public boolean supportTransmissiontype(EnumTransmissionType transmissionType) {
		boolean support = false;
		// The loop does not stop at the first match, so duplicates do no harm. An empty array
		// gives false.
		for (EnumTransmissionType supported : supportedTransmissionTypes) {
			if (supported.equals(transmissionType)) {
				support = true;
			}
		}
		return support;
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
