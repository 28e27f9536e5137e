/*
 * Builds the command for ReqODP2PictogrammeNombreMode. It follows the same shape as the other
 * display commands: one request and RepDP2Vide as the single registered reply, with execution
 * handled by AbstractCommandRequeteReponseMgrDP2.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqODP2PictogrammeNombreMode;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Sélectionne le mode d’affichage utilisé par la commande du pictogramme nombre.
 */
public class CmdODP2PictogrammeNombreMode extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdODP2PictogrammeNombreMode() {
      // Code de la commande
      IRequeteDP2 requete = new ReqODP2PictogrammeNombreMode();
      // The request is set before the replies, the same order every constructor in this package
      // uses.
      this.setRequete(requete);

      // Les réponses possibles
      IReponseDP2 reponseVide = new RepDP2Vide();
      IReponseDP2[] reponsesPossibles = { reponseVide };
      this.setReponsesPossibles(reponsesPossibles);
   }
}
