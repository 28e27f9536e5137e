/*
 * Builds a command that sends a ReqIDP2LectureData request and accepts only a Rep2etIDP2User
 * reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqIDP2LectureData;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep2etIDP2User;

public class CmdIDP2LectureDonneesCodeUser extends
		AbstractCommandRequeteReponseMgrDP2 {

	public CmdIDP2LectureDonneesCodeUser() {
		super();

		// The same request class also backs the configuration and data read commands. Only the
		// reply list set below distinguishes this command from them.
		IRequeteDP2 requete = new ReqIDP2LectureData();
		this.setRequete(requete);

		IReponseDP2 reponseUser = new Rep2etIDP2User();
		IReponseDP2[] reponsesPossibles = { reponseUser };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
