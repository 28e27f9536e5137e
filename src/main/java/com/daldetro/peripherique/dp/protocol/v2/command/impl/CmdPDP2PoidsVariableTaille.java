/*
 * Builds the command for ReqPDP2PoidsVariableTaille. It registers Rep3DP2Vide as the single
 * accepted reply, matching the other weight-variable commands, and relies on the inherited manager
 * for execution.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqPDP2PoidsVariableTaille;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

/**
 * Sélection d'une taille pour la commande de poids variable.
 */
public class CmdPDP2PoidsVariableTaille extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdPDP2PoidsVariableTaille() {
      // Code de la commande
      IRequeteDP2 requete = new ReqPDP2PoidsVariableTaille();
      this.setRequete(requete);

      // Les réponses possibles
      IReponseDP2 reponseVide = new Rep3DP2Vide();
      IReponseDP2[] reponsesPossibles = { reponseVide };
      this.setReponsesPossibles(reponsesPossibles);
   }
}
