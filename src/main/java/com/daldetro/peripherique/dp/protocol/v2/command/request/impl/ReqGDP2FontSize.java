/*
 * Sends the character cell size from the session font dimension as request code 0x47, then the dot
 * width and the dot height.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Definition de la taille caractere.
 * </p>
 *  
 */
public class ReqGDP2FontSize extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 0x47;

    @Override
    protected void fabriqueDataFrame() {

	writeByte(REQUEST_CODE);
	final DimensionHandheldFont dimension = session.getFontDimension();
	// Each dimension is written as a decimal with width argument 2, width first, then height.
	writeIntDecimal(dimension.getDotX(), 2);
	writeIntDecimal(dimension.getDotY(), 2);
    }
}
