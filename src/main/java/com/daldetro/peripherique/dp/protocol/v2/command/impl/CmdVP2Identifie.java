/*
 * Builds the identification command: ReqIdentifieDP2 is the request and RepDP2Identifie the only
 * registered reply, with execution handled by the inherited request-response manager.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqIdentifieDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Identifie;

public class CmdVP2Identifie extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdVP2Identifie() {
      // Code de la commande
      IRequeteDP2 requete = new ReqIdentifieDP2();
      // Les réponses possible
      IReponseDP2 reponseIdentifie = new RepDP2Identifie();
      // Unlike most commands here, the reply list holds RepDP2Identifie rather than an empty-reply
      // class, so this command registers no RepDP2Vide.
      IReponseDP2[] reponsesPossibles = { reponseIdentifie };

      this.setRequete(requete);
      this.setReponsesPossibles(reponsesPossibles);
   }
}
