/*
 * Builds a command that pairs a ReqKDP2IdConfig request with a single RepDP2Vide reply, and hands
 * the request this command's session before registering it.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqKDP2IdConfig;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

public class CmdKDP2IdConfig extends AbstractCommandRequeteReponseMgrDP2 {
    public CmdKDP2IdConfig() {

        IReponseDP2 reponseVide = new RepDP2Vide();
        IReponseDP2[] reponsesPossibles = {reponseVide};
        IRequeteDP2 requete = new ReqKDP2IdConfig();
        // There is no explicit super(), but Java still runs the base no-arg constructor first. So
        // this reads the session field as the base class left it during construction.
        requete.setSession(this.session);
        this.setRequete(requete);
        this.setReponsesPossibles(reponsesPossibles);
    }
}
