package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

/**
 * <p>
 * Demande d'activation ou de désactivation directe du point reference et du picto fleche. 
 * Active l'écran d'usage général si requete non traitee par l'interpreteur.
 * </p>
 *
 */
public class ReqFDP2PictogrammeFleche extends AbstractRequeteDP2 {

	/**
	 * The other arrow-pictogram requests share 0x46. This frame is the code followed by one
	 * boolean read from the session.
	 */
	private static final byte REQUEST_CODE = 0x46;
	
	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE);
		writeBoolean(session.getPictogrammeFleche());
	}


}
