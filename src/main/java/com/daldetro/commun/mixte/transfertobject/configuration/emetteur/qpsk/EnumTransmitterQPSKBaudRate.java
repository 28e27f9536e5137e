package com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk;

/**
 * Contient la vitesse possible des émetteurs QPSK
 */
public enum EnumTransmitterQPSKBaudRate {

	/**
	 * Each constant name is the rate prefixed with an underscore.
	 * AbstractBufferEmetteurConfigurationTO.getBaudRate looks constants up by that name.
	 */
	_9600(9600), _19200(19200);

	/** vitesse en bauds */
	private final int baudRate;

	private EnumTransmitterQPSKBaudRate(final int baudRate) {
		this.baudRate = baudRate;
	}

	public int getBaudRate() {
		return baudRate;
	}

	/**
	 * getter
	 * 
	 * @return the baudRate to String
	 */
	public String getBaudRateToString() {
		return Integer.toString(baudRate);
	}

}
