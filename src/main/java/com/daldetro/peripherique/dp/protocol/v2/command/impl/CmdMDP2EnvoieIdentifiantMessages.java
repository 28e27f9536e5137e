/*
 * Builds a command that pairs a ReqMDP2EnvoieIdentifiantMessage request with a single RepDP2Vide
 * reply, passing this command's session to the request before registering it.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqMDP2EnvoieIdentifiantMessage;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdMDP2EnvoieIdentifiantMessages extends
		AbstractCommandRequeteReponseMgrDP2 {
	public CmdMDP2EnvoieIdentifiantMessages() {

		IReponseDP2 reponse = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponse };
		IRequeteDP2 requete = new ReqMDP2EnvoieIdentifiantMessage();
		// The session value comes from the inherited field as it stands during construction. The
		// base constructor runs implicitly before this line.
		requete.setSession(this.session);
		this.setRequete(requete);
		this.setReponsesPossibles(reponsesPossibles);
	}
}
