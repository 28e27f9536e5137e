/*
 * Builds the 'J' frame announcing how many label modes follow; a non-zero count gains 10 in
 * extended mode, so 5 becomes 15, while zero stays zero.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqJDP2ModeEtiquetteTaille extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'J';

	@Override
	protected void fabriqueDataFrame() {
		int tailleModeEtiquette = session.getTailleListeModeEtiquette();
		if (0 != tailleModeEtiquette){
			if (session.getExtendedModeEtiquette()){
				tailleModeEtiquette += 10;
			}
		}
		writeByte(REQUEST_CODE);
		writeIntDecimal(tailleModeEtiquette, 2);
	}

}
