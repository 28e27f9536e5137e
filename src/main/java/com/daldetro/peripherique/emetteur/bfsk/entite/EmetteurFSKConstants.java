package com.daldetro.peripherique.emetteur.bfsk.entite;

/**
 * The Class EmetteurFSKConstants.
 */
public class EmetteurFSKConstants {
	
	/** The Constant MAX_TELEGRAM_SIZE. */
	public static final int MAX_TELEGRAM_SIZE = 32000;
	
	/** The Constant NB_BIT_FOR_A_CAR. */
	public static final int NB_BIT_FOR_A_CAR = 11;
	
	/** The Constant BROADCAST_BAUD. */
	public static final int BROADCAST_BAUD = 600;
	
	/** The Constant WAKE_UP_TIME_TX_MODE_SLOW_SEC. */
	public static final int WAKE_UP_TIME_TX_MODE_SLOW_SEC = 73;
	
	/** The Constant WAKE_UP_TIME_TX_MODE_HIGH_SPEED_SEC. */
	public static final int WAKE_UP_TIME_TX_MODE_HIGH_SPEED_SEC = 5;
	
	/** The Constant RS232_BAUD. */
	public static final int RS232_BAUD = 9600;
	
	/** The Constant RS232_BPC. */
	public static final int RS232_BPC = 8;
	
	/** The Constant RS232_STOPB. */
	public static final int RS232_STOPB = 1;
	
	/** The Constant RS232_PARITY. */
	public static final char RS232_PARITY = 'O';
	
	/** The Constant RS232_NB_BIT_FOR_A_CHAR. */
	public static final int RS232_NB_BIT_FOR_A_CHAR = 11;
}
