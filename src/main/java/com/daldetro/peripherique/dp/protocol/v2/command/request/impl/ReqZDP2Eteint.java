/*
 * Builds the 'Z' frame, which holds only its code byte.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqZDP2Eteint extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'Z';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE);
	}

}
