package com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;

/**
 * Mode de transmission, associé aux types de transmission qu'il supporte.
 * 
 */
public enum EnumTransmissionMode {

	/**
	 * The combined mode supports both types, with FSK_38K4 first, and getSupportedTransmissionType
	 * returns them in this order.
	 */
	FSK_38K4(new EnumTransmissionType[] {EnumTransmissionType.FSK_38K4}), QPSK_FSK_36K(new EnumTransmissionType[] {EnumTransmissionType.QPSK_FSK_36K}), QPSK_FSK_36K_AND_FSK_38K4(new EnumTransmissionType[] {
		EnumTransmissionType.FSK_38K4, EnumTransmissionType.QPSK_FSK_36K});

	private final EnumTransmissionType[] supportedTransmissionType;

	/**
	 * Constructeur privé
	 * 
	 * @param pSupportedTransmissionType Overview of the encodings that this mode can support.
	 */
	private EnumTransmissionMode(final EnumTransmissionType[] pSupportedTransmissionType) {
		supportedTransmissionType = pSupportedTransmissionType;
	}

	/**
	 * Get an array of codage that are allowed by current transmission mode. Even if most of the transmission mode are able to process only one codage, others could process more than one.
	 * 
	 * @return Get an array of {@link EnumTransmissionType} that are compatible with current transmission mode.
	 */
	public EnumTransmissionType[] getSupportedTransmissionType() {
		// Returns a copy so callers cannot alter the array held by the constant. A shallow copy is
		// enough because the elements are enum values.
		return supportedTransmissionType.clone();
	}
}
