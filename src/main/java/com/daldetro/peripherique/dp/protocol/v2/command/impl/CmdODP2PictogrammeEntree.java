/*
 * Builds a command that pairs a ReqODP2PictogrammeEntree request with a single RepDP2Vide reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqODP2PictogrammeEntree;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdODP2PictogrammeEntree extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdODP2PictogrammeEntree() {
		super();

		IRequeteDP2 requete = new ReqODP2PictogrammeEntree();
		this.setRequete(requete);

		// This pictogram command lists RepDP2Vide, whereas the FDP2 pictogram arrow commands list
		// Rep3DP2Vide. Swapping them changes the reply type given to the base class.
		IReponseDP2 reponseVide = new RepDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
