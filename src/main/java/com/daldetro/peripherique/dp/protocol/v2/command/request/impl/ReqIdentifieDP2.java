package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Identification de l'appli hote par l'interface DP.
 * </p>
 *  
 */
public class ReqIdentifieDP2 extends AbstractRequeteDP2 {

    /**
     * 0x3f (ASCII '?') identifies the host and takes no parameters.
     */
    private static final byte REQUEST_CODE = 0x3f;

    @Override
    protected void fabriqueDataFrame() {
	writeByte(REQUEST_CODE);
    }
}
