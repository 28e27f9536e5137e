/*
 * Defines a command F variant that sends a ReqFDP2PictogrammeFleche request and expects a
 * Rep3DP2Vide reply. The three command F classes here differ only in their request class.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqFDP2PictogrammeFleche;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

/**
 * Commande F Pictogramme (fleche).
 */
public class CmdFDP2PictogrammeFleche extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdFDP2PictogrammeFleche()
	{
		IRequeteDP2 reqF = new ReqFDP2PictogrammeFleche();
		// No session is attached, as in the definition and menu-mode command F variants.
		setRequete(reqF);
		
		IReponseDP2 repVide = new Rep3DP2Vide();
		// The reply type is Rep3DP2Vide, the same class command 3 lists as one of its two possible
		// replies.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repVide};
		setReponsesPossibles(reponsesPossibles);
	}
}
