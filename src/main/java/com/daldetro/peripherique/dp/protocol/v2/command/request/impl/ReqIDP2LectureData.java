package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Demande d'activation des lectures codes a barres / RFID / effacement RFID.
 * </p>
 *  
 */
public class ReqIDP2LectureData extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 0x49;

    @Override
    protected void fabriqueDataFrame() {
	writeByte(REQUEST_CODE);
	int dataRequestMode = session.getDataRequestMode();
	// A value of -1 sends only the request code. Otherwise the mode is offset from '0', so 2
	// becomes '2'.
	if(dataRequestMode != -1)
		writeChar((char) (0x30 + dataRequestMode));
    }

}
