/*
 * Builds the request frame for code 'A'; the data is just that one code byte, with no other
 * fields.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqADP2ConfigDefautBipper extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 'A';

    @Override
    protected void fabriqueDataFrame() {
        writeByte(REQUEST_CODE);
    }


}
