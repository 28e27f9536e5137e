/*
 * Builds an 'M' frame: the code byte, then the session's character set written as hexadecimal
 * ASCII, left out when it is null.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqMDP2EnvoieJeuxCaracteres extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'M';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE); 
		if(null!=session.getJeuxCaracteres()) {
			writeAsciiStringToHexadecimal(session.getJeuxCaracteres());
		}
	}

}
