/*
 * Lists the multicast payload types of a G4 system. Each type pairs its numeric code with the
 * EnumBUMWaitCommandType delay that a sender reads to space out consecutive messages of that type.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.tools.util.MathUtil;

public enum EnumCommandMulticastTypeG4 {

    /**
     * Through the linked wait types, display and control scripts are spaced by 180 ms, and glyphs
     * by 200 ms (100 + 100).
     */
    DISPLAY_SCRIPT(0X0000, EnumBUMWaitCommandType.BETWEEN_MULTICAST_DISPLAY_SCRIPT_MESSAGES), 
    CONTROL_SCRIPT(0X0001, EnumBUMWaitCommandType.BETWEEN_MULTICAST_CONTROL_SCRIPT_MESSAGES),
    GLYPH(0X0002, EnumBUMWaitCommandType.BETWEEN_MULTICAST_GLYPH_MESSAGES);

    private final int multicastType;
    /**
     * Holds the constant, not a number of milliseconds; call getCommandTimeInMillisec on it to get
     * the delay.
     */
    private final EnumBUMWaitCommandType waitCommandType;

    public int getMulticastType() {
        return multicastType;
    }

    public EnumBUMWaitCommandType getWaitCommandType() {
        return waitCommandType;
    }
    
    public String getMulticastTypeAsHexString() {
        return MathUtil.toHexString(multicastType);
    }

    private EnumCommandMulticastTypeG4(int multicastType, EnumBUMWaitCommandType waitCommandType) {
        this.multicastType = multicastType;
        this.waitCommandType = waitCommandType;
    }

    @Override
    public String toString() {
        return name();
    }
}
