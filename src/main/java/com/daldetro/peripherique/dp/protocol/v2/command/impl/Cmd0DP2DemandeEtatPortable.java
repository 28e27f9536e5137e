/*
 * Defines command 0 by pairing a Req0DP2EtatPortable request with a single accepted reply,
 * Rep0et1DP2Etat, both passed to the inherited setters while the object is built.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req0DP2EtatPortable;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep0et1DP2Etat;

/**
 * Commande 0 (état portable demande).
 */
public class Cmd0DP2DemandeEtatPortable extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd0DP2DemandeEtatPortable()
	{
		// Each new command gets its own request instance, so two Cmd0 objects never share request
		// state.
		IRequeteDP2 req0 = new Req0DP2EtatPortable();
		setRequete(req0);
		
		IReponseDP2 rep0et1 = new Rep0et1DP2Etat();
		// The array has one element, and the same reply type also serves Cmd1DP2EffaceDonnees.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {rep0et1};
		setReponsesPossibles(reponsesPossibles);
	}
}
