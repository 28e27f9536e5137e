/*
 * Defines a command 4 variant that sends a Req4DP2ConfigDeBase request carrying the command's
 * session and expects a RepDP2Vide reply. Of the three command 4 classes here, it is the only one
 * that passes a session to its request.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req4DP2ConfigDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Commande 4.
 * <br/>Cmd de configuration de base.
 */
public class Cmd4DP2ConfigDeBase extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd4DP2ConfigDeBase()
	{
		IReponseDP2 rep4ieme = new RepDP2Vide();
		// Building the reply array before the request has no effect on the result, because it is
		// only handed over after setRequete.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep4ieme};
		
		IRequeteDP2 req4ieme = new Req4DP2ConfigDeBase();
		// The request receives whatever the inherited session field holds when this constructor
		// runs; assigning the field later does not change the request through this call.
		req4ieme.setSession(session);
		setRequete(req4ieme);
		
		setReponsesPossibles(reponsesPossibles);
	}
}
