package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Demande d'activation de plusieurs groupes ou entrees picto fleche en meme temps.
 * </p>
 *  
 */
public class ReqFDP2PictogrammeFlecheNombre extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 0x46;

    @Override
    protected void fabriqueDataFrame() {
	writeByte(REQUEST_CODE);
	// The number of groups or entries is written as a decimal value of width 1.
	writeIntDecimal(session.getNombreDeGroupeOuEntreePictogramme(), 1);
    }
}
