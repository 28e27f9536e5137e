/*
 * Defines the definition variant of command F. It sends a ReqFDP2PictogrammeFlecheDefinition
 * request and expects a single Rep3DP2Vide reply, as the plain and menu-mode command F variants
 * do.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqFDP2PictogrammeFlecheDefinition;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

/**
 * Commande F Pictogramme (fleche), définition.
 */
public class CmdFDP2PictogrammeFlecheDefinition extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdFDP2PictogrammeFlecheDefinition()
	{
		IRequeteDP2 reqF = new ReqFDP2PictogrammeFlecheDefinition();
		// The request is installed without a session, as in the other command F variants.
		setRequete(reqF);
		
		IReponseDP2 repVide = new Rep3DP2Vide();
		// A one-element array, so Rep3DP2Vide is the only reply this command is set up to accept.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repVide};
		setReponsesPossibles(reponsesPossibles);
	}
}
