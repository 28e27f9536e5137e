/*
 * Turns a 7-byte message download status reply into a DP2EtatMessageTelecharges stored on the
 * session. It reads a download flag, a one-character device type, a three-character language and a
 * two-digit column count in that order. If reading fails, a default-built state is stored instead.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2EtatMessageTelecharges;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

/**
 * Classe permettant de construire une reponse d'état du téléchargement d'un
 * message DP
 */
public class RepMDP2LectureEtatMessage extends AbstractReponseDP2 {

	/**
	 * Décode la réponse
	 * 
	 * @param paquetByte
	 *            la chaine de caractère brute
	 */
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {
		boolean decoded = false;
		// Any other length returns false and leaves the session unchanged.
		if (paquetByte.length == 7) {
			setFrame(paquetByte);
			try {

				Boolean messageTelecharge = readBoolean();
				String typePortable = readString(1);
				String langueTelecharge = readString(3);
				Integer nombreColonne = readIntDecimal(2);
				DP2EtatMessageTelecharges etatMessageTelecharge = new DP2EtatMessageTelecharges(messageTelecharge,
						langueTelecharge, typePortable, nombreColonne);

				session.setEtatMessageTelecharge(etatMessageTelecharge);
				decoded = true;
			} catch (ReponseException e) {
				session.setEtatMessageTelecharge(new DP2EtatMessageTelecharges());
				decoded = true;
			}
		}
		return decoded;
	}
}
