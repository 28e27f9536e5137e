/*
 * Defines command A, which sends a ReqADP2ConfigDefautBipper request with the command's session
 * attached and expects a RepDP2Vide reply. It follows the same build order as the other
 * session-carrying configuration commands.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqADP2ConfigDefautBipper;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Commande A.
 * <br/>Cmd A config Défaut bipper.
 */
public class CmdADP2ConfigDefautBipper extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdADP2ConfigDefautBipper()
	{
		IReponseDP2 repA = new RepDP2Vide();
		// The single RepDP2Vide entry means an empty-form reply is the only response set for this
		// command.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repA};
		
		IRequeteDP2 reqA = new ReqADP2ConfigDefautBipper();
		// The request is given the session value the inherited field holds at construction time.
		reqA.setSession(session);
		
		setRequete(reqA);
		setReponsesPossibles(reponsesPossibles);
	}
}
