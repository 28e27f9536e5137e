/*
 * Builds the font-clearing request, whose frame is just request code 0x47, the same code used by
 * the font send and size requests.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Vidage de la fonte caractere.
 * </p>
 *  
 */
public class ReqGDP2FontEmpty extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 0x47;

    @Override
    protected void fabriqueDataFrame() {
	writeByte(REQUEST_CODE);
    }
}
