package com.daldetro.commun.mixte.referenciel.emetteur;

/**
 * definition des adresse cluster emission.
 * La zone lecture etiquette est inclue.
 * l'adresse Local a le meme code que l'adresse lecture
 * 
 */
public final class AdresseBQPSK {
	/**
	 *  adresse du mode local ('!' == 0x21 = 33)
	 */
	public static final int LOCAL = '!';

	/**
	 * nombre d'adresses cluster emetteur QPSK
	 * <br> partie adresse transmission qui commence a 34 (0x22) 
	 */
	public static final int MAX_TRANSMITTER = 78;
	
	/**
	 * The range is 34 to 111, since LAST_TRANSMITTER = 34 + 78 - 1. LOCAL (33) is just below it
	 * and ALL_TRANSMITTER (0x7E = 126) is above it.
	 */
	public static final int FIRST_TRANSMITTER = 34;
	/** l'adresse de la zone lecture etiquette est hors adresse cluster (partie reception) */
	public static final int LAST_TRANSMITTER = FIRST_TRANSMITTER + MAX_TRANSMITTER - 1;
	
	/** 
	 * adresse cluster globale emission pour tous les emetteurs.
	 */
	public static final int ALL_TRANSMITTER = 0x7E;
	
	/**
	 * no instance for this class
	 */
	private AdresseBQPSK(){
	}

	/**
	 * @param address byte adresse to be validate
	 * @return true is local address
	 */
	public static boolean isLocal (int address){
		return LOCAL == address;
	}
	
	/**
	 * @param address byte adresse to be validate
	 * @return true is one of cluster transmitter
	 */
	public static boolean isClusterTransmitter (int address){
		// Both bounds are inclusive. LOCAL and ALL_TRANSMITTER are not cluster transmitters.
		return address >= FIRST_TRANSMITTER && address <= LAST_TRANSMITTER;
	}
	
}
