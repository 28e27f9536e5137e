/*
 * Builds a command that pairs a ReqLDP2IdConfig request with a single RepLDP2IdConfig reply,
 * passing this command's session to the request first.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqLDP2IdConfig;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepLDP2IdConfig;

public class CmdLDP2IdConfig extends AbstractCommandRequeteReponseMgrDP2 {
    public CmdLDP2IdConfig() {

        IReponseDP2 reponse = new RepLDP2IdConfig();
        IReponseDP2[] reponsesPossibles = {reponse};
        IRequeteDP2 requete = new ReqLDP2IdConfig();
        // The session passed here is the field's value at construction time. A later reassignment
        // of this.session is not applied to the request by this constructor.
        requete.setSession(this.session);
        this.setRequete(requete);
        this.setReponsesPossibles(reponsesPossibles);
    }
}
