/*
 * Builds an 'O' frame carrying the session's pictogram group or entry count, written with
 * writeIntDecimal at width 1.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqODP2PictogrammeNombre extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'O';

	@Override
	protected void fabriqueDataFrame() {
		int nombre = session.getNombreDeGroupeOuEntreePictogramme() ;
		
		writeByte(REQUEST_CODE);
		if (logger.isDebugEnabled()) {
			logger.debug("number of groups / entries = " + nombre);
		}
		writeIntDecimal(nombre,1);
				
		
		
	}

}
