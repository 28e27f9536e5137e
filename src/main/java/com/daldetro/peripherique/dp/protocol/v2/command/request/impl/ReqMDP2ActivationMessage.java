/*
 * Builds the 'M' frame that holds the code byte followed by a boolean true.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqMDP2ActivationMessage extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'M';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE);
		
		writeBoolean(true);
	}

}
