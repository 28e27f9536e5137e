package com.daldetro.peripherique.emetteur.bqpsk1.service;

/**
 * Emetteur BQPSK MODE QPSK
 * 
 */

public final class EmetteurQPSKModeQPSKTransmissionTimeSrv extends AbstractEmetteurQPSKTransmissionTimeSrv {

	/**
	 * Eager singleton: the private constructor makes this the only instance.
	 */
	private static final EmetteurQPSKModeQPSKTransmissionTimeSrv INSTANCE = new EmetteurQPSKModeQPSKTransmissionTimeSrv();

	public static EmetteurQPSKModeQPSKTransmissionTimeSrv getInstance() {
		return INSTANCE;
	}

	private EmetteurQPSKModeQPSKTransmissionTimeSrv() {
		super();
	}

	@Override
	public long transmissionDurationWithWakeUp(byte[] paquetDeMessage, int length) {
		int nombreDeQuartets = this.nombreQuartetDuMessage(paquetDeMessage, length);
		return this.transmissionDurationWithWakeup(nombreDeQuartets);
	}

	@Override
	public long transmissionDurationWithoutWakeUp(byte[] paquetDeMessage, int length) {
		int nombreDeQuartets = this.nombreQuartetDuMessage(paquetDeMessage, length);
		return this.transmissionDurationWithoutWakeup(nombreDeQuartets);
	}

	/**
	 * @param nombreDeQuartets
	 * @return durée de transmission des quartets
	 */
	private long nibbleTransmissionTime(int nombreDeQuartets) {
		// Each division truncates, working left to right. For example 8 nibbles gives 432000 / 8 =
		// 54000, then / 4800 = 11. The 4800 here is separate from radioBaudRate().
		return nombreDeQuartets * 54000L / 8L / 4800L;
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
		// The 130000 must stay equal to wakeupTime(). Unlike the FSK mode, this calls
		// nibbleTransmissionTime directly.
		return this.nibbleTransmissionTime(length) + 130000L;
	}

	@Override
	public long wakeupTime() {
		return 130000L;
	}

	@Override
	protected int radioBaudRate() {
		return 4800;
	}

}
