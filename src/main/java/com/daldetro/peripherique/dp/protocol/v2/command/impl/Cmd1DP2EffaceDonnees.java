/*
 * Defines command 1, which sends a Req1DP2EffaceDonnees request and accepts a Rep0et1DP2Etat
 * reply, the same reply type command 0 expects.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req1DP2EffaceDonnees;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep0et1DP2Etat;

/**
 * Commande 1 efface données.
 */
public class Cmd1DP2EffaceDonnees extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd1DP2EffaceDonnees()
	{
		// A fresh request per command object keeps one instance's request state separate from
		// another's.
		IRequeteDP2 req1 = new Req1DP2EffaceDonnees();
		setRequete(req1);
		
		IReponseDP2 rep0et1 = new Rep0et1DP2Etat();
		// The one-element array makes Rep0et1DP2Etat the only reply form set for this command.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep0et1};
		setReponsesPossibles(reponsesPossibles);
	}
}
