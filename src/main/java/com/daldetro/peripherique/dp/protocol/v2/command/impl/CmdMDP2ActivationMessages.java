/*
 * Builds a command that pairs a ReqMDP2ActivationMessage request with one RepDP2Vide reply, and
 * passes the inherited session to the request.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqMDP2ActivationMessage;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdMDP2ActivationMessages extends
		AbstractCommandRequeteReponseMgrDP2 {
	public CmdMDP2ActivationMessages() {

		IReponseDP2 reponse = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponse };
		IRequeteDP2 requete = new ReqMDP2ActivationMessage();
		// setSession runs before setRequete, so the request already carries the session value when
		// it is registered. That value is whatever the base constructor left in the field.
		requete.setSession(this.session);
		this.setRequete(requete);
		this.setReponsesPossibles(reponsesPossibles);
	}
}
