/*
 * Builds a command that sends a ReqGDP2FontSize request and lists RepGDP2Status as its only
 * possible reply, like CmdGDP2FontSend.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqGDP2FontSize;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepGDP2Status;

public class CmdGDP2FontSize extends AbstractCommandRequeteReponseMgrDP2 {
	public CmdGDP2FontSize() {
		super();

		IRequeteDP2 requete = new ReqGDP2FontSize();
		this.setRequete(requete);

		// The local named reponseVide holds a RepGDP2Status. Here that is the only reply type, not
		// an empty reply.
		IReponseDP2 reponseVide = new RepGDP2Status();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
