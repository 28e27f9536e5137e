/*
 * Defines command 6 but leaves it unusable in this package: the constructor always throws.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;

/**
 * Commande 6 : mise a l'heure SCO.
 */
public class Cmd6DP2MiseALHeureSco extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd6DP2MiseALHeureSco()
	{
		// No request or reply is ever set, because construction always ends with this
		// SesRuntimeException.
		throw new SesRuntimeException("reserved for SCO");
	}
}
