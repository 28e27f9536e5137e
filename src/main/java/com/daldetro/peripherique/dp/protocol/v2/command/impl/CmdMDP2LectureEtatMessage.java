/*
 * Builds a command that pairs a ReqMDP2LectureEtatMessage request with a single
 * RepMDP2LectureEtatMessage reply, giving the request this command's session first.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqMDP2LectureEtatMessage;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepMDP2LectureEtatMessage;

public class CmdMDP2LectureEtatMessage extends
		AbstractCommandRequeteReponseMgrDP2 {
	public CmdMDP2LectureEtatMessage() {

		// This command's own reply class is the only entry in the array, rather than the shared
		// RepDP2Vide used by most M-prefixed commands.
		IReponseDP2 reponse = new RepMDP2LectureEtatMessage();
		IReponseDP2[] reponsesPossibles = { reponse };
		IRequeteDP2 requete = new ReqMDP2LectureEtatMessage();
		requete.setSession(this.session);
		this.setRequete(requete);
		this.setReponsesPossibles(reponsesPossibles);
	}

}
