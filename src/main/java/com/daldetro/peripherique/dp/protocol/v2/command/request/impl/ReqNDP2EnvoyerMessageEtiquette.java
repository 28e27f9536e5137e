package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqMessagePourEtiquette;

public class ReqNDP2EnvoyerMessageEtiquette extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'N';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE);
		ReqMessagePourEtiquette reqMessagePourEtiquette = session.getReqMessagePourEtiquette();
		byte[] donneesAEnvoyer = reqMessagePourEtiquette.getDonneesAEnvoyer();
		// The prepared bytes are copied raw after the code, with no length or padding added here.
		writeByte(donneesAEnvoyer);
	}

}
