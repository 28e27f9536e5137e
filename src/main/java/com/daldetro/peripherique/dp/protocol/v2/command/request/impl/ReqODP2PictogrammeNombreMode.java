/*
 * Builds an 'O' frame carrying the session's mode count, read from the same getter as the group
 * count but written at width 2.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqODP2PictogrammeNombreMode extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'O';

	@Override
	protected void fabriqueDataFrame() {
		int nombre = session.getNombreDeGroupeOuEntreePictogramme();

		writeByte(REQUEST_CODE);
		if (logger.isDebugEnabled()) {
			logger.debug("number of mode = " + nombre);
		}

		writeIntDecimal(nombre, 2);

	}

}
