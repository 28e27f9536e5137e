/*
 * Builds a command that sends a ReqIDP2LectureData request and offers two possible replies,
 * RepIDP2Data and RepIDP2Vide.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqIDP2LectureData;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepIDP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepIDP2Vide;

public class CmdIDP2LectureDonneesDemandeDonnees extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdIDP2LectureDonneesDemandeDonnees() {
		super();

		IRequeteDP2 requete = new ReqIDP2LectureData();
		this.setRequete(requete);

		// This is the only command here whose reply array has two entries. They are listed data
		// first and empty second, and both instances are created fresh for each command.
		IReponseDP2 reponseData = new RepIDP2Data();
		IReponseDP2 reponseVide = new RepIDP2Vide();
		IReponseDP2[] reponsesPossibles = { reponseData, reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
