package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

/**
 * Classe permettant de construire une réponse DP avec des caractéristiques
 * Ecran
 */
public class RepEDP2CaracteristiqueEcran extends AbstractReponseDP2 {

	/**
	 * Décode la réponse 
	 * 
	 * @param paquetByte la chaine de caractère brute
	 */
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {
		boolean decoded = false;
		// The 8 bytes are four two-byte decimal fields read in this order: columns, lines, pixel
		// width, pixel height. Any other length returns false.
		if (paquetByte.length == 8){
			setFrame(paquetByte);
			 Integer nbColonne = readIntDecimal(2);
			 Integer nbLigne = readIntDecimal(2);;
			 Integer largeurPixel = readIntDecimal(2);;
			 Integer hauteurPixel = readIntDecimal(2);;
			 DP2CaracteristiqueEcran caracteristiqueEcran = new DP2CaracteristiqueEcran(nbColonne,nbLigne,largeurPixel,hauteurPixel);
			 session.setCaracteristiqueEcran(caracteristiqueEcran);
			 decoded = true;
		}
		return decoded;
	}

}
