/*
 * Holds shared numbers for QPSK and FSK transmission: two baud rates, block timing terms, wake-up
 * times and fixed byte sequences.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.entite;

public class EmetteurQPSKConstants {
	final public static int QPSK_BAUD_RATE = 4800;
	final public static int FSK_BAUD_RATE = 600;
	final public static int RADIO_BIT_OF_BLOCK = 54;
	public static final long QUARTET_PAR_BLOC = 8L;
	public static final int NOMBRE_BOURRAGE_W = 60;
	/**
	 * The weak-field block time is kept as a fraction: 54 bits times 1000 over 4800 baud gives
	 * 54000 / 4800 = 11.25, the milliseconds 54 bits take at 4800 baud.
	 */
	public static final long DURREE_BLOC_DIVIDENDE_CHAMP_FAIBLE = RADIO_BIT_OF_BLOCK * 1000;
	public static final long DURREE_BLOC_DIVISEUR_FAIBLE = QPSK_BAUD_RATE;
	public static final long DURREE_BLOC_DIVIDENDE_CHAMP_FORT = 45L;
	public static final long DURREE_BLOC_DIVISEUR_FORT = 1L;
	public static final long TEMPS_DE_REVEIL_CHAMP_FAIBLE_SEC 	= 130;
	public static final long TEMPS_DE_REVEIL_CHAMP_FORT_MSEC = 3300;
	public final static byte[] BOURRAGE_PREMIERE_ETIQUETTE_BYTE	= "W".getBytes();
	public final static int NOMBRE_BOURRAGE_EXECUTION_PAR_ETIQUETTE = 1000;
	public static final double TEMPS_E_CHAMP_FAIBLE = 1.40625;
	/**
	 * One bit lasts 1/4800 s, so 54 bits times 1000 blocks gives 11.25 seconds.
	 */
	public static final double TEMPS_E_CHAMP_FORT = (1. / (double) QPSK_BAUD_RATE) * RADIO_BIT_OF_BLOCK
	* NOMBRE_BOURRAGE_EXECUTION_PAR_ETIQUETTE;
	public static final byte[] BOURRAGE_TEMPS_EXECUTION_ETIQUETTE = new byte[17];

	static {
		// Fills all 17 bytes with 'W' once, when the class loads.
		for (int i = 0, l = BOURRAGE_TEMPS_EXECUTION_ETIQUETTE.length; i < l; i++)
			BOURRAGE_TEMPS_EXECUTION_ETIQUETTE[i] = (byte) 'W';
	}

	public final static byte[] PAQUET_CLOTURE_EMISSION_CHAMP_FAIBLE_BYTE = "WWWWWU00A114TWL".getBytes();
	public final static byte[] PAQUET_CLOTURE_EMISSION_CHAMP_FORT_BYTE = "PzU00000A0101040000PzL".getBytes();
}
