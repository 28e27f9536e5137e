package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

public enum EnumReceiverBQPSK1State {

	/**
	 * Only STARTED has notify true; in the other states packets and decoding errors are not
	 * reported.
	 */
	STOPPED(false),

	STARTED(true),

	LOGGING(false);

	private final boolean notify;

	/**
	 * Constructeur.
	 * 
	 * @param notify
	 *            notifier l'appelant.
	 */
	private EnumReceiverBQPSK1State(final boolean notify) {
		this.notify = notify;
	}

	/**
	 * Getter of notify.
	 * 
	 * @return the notify
	 */
	public boolean isNotify() {
		return this.notify;
	}

}
