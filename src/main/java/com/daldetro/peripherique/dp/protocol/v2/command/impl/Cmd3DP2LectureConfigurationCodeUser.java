/*
 * Defines a command 3 variant that sends a Req3DP2LectureConfig request and accepts either a
 * Rep3DP2User reply or a Rep3DP2Vide reply. It shares its request type with
 * Cmd3DP2LectureConfigurationDeBase, and the two classes differ only in the replies they accept.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req3DP2LectureConfig;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2User;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

/**
 * Commande 3ieme: Lecture config. et code user
 */
public class Cmd3DP2LectureConfigurationCodeUser extends	AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd3DP2LectureConfigurationCodeUser()
	{
		// No session is set on this request, matching the other command 3 variant.
		IRequeteDP2 req3ieme = new Req3DP2LectureConfig();
		setRequete(req3ieme);
		
		IReponseDP2 rep3ieme = new Rep3DP2User();
		IReponseDP2 vide = new Rep3DP2Vide();
		// The array lists the user reply first and the Rep3DP2Vide form second, giving this
		// command two possible reply shapes.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep3ieme,vide};
		setReponsesPossibles(reponsesPossibles);
	}
}
