/*
 * Defines command E, which asks for display characteristics by sending a
 * ReqECaracteristiqueEcranDP2 request. It accepts one dedicated reply,
 * RepEDP2CaracteristiqueEcran, and passes no session to the request.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqECaracteristiqueEcranDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepEDP2CaracteristiqueEcran;

/**
 * Commande E.
 * <br/>Demande Caracteristique Ecran.
 */
public class CmdEDP2CarateristiqueEcran extends	AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public CmdEDP2CarateristiqueEcran()
	{
		// The request and its matching reply are both created before either is handed to the
		// inherited setters.
		IRequeteDP2 reqE = new ReqECaracteristiqueEcranDP2();
		IReponseDP2 repE = new RepEDP2CaracteristiqueEcran();
		// One element, so RepEDP2CaracteristiqueEcran is the only reply form set for this command.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {repE};
		
		setRequete(reqE);
		setReponsesPossibles(reponsesPossibles);
	}
}
