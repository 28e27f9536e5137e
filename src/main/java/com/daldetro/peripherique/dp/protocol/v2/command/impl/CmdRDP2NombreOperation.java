/*
 * Builds the command for ReqRDP2OperationCount. Unlike the display commands, it registers two
 * possible replies: RepRDP2OperationCount, which carries the count, and RepDP2Vide. Matching is
 * left to AbstractCommandRequeteReponseMgrDP2.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqRDP2OperationCount;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepRDP2OperationCount;

/**
 * Demande du nombre d'opérations.
 */
public class CmdRDP2NombreOperation extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdRDP2NombreOperation() {
      // Les réponses possibles
      IReponseDP2 reponseInteger = new RepRDP2OperationCount();
      IReponseDP2 reponseVide = new RepDP2Vide();
      // Two reply types are registered, RepRDP2OperationCount first and then RepDP2Vide; both stay
      // in this order in the array passed to the base class.
      IReponseDP2[] reponsesPossibles = { reponseInteger, reponseVide };
      // Code de la commande
      IRequeteDP2 requete = new ReqRDP2OperationCount();

      // The request is built after the replies but set first, the same order as the other
      // constructors.
      this.setRequete(requete);
      this.setReponsesPossibles(reponsesPossibles);
   }
}
