/*
 * Builds the 'P' frame carrying the session's variable-weight list size, written with
 * writeIntDecimal at width 2.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqPDP2PoidsVariableTaille extends AbstractRequeteDP2 {

	private static final byte REQUEST_CODE = 'P';
	private transient int taillePoidsVariable;

	@Override
	protected void fabriqueDataFrame() {

		taillePoidsVariable = session.getTailleListePoidsVariable();
		
		writeByte(REQUEST_CODE);
		writeIntDecimal(taillePoidsVariable, 2);

	}

}
