package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

/**
 * Classe permettant de construire une réponse de status du Datapen
 */
public class RepGDP2Status extends AbstractReponseDP2 {

	/**
	 * Construit une réponse de status du Datapen
	 */
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {
		setFrame(paquetByte);
		// There is no length check. The single flag read is returned as the decode result, so
		// false here is the status value rather than a parse failure.
		return readBoolean();
	}

}
