/*
 * Builds the '7' request frame: the code byte, followed by the line string read from the session's
 * getLineMemoryBipper at build time.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class Req7DP2ConfigMemoryBipper extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = '7';

    @Override
    protected void fabriqueDataFrame() {
        String lineMemory = session.getLineMemoryBipper();
        writeByte(REQUEST_CODE);
        writeString(lineMemory);
    }

}
