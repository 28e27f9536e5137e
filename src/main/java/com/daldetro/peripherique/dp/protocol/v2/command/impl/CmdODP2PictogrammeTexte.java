/*
 * Builds the command for ReqODP2PictogrammeTexte. It pairs that request with RepDP2Vide as its
 * only registered reply and leaves execution to the inherited request-response manager.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqODP2PictogrammeTexte;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Sélectionne un pictogramme textuel.
 */
public class CmdODP2PictogrammeTexte extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdODP2PictogrammeTexte() {
      // Code de la commande
      IRequeteDP2 requete = new ReqODP2PictogrammeTexte();
      this.setRequete(requete);

      // Les réponses possibles
      IReponseDP2 reponseVide = new RepDP2Vide();
      // To accept another reply type, add it to this array; only RepDP2Vide is listed now.
      IReponseDP2[] reponsesPossibles = { reponseVide };
      this.setReponsesPossibles(reponsesPossibles);
   }
}
