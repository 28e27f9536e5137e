/*
 * Builds a positive response that writes a StatusLong as sixteen one-byte fields after the
 * positive header. The fields are four versions, the device type, the five link-status fields, the
 * three RF bytes and the three state bytes. Values are read only when code() runs, so the shared
 * StatusLong, StatusLiaison and StatusRF can still change until then. The caller supplies the
 * response type and buffer mode.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class StatusLongReponseDataQPSK1 extends AbstractReponseDataBQPSK1 {
    
    private final StatusLong statusLong;
   
    public StatusLongReponseDataQPSK1(int type,
                                      int adresseExpediteur, 
                                      int numeroPaquetEB, 
                                      int numeroPaquetPc,
                                      boolean modeBuffer,
                                      int checkSumPaquetPc,
                                      StatusLong statusLong) {
        super(type, adresseExpediteur, numeroPaquetEB, numeroPaquetPc, modeBuffer , checkSumPaquetPc);
        this.statusLong = statusLong;
    }
    
    protected void code() {
        setFrameLongueur(24);
        writeEnteteReponsePositive();
        writeIntIn1Byte(statusLong.getVer1());
        writeIntIn1Byte(statusLong.getVer2());
        writeIntIn1Byte(statusLong.getVer3());
        writeIntIn1Byte(statusLong.getVer4());
        
        writeIntIn1Byte(statusLong.getTypeAppareil());
        
        // The StatusLong must already hold both a StatusLiaison and a StatusRF, otherwise these
        // getter calls throw NullPointerException.
        StatusLiaison sl = statusLong.getStatusLiaison();
        writeIntIn1Byte(sl.getNumeroPaquetEnDefaut());
        writeIntIn1Byte(sl.getStatus1());
        writeIntIn1Byte(sl.getStatus2());
        writeIntIn1Byte(sl.getStatus3());
        writeIntIn1Byte(sl.getDernierPaquetValide());
        
        
        StatusRF srf = statusLong.getStatusRF();
        writeIntIn1Byte(srf.getStatus1());
        writeIntIn1Byte(srf.getStatus2());
        writeIntIn1Byte(srf.getStatus3());
        
        writeIntIn1Byte(statusLong.getEtat1());
        writeIntIn1Byte(statusLong.getEtat2());
        writeIntIn1Byte(statusLong.getEtat3());
       
    }
   
}
