/*
 * Builds a request frame holding only code '4', the same code used by the configuration and user
 * requests.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class Req4DP2End  extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = '4';

    @Override
    protected void fabriqueDataFrame() {
        writeByte(REQUEST_CODE);
    }

}
