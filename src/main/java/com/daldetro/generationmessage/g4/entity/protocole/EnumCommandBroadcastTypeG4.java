/*
 * Defines the broadcast command codes sent to a G4 system, each tied to one integer that callers
 * read either as a number or as a hexadecimal string. The first four codes run 0 to 3.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.tools.util.MathUtil;

public enum EnumCommandBroadcastTypeG4 {

    RESTART_TLV                 (0x0000),
    START_UNICAST               (0x0001),
    MULTICAST_MODE              (0x0002), // Used for delivering Data and Control scripts
    MULTICAST_MODE_AND_SHUTDOWN (0x0003), // Used for Glyphs
    /**
     * END_SESSION is written in decimal: 15 is 0x0F, so it is not next to the 0x0000 to 0x0003 run
     * above.
     */
    END_SESSION                 (15); // Tout en décimal  il semble

    private int broascastType;

    public int getBroascastType() {
        return broascastType;
    }
    
    /**
     * The text format comes entirely from MathUtil.toHexString; this enum adds nothing to it.
     */
    public String getBroascastTypeAsHexString() {
        return MathUtil.toHexString(broascastType);
    }

    private EnumCommandBroadcastTypeG4(int broascastType) {
        this.broascastType = broascastType;
    }

    @Override
    public String toString() {
        return name();
    }
}
