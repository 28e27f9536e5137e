/*
 * Defines the command 2 variant that asks for data, sending a Req2DP2LectureData request. Unlike
 * the other command 2 classes, it lists two possible replies: a Rep2DP2Data reply, or a
 * Rep2DP2Vide reply as the alternative form.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req2DP2LectureData;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep2DP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep2DP2Vide;

/**
 * Commande 2 demande données.
 */
public class Cmd2DP2LectureDonneesDemandeDonnees extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd2DP2LectureDonneesDemandeDonnees()
	{
		// Same request type as the configuration and user-code variants; only the reply list
		// differs.
		IRequeteDP2 req2ieme = new Req2DP2LectureData();
		setRequete(req2ieme);
		
		IReponseDP2 rep2ieme = new Rep2DP2Data();
		IReponseDP2 vide = new Rep2DP2Vide();
		// Two entries, so a reply of either form is among the expected responses for one request.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep2ieme,vide};
		setReponsesPossibles(reponsesPossibles);
	}
}
