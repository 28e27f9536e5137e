/*
 * Singleton timing service for the slow FSK mode; it computes data time exactly as the fast mode
 * does and differs only in its 73000 ms wake-up, which the with-wake-up variants add.
 */
package com.daldetro.peripherique.emetteur.bfsk.service;

public final class EmetteurFSKModeSlowTransmissionTimeSrv extends AbstractEmetteurFSKTransmissionTimeSrv {
	private static final EmetteurFSKModeSlowTransmissionTimeSrv INSTANCE = new EmetteurFSKModeSlowTransmissionTimeSrv();

	public static EmetteurFSKModeSlowTransmissionTimeSrv getInstance() {
		return INSTANCE;
	}

	private EmetteurFSKModeSlowTransmissionTimeSrv() {
		super();
	}

	@Override
	public long transmissionDurationWithoutWakeUp(byte[] paquetDeMessage, int length) {
		return dataBitsTransmissionDuration(paquetDeMessage, length);
	}

	@Override
	public long transmissionDurationWithWakeUp(byte[] paquetDeMessage, int length) {
		// For three hex digits this gives 55 + 73000 = 73055 ms, so the wake-up dominates short
		// telegrams.
		return transmissionDurationWithoutWakeUp(paquetDeMessage, length) + wakeupTime();
	}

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
		return 73000;
	}
}
