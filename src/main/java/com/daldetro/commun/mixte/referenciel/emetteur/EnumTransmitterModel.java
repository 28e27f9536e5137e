package com.daldetro.commun.mixte.referenciel.emetteur;

/**
 * Each model lists the transmission types it supports. UNDEFINED holds an empty array.
 */
public enum EnumTransmitterModel {
	
	/**
	 * seuls le protocole <b>38,4 K</b> est gere 
	 */
	FSK_38K4(new EnumTransmissionType[]{EnumTransmissionType.FSK_38K4}),
	
	/**
	 * seuls le protocole <b>QPSK_FSK 36 K</b> est gere 
	 */
	QPSK_FSK_36K(new EnumTransmissionType[]{EnumTransmissionType.QPSK_FSK_36K}), 
	
	/**
	 * les deux protocoles sont geres : <b>38,4 K</b> et <b>QPSK_FSK 36 K</b>
	 */
	QPSK_FSK_36K_AND_FSK_38K4(new EnumTransmissionType[]{EnumTransmissionType.FSK_38K4,EnumTransmissionType.QPSK_FSK_36K}),
	
	/**
	 * aucun protocole n'est gere 
	 */
	UNDEFINED(new EnumTransmissionType[]{});
	

	/**
	 * support transmission possible 
	 */
	private final EnumTransmissionType[] supportedTransmissionType;
	
	/**
	 * initialize list of support transmission 
	 * @param supportedTransmissionType init list possible
	 */
	private EnumTransmitterModel(EnumTransmissionType[] supportedTransmissionType){
		this.supportedTransmissionType = supportedTransmissionType;
	}

	/**
	 * @return list of support transmission 
	 */
	public EnumTransmissionType[] getSupportedTransmissionType() {
		// The array is cloned so callers cannot change the array shared by the enum constant.
		return supportedTransmissionType.clone();
	}
	
	
}
