/*
 * Builds a command that pairs a new ReqFDP2PictogrammeFlecheTexte request with one accepted reply
 * type, Rep3DP2Vide, the same reply class the FlecheNombre command uses.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqFDP2PictogrammeFlecheTexte;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

public class CmdFDP2PictogrammeFlecheTexte extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdFDP2PictogrammeFlecheTexte() {
		super();

		IRequeteDP2 requete = new ReqFDP2PictogrammeFlecheTexte();
		this.setRequete(requete);

		// The reply list has exactly one element, so Rep3DP2Vide is the only reply type this
		// command offers to the base class.
		IReponseDP2 reponseVide = new Rep3DP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
