/*
 * Defines the command 2 variant used to ask for configuration. It sends the same
 * Req2DP2LectureData request as the other command 2 classes but accepts only a
 * Rep2DP2Configuration reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req2DP2LectureData;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep2DP2Configuration;

/**
 * Commande 2 demande configuration.
 */
public class Cmd2DP2LectureDonneesDemandeConfiguration extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd2DP2LectureDonneesDemandeConfiguration()
	{
		// The request object is identical in type to the one in the other command 2 variants and
		// is given no session here.
		IRequeteDP2 req2ieme = new Req2DP2LectureData();
		setRequete(req2ieme);
		
		IReponseDP2 rep2ieme = new Rep2DP2Configuration();
		// With one element, a Rep2DP2Configuration reply is the only form set as possible for this
		// command.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep2ieme};
		setReponsesPossibles(reponsesPossibles);
	}
}
