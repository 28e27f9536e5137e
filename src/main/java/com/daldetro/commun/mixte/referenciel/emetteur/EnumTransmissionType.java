package com.daldetro.commun.mixte.referenciel.emetteur;

/**
 * definition des differents mode de transmissions.
 *
 */
public enum EnumTransmissionType {
	/**
	 * transmission <b>FSK 38.4 K</b> (X3)
	 */
	FSK_38K4("38K4"),
	
	/**
	 * transmission <b>QPSK FSK 36K</b> (X4)
	 */
	QPSK_FSK_36K("36K"),
	
	/**
	 * <b>UNDEFINED</b>
	 */
	UNDEFINED("---");
	
	
	/**
	 * This is the tag added to telegram log entries to tell transmission types apart. UNDEFINED
	 * logs as "---".
	 */
	private final String telegramLogSuffix;
	
	/**
	 * initialize a type of support transmission 
	 * @param telegramLogSuffix characters to add a identifier for telegram log 
	 */
	private EnumTransmissionType(String telegramLogSuffix){
		this.telegramLogSuffix = telegramLogSuffix;
	}

	/**
	 * add a identifier for telegram log 
	 * @return tag for telegram log 
	 */
	public String getTelegramLogSuffix() {
		return telegramLogSuffix;
	}
	
}
