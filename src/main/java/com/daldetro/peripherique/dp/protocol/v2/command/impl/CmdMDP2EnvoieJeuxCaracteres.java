/*
 * Builds a command that pairs a ReqMDP2EnvoieJeuxCaracteres request with a single RepDP2Vide
 * reply, and gives the request this command's session.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqMDP2EnvoieJeuxCaracteres;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdMDP2EnvoieJeuxCaracteres extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdMDP2EnvoieJeuxCaracteres() {

		// The reply array is built before the request but registered after it. The order of the
		// two setters differs from the construction order without any effect visible here.
		IReponseDP2 reponse = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponse };
		IRequeteDP2 requete = new ReqMDP2EnvoieJeuxCaracteres();
		requete.setSession(this.session);
		this.setRequete(requete);
		this.setReponsesPossibles(reponsesPossibles);
	}
}
