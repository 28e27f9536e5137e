/*
 * Builds a command that pairs a ReqGDP2FontEmpty request with a single RepDP2Vide reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqGDP2FontEmpty;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdGDP2FontEmpty extends AbstractCommandRequeteReponseMgrDP2 {
	public CmdGDP2FontEmpty() {
		super();

		IRequeteDP2 requete = new ReqGDP2FontEmpty();
		this.setRequete(requete);

		// This uses RepDP2Vide, not the Rep3DP2Vide used by the pictogram arrow commands. Changing
		// the class changes which reply type the base class is given.
		IReponseDP2 reponseVide = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
