/*
 * Defines the menu-mode variant of command F, which sends a ReqFDP2PictogrammeFlecheModeMenu
 * request and expects a Rep3DP2Vide reply. It differs from the other command F classes only in its
 * request class.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqFDP2PictogrammeFlecheModeMenu;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

/**
 * Commande F Pictogramme (fleche), mode menu.
 */
public class CmdFDP2PictogrammeFlecheModeMenu extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdFDP2PictogrammeFlecheModeMenu()
	{
		IRequeteDP2 reqF = new ReqFDP2PictogrammeFlecheModeMenu();
		// As in the other command F variants, no session is set on the request.
		setRequete(reqF);
		
		IReponseDP2 repVide = new Rep3DP2Vide();
		// The single entry reuses Rep3DP2Vide, the reply form shared by all three command F
		// variants.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repVide};
		setReponsesPossibles(reponsesPossibles);
	}
}
