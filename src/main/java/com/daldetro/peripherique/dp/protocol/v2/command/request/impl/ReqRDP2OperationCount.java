/*
 * Builds the 'R' frame, which holds only its code byte.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqRDP2OperationCount extends AbstractRequeteDP2 {

	private static final byte REQUEST_CODE = 'R';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE);
	}

}
