/*
 * Gathers a device type, four version bytes, a StatusLiaison, a StatusRF and three state bytes for
 * the long status response to read. The versions always return 0x30, and the second and third
 * state bytes are constant 0. Only etat1 varies, and its setters OR in bits and never clear them.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class StatusLong {
    
    // type de l'appareil
    private int typeAppareil;
   
    /**
     * Stays null until setStatusLiaison is called, as statusRF does until setStatusRF; the long
     * status response dereferences both.
     */
    private StatusLiaison statusLiaison;
    
    private StatusRF statusRF;
    
    private int etat1 = 0;
    
    private static final int ETAT_2 = 0;
    
    private static final int ETAT_3 = 0;
    
    /**
     * A new instance therefore already has group bit 0x02, so etat1 = 0x02; setGroupeInitial with
     * any value other than 1 changes nothing.
     */
    public StatusLong() {
        setGroupeInitial(1);
    }
    
    public int getVer1() {
        return 0x30;
    }
    
    public int getVer2() {
        return 0x30;
    }
    
    public int getVer3() {        
        return 0x30;
    }

    public int getVer4() {
        return 0x30;
    }
    
    public void setTypeAppareil(int typeAppareil) {
        this.typeAppareil = typeAppareil;
    }
    
    public int getTypeAppareil() {
        return typeAppareil;
    }
    
    public int getEtat1() {
        return etat1;
    }

    public int getEtat2() {
        return ETAT_2;
    }

    public int getEtat3() {
        return ETAT_3;
    }
    

    public StatusLiaison getStatusLiaison() {
        return statusLiaison;
    }


    public void setStatusLiaison(StatusLiaison statusLiaison) {
        this.statusLiaison = statusLiaison;
    }


    public StatusRF getStatusRF() {
        return statusRF;
    }


    public void setStatusRF(StatusRF statusRF) {
        this.statusRF = statusRF;
    }
    public void setModeCommute() {
        etat1 = etat1 | 0x04;
    }
    
    public void setGroupeInitial(int groupeInitial) {
        if (groupeInitial == 1) {
            etat1 = etat1 | 0x02;
        }
    }
    
    public void setModeEtxterne() {
        etat1 = etat1 | 0x01;
    }
    
}
