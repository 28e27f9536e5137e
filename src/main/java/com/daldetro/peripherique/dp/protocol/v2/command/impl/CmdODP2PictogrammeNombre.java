/*
 * Builds the command for ReqODP2PictogrammeNombre. It registers RepDP2Vide as the only reply it
 * accepts, and the inherited request-response manager does the sending and matching.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqODP2PictogrammeNombre;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.RepDP2Vide;

/**
 * Sélectionne un pictogramme numérique.
 */
public class CmdODP2PictogrammeNombre extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdODP2PictogrammeNombre() {
      // Code de la commande
      IRequeteDP2 requete = new ReqODP2PictogrammeNombre();
      this.setRequete(requete);

      // Les réponses possibles
      IReponseDP2 reponseVide = new RepDP2Vide();
      // A one-element array, so RepDP2Vide is the only reply type this command registers.
      IReponseDP2[] reponsesPossibles = { reponseVide };
      this.setReponsesPossibles(reponsesPossibles);
   }
}
