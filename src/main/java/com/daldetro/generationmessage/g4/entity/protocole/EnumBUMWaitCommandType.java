package com.daldetro.generationmessage.g4.entity.protocole;

/**
 *  Information de temporisation (en ms) entre des messages pour un système G4
 */
public enum EnumBUMWaitCommandType {

    /**
     * Every wait is in milliseconds. BEFORE_GLYPH totals 300 ms and BEFORE_STOP_BROADCAST 320 ms,
     * each being a 180 ms dump plus an extra delay.
     */
    BEFORE_COMPACT_DATA(180), // Entre un restart et un envoi de compact data
    BEFORE_DISPLAY_SCRIPT(180),
    BEFORE_CONTROL_SCRIPT(180),

    BEFORE_STOP_MULTICAST(180),
    BEFORE_START_GLYPH_MULTICAST(180),
    BEFORE_GLYPH(180 + 120), // 180 pour le dump des indexs affectés

    BEFORE_STOP_BROADCAST(180 + 140), // 180 pour dump

    AFTER_STOP_BROADCAST(1000),
    
    /**
     * This 200 ms is the pause EnumCommandMulticastTypeG4.GLYPH uses between two glyph multicast
     * messages.
     */
    BETWEEN_MULTICAST_GLYPH_MESSAGES(100 + 100),

    BETWEEN_MULTICAST_CONTROL_SCRIPT_MESSAGES(180),

    BETWEEN_MULTICAST_DISPLAY_SCRIPT_MESSAGES(180),

    AFTER_START_GLYPH_MULTICAST(300); // Entre un START_GLYPH_MULTICAST et un MULTICAST_MODE_AND_SHUTDOWN. Braodcast.

    private final int commandTimeInMillisec;

    public int getCommandTimeInMillisec() {
        return commandTimeInMillisec;
    }

    private EnumBUMWaitCommandType(int commandTimeInMillisec) {
        this.commandTimeInMillisec = commandTimeInMillisec;
    }

    @Override
    public String toString() {
        return name();
    }
}
