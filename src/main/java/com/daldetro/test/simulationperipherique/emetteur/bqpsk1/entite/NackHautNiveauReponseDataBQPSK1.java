/*
 * Builds a negative response that copies a StatusLiaison into five one-byte fields between the
 * negative header and the PC packet checksum. The StatusLiaison is only read when code() runs, so
 * flags changed on it after construction still appear in the frame. Buffer mode is always passed
 * as false.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class NackHautNiveauReponseDataBQPSK1 extends AbstractReponseDataBQPSK1 {
    
 
    private final StatusLiaison statusLiaison;
    
    public NackHautNiveauReponseDataBQPSK1(int adresseExpediteur, 
                                      int numeroPaquetEB, 
                                      int numeroPaquetPc,
                                      int checkSumPaquetPc,
                                      StatusLiaison statusLiaison) {
        super(34, adresseExpediteur, numeroPaquetEB, numeroPaquetPc, false , checkSumPaquetPc);
        this.statusLiaison = statusLiaison;
    }
    
    
   
    /**
     * The field order is packet in fault, the three status bytes, then last valid packet, the same
     * order the positive link-status response uses; a null statusLiaison fails here rather than in
     * the constructor.
     */
    protected void code() {
        setFrameLongueur(12);
        writeEnteteReponseNegative();
        writeIntIn1Byte(statusLiaison.getNumeroPaquetEnDefaut());
        writeIntIn1Byte(statusLiaison.getStatus1());
        writeIntIn1Byte(statusLiaison.getStatus2());
        writeIntIn1Byte(statusLiaison.getStatus3());
        writeIntIn1Byte(statusLiaison.getDernierPaquetValide());
        writeCheckSumPacquetPc();
    }
    
}
