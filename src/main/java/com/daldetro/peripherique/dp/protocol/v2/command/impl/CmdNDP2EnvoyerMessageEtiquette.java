/*
 * Builds a command that pairs a ReqNDP2EnvoyerMessageEtiquette request with a single RepDP2Vide
 * reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqNDP2EnvoyerMessageEtiquette;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdNDP2EnvoyerMessageEtiquette extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdNDP2EnvoyerMessageEtiquette() {
		super();

		IReponseDP2 reponseVide = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		// The request is created after the reply array and receives no session here. Only the
		// setters below attach it and the reply list to the command.
		IRequeteDP2 requete = new ReqNDP2EnvoyerMessageEtiquette();
		this.setRequete(requete);
		this.setReponsesPossibles(reponsesPossibles);
	}

}
