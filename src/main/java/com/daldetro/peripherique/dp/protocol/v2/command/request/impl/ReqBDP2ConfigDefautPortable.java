/*
 * Builds the request frame for code 'B'; only the code byte is written, with no session data
 * involved.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqBDP2ConfigDefautPortable extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 'B';

    @Override
    protected void fabriqueDataFrame() {
        writeByte(REQUEST_CODE);
    }

}
