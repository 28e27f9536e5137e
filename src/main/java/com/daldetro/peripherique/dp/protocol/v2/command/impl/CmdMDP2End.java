/*
 * Builds a command that pairs a ReqMDP2End request with a single RepDP2Vide reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqMDP2End;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdMDP2End extends AbstractCommandRequeteReponseMgrDP2 {
	public CmdMDP2End() {
		super();

		IReponseDP2 reponseVide = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		// Unlike the other M-prefixed commands that call setSession, this request is registered
		// without a session being passed in the constructor.
		IRequeteDP2 requete = new ReqMDP2End();
		this.setRequete(requete);
		this.setReponsesPossibles(reponsesPossibles);
	}
}
