/*
 * Defines the closing command 4 variant. It sends a Req4DP2End request and expects a RepDP2Vide
 * reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req4DP2End;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Commande 4 de fin.
 */
public class Cmd4DP2End extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd4DP2End()
	{
		IReponseDP2 rep4ieme = new RepDP2Vide();
		// The single RepDP2Vide entry matches the reply list of the other two command 4 variants.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep4ieme};
		
		// Unlike Cmd4DP2ConfigDeBase, no session is passed to this request before it is installed.
		IRequeteDP2 req4ieme = new Req4DP2End();
		setRequete(req4ieme);
		
		setReponsesPossibles(reponsesPossibles);
	}
}
