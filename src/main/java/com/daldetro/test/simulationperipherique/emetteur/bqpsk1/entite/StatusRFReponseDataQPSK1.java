/*
 * Builds a positive response that writes the three StatusRF bytes after the positive header,
 * reading them when code() runs. Type and buffer mode come from the caller, and no PC packet
 * checksum follows the bytes.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class StatusRFReponseDataQPSK1 extends AbstractReponseDataBQPSK1 {
    
    private final StatusRF statusRF;
   
    public StatusRFReponseDataQPSK1(int type,
                                      int adresseExpediteur, 
                                      int numeroPaquetEB, 
                                      int numeroPaquetPc,
                                      boolean modeBuffer,
                                      int checkSumPaquetPc,
                                      StatusRF statusRF) {
        super(type, adresseExpediteur, numeroPaquetEB, numeroPaquetPc, modeBuffer , checkSumPaquetPc);
        this.statusRF = statusRF;
    }
    
    protected void code() {
        // 11 keeps the same margin of 8 over the payload that the other positive responses use.
        setFrameLongueur(11);
        writeEnteteReponsePositive();
        writeIntIn1Byte(statusRF.getStatus1());
        writeIntIn1Byte(statusRF.getStatus2());
        writeIntIn1Byte(statusRF.getStatus3());
    }
    
}
