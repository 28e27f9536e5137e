/*
 * Holds three RF status bytes. status1 collects error flags for two loops: 0x01 to 0x04 for loop 1
 * and 0x08 to 0x20 for loop 2. status2 holds the loop in progress plus emission flags, and status3
 * holds a counter. Flags are only ever ORed in, so they build up for the life of the instance.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class StatusRF {
    
    private int status1 = 0;
 
    private int status2 = 0;

    private int status3 = 0;
    
    /**
     * A new instance reports loop 1 in progress, so status2 = 0x01.
     */
    public StatusRF() {
        setBoucleEnCours(1);
    }
    
    public void setErreur1Boucle1() {
        status1 = status1 | 0x01;
    }

    public void setErreur2Boucle1() {
        status1 = status1 | 0x02;
    }

    public void setErreur3Boucle1() {
        status1 = status1 | 0x04;
    }

    public void setErreur1Boucle2() {
        status1 = status1 | 0x08;
    }

    public void setErreur2Boucle2() {
        status1 = status1 | 0x10;
    }

    public void setErreur3Boucle2() {
        status1 = status1 | 0x20;
    }
    
    /**
     * Only 1 and 2 change anything; calling this with 2 after construction gives 0x03, because the
     * loop 1 bit is not cleared.
     */
    public void setBoucleEnCours(int numeroBoucle) {
        if (numeroBoucle == 1) {
            status2 = status2 | 0x01;
        }
        if (numeroBoucle == 2) {
            status2 = status2 | 0x02;
        }
    }
    
    public void setEmissionEnCours() {
        status2 = status2 | 0x04;
    }
    
    public void setEBOK() {
        status2 = status2 | 0x08;
    }
    
    public void setCompteurRF(int compteurRF) {
        // Replaces status3 with the low six bits of the counter; for example 70 (0x46) becomes 6
        // and 64 becomes 0.
        status3 = (compteurRF & 0x3F);
    }

    public int getStatus1() {
        return status1;
    }

    public int getStatus2() {
        return status2;
    }

    public int getStatus3() {
        return status3;
    }
}
