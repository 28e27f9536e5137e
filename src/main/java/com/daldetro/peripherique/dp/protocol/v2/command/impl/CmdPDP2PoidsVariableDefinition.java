/*
 * Builds the command for ReqPDP2PoidsVariableDefinition. It registers Rep3DP2Vide as the only
 * reply. That is a different reply class from the RepDP2Vide used by the pictogram commands, so
 * replies are not interchangeable between the two families.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqPDP2PoidsVariableDefinition;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.impl.Rep3DP2Vide;

/**
 * Définit la valeur à afficher par la commande poids variable.
 */
public class CmdPDP2PoidsVariableDefinition extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdPDP2PoidsVariableDefinition() {
      // Code de la commande
      IRequeteDP2 requete = new ReqPDP2PoidsVariableDefinition();
      this.setRequete(requete);

      // Les réponses possibles
      IReponseDP2 reponseVide = new Rep3DP2Vide();
      IReponseDP2[] reponsesPossibles = { reponseVide };
      this.setReponsesPossibles(reponsesPossibles);
   }
}
