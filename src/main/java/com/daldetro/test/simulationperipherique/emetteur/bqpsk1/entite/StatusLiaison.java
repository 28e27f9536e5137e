/*
 * Holds link status as a packet-in-fault number, a last-valid-packet number and three flag bytes,
 * which responses read through the getters. Most setters OR in one bit and never clear it. Bits
 * are cleared only by setPowerUp(false), setModeCommute and the status3 transmission setters. The
 * two low bits of status3 hold one of four transmission states: 0 none, 1 running, 2 succeeded, 3
 * failed.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

public class StatusLiaison {
    
    private int numeroPaquetEnDefaut = 0;
    private int status1;
    private int status2;
    private int status3;
    private int dernierPaquetValide = 0;

    /**
     * Because status1 starts at 0, the power-up bit stays clear until setPowerUp(true) is called.
     */
    public StatusLiaison() {
        status1 = 0;
        // la voie est presente
        status2 = 0;
        // par defaut, c'est aucune transmission rf en cours
        status3 = 0;
    }
    
    public void setDernierPaquetValide(int dernierPaquetValide) {
        this.dernierPaquetValide = dernierPaquetValide;
    }
    
    public void setNumeroPaquetEnDefaut(int numeroPaquetEnDefaut) {
        this.numeroPaquetEnDefaut = numeroPaquetEnDefaut;
    }
    
    /**
     * Only bit 0x01 changes and the other status1 flags are kept; for example 0x06 becomes 0x07
     * with true and goes back to 0x06 with false.
     */
    public void setPowerUp(boolean powerUp) {
        if (powerUp) {
            status1 = status1 | 0x01;
        } else {
            status1 = status1 & ~0x01;
        }
    }
    
    public void setParityError() {
        status1 = status1 | 0x02;
    }
    
    public void setCheksumError() {
        status1 = status1 | 0x04;
    }
    
    public void setByteValueError() {
        status1 = status1 | 0x08;
    }
    
    public void setPacketLengthError() {
        status1 = status1 | 0x10;
    }
    
    public void packetEndError() {
        status1 = status1 | 0x20;
    }
    
    public void setTimeoutInterByte() {
        status2 = status2 | 0x01;
    }
    
    public void setTimeoutInterPaquet() {
        status2 = status2 | 0x02;
    }
    
    public void setVoieAbsente() {
        status2 = status2 | 0x04;
    }
    
    public void setPaquetNumberError() {
        status2 = status2 | 0x08;
    }
    
    public void setMemoryEmpty() {
        status2 = status2 | 0x10;
    }
    
    public void setMemoryFull() {
        status2 = status2 | 0x20;
    }
    
    /**
     * Clearing 0x03 sets the state bits to 00 and leaves the mode bit 0x04 as it was.
     */
    public void setNoRadioTransmission() {
        status3 = status3 & ~0x03;
        status3 = status3 & ~0x02;
     }
    
    // EB en cours
    public void setRadioTransmission() {
        // The clear is needed because ORing 0x01 alone would turn an earlier 0x02 into 0x03, the
        // failed value.
        status3 = status3 & ~0x03;
        status3 = status3 & ~0x02;
        status3 = status3 | 0x01;        
    }
    
    // EB OK
    public void setRadioTransmissionEndSucceed() {
        // After the clear the state bits become 0x02; for example failed with the mode bit set,
        // 0x07, becomes 0x06.
        status3 = status3 & ~0x03;
        status3 = status3 & ~0x02;
        status3 = status3 | 0x02;
    }
    
    // EB bad
    public void setRadioTransmissionFailed() {
        // No clear is needed here, since ORing 0x03 sets both state bits whatever they held.
        status3 = status3 | 0x03;
    }
    
    /**
     * Bit 0x04 of status3 is set for mono loop and cleared by setModeCommute, independently of the
     * transmission bits.
     */
    public void setModeMonoBoucle() {
        status3 = status3 | 0x04;
    }
    
    public void setModeCommute() {
        status3 = status3 & ~0x04;
    }
    
    public int getDernierPaquetValide() {
        return dernierPaquetValide;
    }

    public int getNumeroPaquetEnDefaut() {
        return numeroPaquetEnDefaut;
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
