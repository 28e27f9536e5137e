/*
 * Builds a positive response with the positive header followed by five one-byte link-status
 * fields, read from the StatusLiaison when code() runs. Unlike the negative link-status response,
 * it writes no PC packet checksum, and buffer mode is always passed as false.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class StatusLiaisonReponseDataQPSK1 extends AbstractReponseDataBQPSK1 {
    
    private StatusLiaison statusLiaison;

    public StatusLiaisonReponseDataQPSK1(int adresseExpediteur,
                                         int numeroPaquetEB,
                                         int numeroPaquetPc,
                                         int checkSumPaquetPc,
                                         StatusLiaison statusLiaison) {
        super(48, adresseExpediteur, numeroPaquetEB, numeroPaquetPc, false, checkSumPaquetPc);
        this.statusLiaison = statusLiaison;
    }
    

    @Override
    protected void code() {
        // 13 is 8 more than the five payload bytes, the same margin as 11 for three RF bytes and
        // 24 for the sixteen long-status bytes.
        setFrameLongueur(13);
        writeEnteteReponsePositive();
        writeIntIn1Byte(statusLiaison.getNumeroPaquetEnDefaut());
        writeIntIn1Byte(statusLiaison.getStatus1());
        writeIntIn1Byte(statusLiaison.getStatus2());
        writeIntIn1Byte(statusLiaison.getStatus3());
        writeIntIn1Byte(statusLiaison.getDernierPaquetValide());
    }

}
