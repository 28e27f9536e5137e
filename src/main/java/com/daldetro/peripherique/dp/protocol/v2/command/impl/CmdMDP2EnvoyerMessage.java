/*
 * Builds a command that pairs a ReqMDP2EnvoyerMessages request with a single RepDP2Vide reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqMDP2EnvoyerMessages;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdMDP2EnvoyerMessage extends AbstractCommandRequeteReponseMgrDP2 {
	public CmdMDP2EnvoyerMessage() {
		super();

		IReponseDP2 reponseVide = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		// No session is passed to this request in the constructor, unlike
		// CmdMDP2EnvoieIdentifiantMessages and CmdMDP2EnvoieJeuxCaracteres.
		IRequeteDP2 requete = new ReqMDP2EnvoyerMessages();
		this.setRequete(requete);
		this.setReponsesPossibles(reponsesPossibles);
	}
}
