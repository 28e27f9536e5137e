/*
 * Builds a command that pairs a new ReqFDP2PictogrammeFlecheNombre request with a single accepted
 * reply type, Rep3DP2Vide, so an instance is ready once the constructor returns.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqFDP2PictogrammeFlecheNombre;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

public class CmdFDP2PictogrammeFlecheNombre extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdFDP2PictogrammeFlecheNombre() {
		super();

		// The request is set before the reply list. Each instance creates its own request and
		// reply objects in the constructor rather than sharing them with other commands.
		IRequeteDP2 requete = new ReqFDP2PictogrammeFlecheNombre();
		this.setRequete(requete);

		IReponseDP2 reponseVide = new Rep3DP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
