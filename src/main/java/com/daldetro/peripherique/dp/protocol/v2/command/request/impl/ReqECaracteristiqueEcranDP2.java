package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Demander les caracteristiques de l'ecran du DP.
 * </p>
 *  
 */
public class ReqECaracteristiqueEcranDP2 extends AbstractRequeteDP2 {

    /**
     * 0x45 (ASCII 'E') takes no parameters, so the whole frame is this single byte.
     */
    private static final byte REQUEST_CODE = 0x45;

    @Override
    protected void fabriqueDataFrame() {

	writeByte(REQUEST_CODE);
    }
}
