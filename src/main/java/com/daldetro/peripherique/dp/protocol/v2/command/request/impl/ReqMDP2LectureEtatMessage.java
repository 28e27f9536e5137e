package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * Only the 'M' code is written; the frame has no payload.
 */
public class ReqMDP2LectureEtatMessage extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'M';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE);
	}

}
