/*
 * Builds a command that reuses the ReqIDP2LectureData request and accepts only an
 * RepIDP2Configuration reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqIDP2LectureData;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepIDP2Configuration;

public class CmdIDP2LectureDonneesDemandeConfiguration extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdIDP2LectureDonneesDemandeConfiguration() {
		super();

		IRequeteDP2 requete = new ReqIDP2LectureData();
		this.setRequete(requete);

		// This single configuration reply is what sets this command apart from the user-code and
		// data commands, which build the same request class with different reply lists.
		IReponseDP2 reponseConfiguration = new RepIDP2Configuration();
		IReponseDP2[] reponsesPossibles = { reponseConfiguration };
		this.setReponsesPossibles(reponsesPossibles);
	}

}
