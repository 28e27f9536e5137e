/*
 * Defines command C, which sends a ReqCDP2ConfigCodeArticle request with the command's session
 * attached and accepts a RepDP2Vide reply. It differs from CmdDDP2ConfigCodeArticle only in the
 * request class it builds.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqCDP2ConfigCodeArticle;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Commande C.
 * <br/>Cmd C config Code article.
 */
public class CmdCDP2ConfigCodeArticle extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdCDP2ConfigCodeArticle()
	{
		IReponseDP2 repC = new RepDP2Vide();
		// One RepDP2Vide entry, the same reply list used by commands A, B and D.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repC};
		
		IRequeteDP2 reqC = new ReqCDP2ConfigCodeArticle();
		// The request takes the session value present in the inherited field when this constructor
		// runs.
		reqC.setSession(session);
		
		setRequete(reqC);
		setReponsesPossibles(reponsesPossibles);
	}
}
