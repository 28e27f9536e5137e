package com.daldetro.peripherique.emetteur.bqpsk1.service;

/**
 * 
 * service de mesure de durée de transmission pour EMITTER en mode FSK
 * 
 * 
 */

public final class EmetteurQPSKModeFSKTransmissionTimeSrv extends AbstractEmetteurQPSKTransmissionTimeSrv {

	/**
	 * Eager singleton: the private constructor makes this the only instance.
	 */
	private static final EmetteurQPSKModeFSKTransmissionTimeSrv INSTANCE = new EmetteurQPSKModeFSKTransmissionTimeSrv();

	public static EmetteurQPSKModeFSKTransmissionTimeSrv getInstance() {
		return INSTANCE;
	}

	private EmetteurQPSKModeFSKTransmissionTimeSrv() {
		super();
	}

	@Override
	public long transmissionDurationWithoutWakeUp(byte[] paquetDeMessage, int length) {
		int nombreDeQuartets = this.nombreQuartetDuMessage(paquetDeMessage, length);
		return this.transmissionDurationWithoutWakeup(nombreDeQuartets);
	}

	@Override
	public long transmissionDurationWithWakeUp(byte[] paquetDeMessage, int length) {
		int nombreDeQuartets = this.nombreQuartetDuMessage(paquetDeMessage, length);
		return this.transmissionDurationWithWakeup(nombreDeQuartets);
	}

	/**
	 * @param nombreDeQuartets
	 * @return durée de transmission des quartets
	 */
	private long nibbleTransmissionTime(int nombreDeQuartets) {
		// 45L makes the product a long, so a large count cannot overflow int. The divisions
		// truncate: 16 nibbles gives 720 / 8 = 90, and 3 nibbles gives 135 / 8 = 16. Dividing by
		// 1L changes nothing.
		return nombreDeQuartets * 45L / 8L / 1L;
	}

	/**
	 * Cas où la durée des paquets est connue (ou estimée)
	 */
	@Override
	public long transmissionDurationWithoutWakeup(int length) {
		return this.nibbleTransmissionTime(length);
	}

	/**
	 * Cas où la durée des paquets est connue (ou estimée)
	 */
	@Override
	public long transmissionDurationWithWakeup(int length) {
		// The 3300 added here must stay equal to wakeupTime().
		return this.transmissionDurationWithoutWakeup(length)
				+ 3300L;
	}

	@Override
	public long wakeupTime() {
		return 3300L;
	}

	@Override
	protected int radioBaudRate() {
		return 600;

	}

}
