package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Passage en mode menu pour le picto fleche.
 * </p>
 *  
 */
public class ReqFDP2PictogrammeFlecheModeMenu extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 0x46;

    @Override
    protected void fabriqueDataFrame() {
	writeByte(REQUEST_CODE);
	// Sub-byte 0x34 (ASCII '4') followed by true selects menu mode for request 0x46.
	writeByte((byte) 0x34);
	writeBoolean(Boolean.TRUE);
    }

}
