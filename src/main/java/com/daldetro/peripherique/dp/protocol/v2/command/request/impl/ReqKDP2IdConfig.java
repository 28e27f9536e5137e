/*
 * Builds the 'K' frame: the code byte, then the session's configuration identifier left-justified
 * and space-filled to 20 characters.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqKDP2IdConfig extends AbstractRequeteDP2{

	private static byte requestCode = 'K';

	@Override
	protected void fabriqueDataFrame() {
		String idConfig = session.getIdentificateurDeConfiguration();
		
		writeByte(requestCode);
		writeJustifieGaucheCompletionEspace(idConfig, 20);
	}

}
