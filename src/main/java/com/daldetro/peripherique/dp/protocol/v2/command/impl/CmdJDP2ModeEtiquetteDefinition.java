/*
 * Builds a command that pairs a ReqJDP2ModeEtiquetteDefinition request with a single RepDP2Vide
 * reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqJDP2ModeEtiquetteDefinition;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdJDP2ModeEtiquetteDefinition extends
		AbstractCommandRequeteReponseMgrDP2 {
	public CmdJDP2ModeEtiquetteDefinition() {
		super();

		// The request is registered before the reply list. Both are new objects owned by this
		// instance, and no session is passed to the request here.
		IRequeteDP2 requete = new ReqJDP2ModeEtiquetteDefinition();
		this.setRequete(requete);

		IReponseDP2 reponseVide = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
