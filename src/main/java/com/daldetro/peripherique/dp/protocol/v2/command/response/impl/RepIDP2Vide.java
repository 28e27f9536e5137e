package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

/**
 * Classe permettant de construire une réponse Vide du Datapen
 */
public class RepIDP2Vide extends AbstractReponseDP2 {

	/**
	 * Construit une réponse Vide du Datapen
	 */
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {
		// Only an empty packet is accepted, and it clears the data list. A non-empty packet
		// returns false and leaves the session as it was.
		boolean reponseVide = paquetByte.length == 0;
		if (reponseVide) {
			session.setDataList(null);
		}
		return reponseVide;
	}

}
