/*
 * Builds an 'M' frame carrying the code byte followed by the portable identifier string of the
 * session's downloaded message state.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2EtatMessageTelecharges;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqMDP2EnvoieIdentifiantMessage extends AbstractRequeteDP2{

	private static final byte REQUEST_CODE = 'M';

	@Override
	protected void fabriqueDataFrame() {
		DP2EtatMessageTelecharges ideMessageAEnvoyer = session.getEtatMessageTelecharge();
		writeByte(REQUEST_CODE);
		writeString(ideMessageAEnvoyer.toIdentifiantPortable());
	}

}
