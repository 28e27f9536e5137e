/*
 * Defines the user command 4 variant, which sends a Req4DP2User request and expects a RepDP2Vide
 * reply, as the other command 4 classes do.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req4DP2User;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Commande 4ieme.
 * <br/>Cmd User.
 */
public class Cmd4DP2User extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd4DP2User()
	{
		IReponseDP2 rep4ieme = new RepDP2Vide();
		// The reply list holds one element, the same empty-reply type used by every command 4
		// variant in this package.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep4ieme};
		
		// No session is set on this request, in contrast with Cmd4DP2ConfigDeBase.
		IRequeteDP2 req4ieme = new Req4DP2User();
		setRequete(req4ieme);
		
		setReponsesPossibles(reponsesPossibles);
	}
}
