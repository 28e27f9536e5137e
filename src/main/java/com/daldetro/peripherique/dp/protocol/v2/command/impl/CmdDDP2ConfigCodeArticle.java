/*
 * Defines command D, which sends a ReqDDP2ConfigCodeArticle request carrying the command's session
 * and accepts a RepDP2Vide reply. Apart from the request class, it matches
 * CmdCDP2ConfigCodeArticle line for line.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqDDP2ConfigCodeArticle;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Commande D.
 * <br/>Cmd D config code Article.
 */
public class CmdDDP2ConfigCodeArticle extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdDDP2ConfigCodeArticle()
	{
		IReponseDP2 repD = new RepDP2Vide();
		// The single entry makes an empty-form RepDP2Vide reply the only expected response.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repD};
		
		IRequeteDP2 reqD = new ReqDDP2ConfigCodeArticle();
		// The session is copied by reference from the inherited field at construction time, before
		// the request is set.
		reqD.setSession(session);
		
		setRequete(reqD);
		setReponsesPossibles(reponsesPossibles);
	}
}
