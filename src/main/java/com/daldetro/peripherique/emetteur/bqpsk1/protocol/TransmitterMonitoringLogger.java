/*
 * Sends transmitter monitoring messages to the log4j logger named TXMIT_MONITORING. Each call
 * holds the logger's monitor, so calls through these methods run one at a time.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol;

import org.apache.log4j.Logger;

public final class TransmitterMonitoringLogger {

	private static final Logger LOGGER = Logger.getLogger("TXMIT_MONITORING");
	
	private TransmitterMonitoringLogger() {
	}

	public static void error(Object message) {
		synchronized (LOGGER) {
			LOGGER.error(message);
		}
	}
	
	public static void info(Object message, Throwable throwable) {
		synchronized (LOGGER) {
			LOGGER.info(message, throwable);
		}
	}
	
}
