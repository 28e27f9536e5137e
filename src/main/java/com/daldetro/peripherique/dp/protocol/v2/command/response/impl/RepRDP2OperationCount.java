package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

/**
 * Classe permettant de construire une réponse DP contenant le nombre
 * d'opérations
 */
public class RepRDP2OperationCount extends AbstractReponseDP2 {

	/**
	 * Décode la réponse
	 * 
	 * @param paquetByte
	 *            la chaine de caractère brute
	 */
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {
		boolean decoded = false;
		if (paquetByte.length == 4) {
			setFrame(paquetByte);
			// The frame is four decimal characters, e.g. "0042" gives 42. Content parseInt cannot
			// read throws NumberFormatException rather than ReponseException.
			Integer operationCount = Integer.parseInt(readString(4), 10);
			session.setCountSendIndex(operationCount);
			decoded = true;
		}
		return decoded;
	}

}
