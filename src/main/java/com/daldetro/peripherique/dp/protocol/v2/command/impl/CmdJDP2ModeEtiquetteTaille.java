/*
 * Builds a command that pairs a ReqJDP2ModeEtiquetteTaille request with a single RepDP2Vide reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqJDP2ModeEtiquetteTaille;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdJDP2ModeEtiquetteTaille extends
		AbstractCommandRequeteReponseMgrDP2 {
	public CmdJDP2ModeEtiquetteTaille() {
		super();

		IRequeteDP2 requete = new ReqJDP2ModeEtiquetteTaille();
		this.setRequete(requete);

		// This command uses RepDP2Vide, not Rep3DP2Vide. The one-element array makes it the only
		// reply type handed to the base class.
		IReponseDP2 reponseVide = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
