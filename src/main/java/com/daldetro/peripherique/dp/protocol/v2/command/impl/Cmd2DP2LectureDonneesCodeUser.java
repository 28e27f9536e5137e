/*
 * Defines a command 2 variant that sends the Req2DP2LectureData read request and accepts a
 * Rep2etIDP2User reply. It shares its request type with the other command 2 classes here; what
 * differs is the reply it is prepared to accept.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req2DP2LectureData;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep2etIDP2User;

/**
 * Commande 2 Lecture données Code User
 */
public class Cmd2DP2LectureDonneesCodeUser extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd2DP2LectureDonneesCodeUser()
	{
		// Built with no session, like every command 2 variant in this package.
		IRequeteDP2 req2ieme = new Req2DP2LectureData();
		setRequete(req2ieme);
		
		// The single entry, Rep2etIDP2User, is what sets this variant apart from the configuration
		// and data reads.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {new Rep2etIDP2User()};		
		setReponsesPossibles(reponsesPossibles);
	}
}
