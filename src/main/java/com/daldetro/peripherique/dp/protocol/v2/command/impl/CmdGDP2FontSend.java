/*
 * Builds a command that sends a ReqGDP2FontSend request and lists RepGDP2Status as its only
 * possible reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqGDP2FontSend;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepGDP2Status;

public class CmdGDP2FontSend extends AbstractCommandRequeteReponseMgrDP2 {
	public CmdGDP2FontSend() {
		super();

		IRequeteDP2 requete = new ReqGDP2FontSend();
		this.setRequete(requete);

		// Despite its name, reponseVide holds a RepGDP2Status instance. That status type is the
		// single entry in the one-element reply array.
		IReponseDP2 reponseVide = new RepGDP2Status();
		IReponseDP2[] reponsesPossibles = { reponseVide };
		this.setReponsesPossibles(reponsesPossibles);
	}
}
