/*
 * Defines command 7, which sends a Req7DP2ConfigMemoryBipper request carrying the command's
 * session and accepts a Rep7DP2SettingBipper reply. It is the only command here whose reply type
 * is specific to a bipper setting.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.Req7DP2ConfigMemoryBipper;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep7DP2SettingBipper;

/**
 * Commande 7. Config memory bip.
 */
public class Cmd7DP2ConfigMemoryBipper extends AbstractCommandRequeteReponseMgrDP2
{
	/**
	 * Constructeur.
	 */
	public Cmd7DP2ConfigMemoryBipper()
	{
		IReponseDP2 responseBipper = new Rep7DP2SettingBipper();
		// One entry, so Rep7DP2SettingBipper is the single reply form this command is set up for.
		IReponseDP2[] reponsesPossibles = new IReponseDP2[] {responseBipper};
		
		IRequeteDP2 req7 = new Req7DP2ConfigMemoryBipper();
		// The session value is read from the inherited field when the constructor runs, before the
		// request is installed.
		req7.setSession(session);
		
		setRequete(req7);
		setReponsesPossibles(reponsesPossibles);
	}
}
