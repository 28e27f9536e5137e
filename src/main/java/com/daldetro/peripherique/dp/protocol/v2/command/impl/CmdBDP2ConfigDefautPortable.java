/*
 * Defines command B, which sends a ReqBDP2ConfigDefautPortable request carrying the command's
 * session and expects a RepDP2Vide reply. It is built the same way as command A, with only the
 * request type changed.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqBDP2ConfigDefautPortable;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Commande B.
 * <br/>Cmd B config Défaut portable.
 */
public class CmdBDP2ConfigDefautPortable extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdBDP2ConfigDefautPortable()
	{
		IReponseDP2 repB = new RepDP2Vide();
		// With one element, RepDP2Vide is the only reply this command is prepared to accept.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repB};
		
		IRequeteDP2 reqB = new ReqBDP2ConfigDefautPortable();
		// The session is attached before setRequete, so the request already carries it when it is
		// installed on the command.
		reqB.setSession(session);
		
		setRequete(reqB);
		setReponsesPossibles(reponsesPossibles);
	}
}
