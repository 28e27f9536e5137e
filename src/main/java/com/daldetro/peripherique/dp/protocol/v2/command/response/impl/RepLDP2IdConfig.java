package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

/**
 * Classe permettant de construire une réponse de demande d'identifiant de
 * configuration du DP
 */
public class RepLDP2IdConfig extends AbstractReponseDP2 {

	/**
	 * Décode la réponse
	 * 
	 * @param paquetByte
	 *            la chaine de caractère brute
	 */
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException 
	{
		boolean decoded = false;
		// The whole 20-byte frame is the identifier. Any other length returns false and keeps the
		// previous identifier in the session.
		if (paquetByte.length == 20){
			setFrame(paquetByte);
			String idConfig = readString(20);
			session.setIdentificateurDeConfiguration(idConfig);
			decoded = true;
		}
		return decoded;
	}	
}
