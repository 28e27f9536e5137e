/*
 * Defines the basic-configuration command 3 variant. It sends a Req3DP2LectureConfig request and
 * accepts a single Rep3DP2Configuration reply, where the user-code variant accepts a user reply or
 * Rep3DP2Vide.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req3DP2LectureConfig;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Configuration;

/**
 * Commande 3ieme : lecture configuration de base.
 */
public class Cmd3DP2LectureConfigurationDeBase extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd3DP2LectureConfigurationDeBase()
	{
		// The request type is the same as in Cmd3DP2LectureConfigurationCodeUser; the reply list
		// alone tells the two apart.
		IRequeteDP2 req3ieme = new Req3DP2LectureConfig();
		setRequete(req3ieme);
		
		IReponseDP2 rep3ieme = new Rep3DP2Configuration();
		// One entry, so only a configuration-shaped reply is set as possible.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep3ieme};
		setReponsesPossibles(reponsesPossibles);
	}
}
