/*
 * Builds the request frame for code '1'; the data is only that code byte and takes no session
 * values.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class Req1DP2EffaceDonnees extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = '1';

    @Override
    protected void fabriqueDataFrame() {
        writeByte(REQUEST_CODE);
    }

}
