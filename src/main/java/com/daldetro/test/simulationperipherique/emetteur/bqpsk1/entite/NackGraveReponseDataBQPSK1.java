/*
 * Builds a negative response whose single status byte collects error flags. Each setter ORs in its
 * own bit, from 0x01 to 0x20, and none clears a bit, so several errors can be reported together.
 * code() writes the negative header, then that status byte, then the PC packet checksum, in that
 * order.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class NackGraveReponseDataBQPSK1 extends AbstractReponseDataBQPSK1 {
    
    // valeur champs status
    private int status = 0;
    
    public NackGraveReponseDataBQPSK1(int adresseExpediteur, 
                                      int numeroPaquetEB, 
                                      int numeroPaquetPc,
                                      boolean modeBuffer,
                                      int checkSumPaquetPc) {
        super(35, adresseExpediteur, numeroPaquetEB, numeroPaquetPc, modeBuffer, checkSumPaquetPc);
    }
    
    
    public void setBadPaquetForModeCourant() {
        status = status | 0x01;
    }
    
    public void setBadChampsDataDansPaquet() {
        status = status | 0x02;
    }
    
    
    public void setErreurIQ() {
        status = status | 0x04;
    }
    
    public void setTypePaquetInconnu() {
        status = status | 0x08;
    }
    
    public void setProblemeMateriel() {
        status = status | 0x10;
    }
    
    public void setMemoryOverflow() {
        status = status | 0x20;
    }
    
    protected void code() {
        setFrameLongueur(8);
        writeEnteteReponseNegative();
        writeByte(status);
        writeCheckSumPacquetPc();
    }
    
}
