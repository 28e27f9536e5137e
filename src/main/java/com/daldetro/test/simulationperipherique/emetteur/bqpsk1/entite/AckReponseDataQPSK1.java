package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

/**
 * Accusé de réception après transfert des données
 *
 * L’octet d'état mémoire est renseigné comme suit:
 Bit no. 0:		1 = mémoire vide
 Bit no. 1:		1 = mémoire pleine
 Bit no. 2 - 7:	= 0
 *
 */
public class AckReponseDataQPSK1 extends AbstractReponseDataBQPSK1 {
	
	private final boolean memoireVide;
	private final boolean memoirePleine;
	/**
	 * 
	 * @param adresseExpediteur
	 * @param numeroPaquetEB =  numero de la transaction de données d'origine
	 * @param numeroPaquetPc 
	 * @param checkSumPaquetPc
	 * @param memoireVide vrai s'il n'y a plus de données à transmettre au PC 
 	 * @param memoirePleine vrai si la mémoire est pleine
	 */
	public AckReponseDataQPSK1(final int adresseExpediteur,  final int numeroPaquetEB, final int numeroPaquetPc, 
			final int checkSumPaquetPc, final boolean memoireVide, final boolean memoirePleine) {
		
		// Type 33. The auto-buffer flag is always false here, so the header carries
		// numeroPaquetPc.
		super(33, 
				adresseExpediteur, numeroPaquetEB, numeroPaquetPc, false, checkSumPaquetPc) ;
		
		this.memoireVide = memoireVide;
		this.memoirePleine = memoirePleine;
		
	}

	@Override
	protected void code() {
		// The length must be set first, because setFrameLongueur writes the two length bytes ahead
		// of the header.
		super.setFrameLongueur(9) ;
		writeEnteteReponsePositive();
		
		// Bit 0 means memory empty and bit 1 means memory full, so the value is 0..3. With both
		// set it is 3, written as 0x43.
		int etatMemoire =  (memoireVide?1:0) | (memoirePleine?2:0);
		this.writeIntIn1Byte(etatMemoire);
	}

}
