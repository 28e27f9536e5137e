/*
 * Singleton timing service for the fast FSK mode: data time comes from the shared bit count at 600
 * bits per second, and each with-wake-up variant adds a fixed 5000 ms wake-up.
 */
package com.daldetro.peripherique.emetteur.bfsk.service;

public final class EmetteurFSKModeFastTransmissionTimeSrv extends AbstractEmetteurFSKTransmissionTimeSrv {
	private static final EmetteurFSKModeFastTransmissionTimeSrv INSTANCE = new EmetteurFSKModeFastTransmissionTimeSrv();

	public static EmetteurFSKModeFastTransmissionTimeSrv getInstance() {
		return INSTANCE;
	}

	private EmetteurFSKModeFastTransmissionTimeSrv() {
		super();
	}

	@Override
	public long transmissionDurationWithoutWakeUp(byte[] paquetDeMessage, int length) {
		return dataBitsTransmissionDuration(paquetDeMessage, length);
	}

	@Override
	public long transmissionDurationWithWakeUp(byte[] paquetDeMessage, int length) {
		return transmissionDurationWithoutWakeUp(paquetDeMessage, length) + wakeupTime();
	}

	/**
	 * This length-only overload assumes 11 bits per symbol, unlike the byte-array overload, which
	 * counts each symbol's actual bits.
	 */
	@Override
	public long transmissionDurationWithoutWakeup(int length) {
		return dataBitsTransmissionDuration(length);
	}

	@Override
	public long transmissionDurationWithWakeup(int length) {
		return transmissionDurationWithoutWakeup(length) + wakeupTime();

	}

	@Override
	public long wakeupTime() {
		return 5000;
	}
}
