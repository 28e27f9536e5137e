/*
 * Turns two raw status values into named flags. Six bits of the first give inputs, a button and
 * three two-way modes, and three bits of the second give LED states. Equality and hashing use both
 * raw values.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

public class EtatReponseData {
    /**
     * Bits 5 to 0 are read, in order: DEFCC input, DEF input, clear button, mono loop, switch
     * group 1, internal mode.
     */
    private int etat1;
    /**
     * Only bits 2 to 0 are read, for the Induc, Cap and LMin LEDs.
     */
    private int etat2;

    public EtatReponseData(int etat1, int etat2) {
        super();
        this.etat1 = etat1;
        this.etat2 = etat2;
    }

    public boolean getEntreeDEFCC() {
        return (etat1 & 0x20) == 0x20;
    }

    public boolean getEntreeDEF() {
        return (etat1 & 0x10) == 0x10;
    }

    public boolean getBoutonClearDefaut() {
        return (etat1 & 0x08) == 0x08;
    }

    /**
     * Each mode pair reads a single bit, so exactly one getter of each pair is true: mono loop or
     * switched on bit 2, group 1 or group 2 on bit 1, internal or external on bit 0. For example,
     * etat1 = 0x05 gives mono loop, group 2 and internal.
     */
    public boolean isModeMonoBoucle() {
        return (etat1 & 0x04) == 0x04;
    }

    public boolean isModeCommute() {
        return (etat1 & 0x04) != 0x04;
    }

    public boolean isSwitchGroupe1() {
        return (etat1 & 0x02) == 0x02;
    }

    public boolean isSwitchGroupe2() {
        return (etat1 & 0x02) == 0x00;
    }

    public boolean isModeInterne() {
        return (etat1 & 0x01) == 0x01;
    }

    public boolean isModeExterne() {
        return (etat1 & 0x01) != 0x01;
    }

    public boolean getInduc() {
        return (etat2 & 0x04) == 0x04;
    }

    public boolean getCap() {
        return (etat2 & 0x02) == 0x02;
    }

    public boolean getLMin() {
        return (etat2 & 0x01) == 0x01;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DEFCC input=");
        builder.append(getEntreeDEFCC());
        builder.append("\nDEF input=");
        builder.append(getEntreeDEF());
        builder.append("\nclear default button=");
        builder.append(getBoutonClearDefaut());
        builder.append("\nmono loop=");
        builder.append(isModeMonoBoucle());
        builder.append("\ncommutation=");
        builder.append(isModeCommute());
        builder.append("\nswitch group 1=");
        builder.append(isSwitchGroupe1());
        builder.append("\nswitch group 2=");
        builder.append(isSwitchGroupe2());
        builder.append("\nexternal=");
        builder.append(isModeExterne());
        builder.append("\ninternal=");
        builder.append(isModeInterne());
        builder.append("\nLED Induc=");
        builder.append(getInduc());
        builder.append("\nLED Cap=");
        builder.append(getCap());
        builder.append("\nLED LMin=");
        builder.append(getLMin());
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes the same fields that equals compares; for example, etat1 = 1 and etat2 = 2 give
        // (31+1)*31+2 = 994.
        result = prime * result + etat1;
        result = prime * result + etat2;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes means an instance of a subclass never equals a plain EtatReponseData.
        if (getClass() != obj.getClass()) {
            return false;
        }
        EtatReponseData other = (EtatReponseData) obj;
        if (etat1 != other.etat1) {
            return false;
        }
        if (etat2 != other.etat2) {
            return false;
        }
        return true;
    }
}
