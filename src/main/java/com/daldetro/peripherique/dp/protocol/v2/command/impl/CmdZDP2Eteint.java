package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandRequeteReponseMgrDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.impl.ReqZDP2Eteint;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;

public class CmdZDP2Eteint extends AbstractCommandRequeteReponseMgrDP2 {

   public CmdZDP2Eteint() {
      // Code de la commande
      IRequeteDP2 requete = new ReqZDP2Eteint();
      // Les réponses possible
      // Le DP s eteind instantanement a la reception d'un Z et ne repond donc pas
      IReponseDP2[] reponsesPossibles = new IReponseDP2[0];
      
      this.setRequete(requete);
      // The list is empty, not null, so no reply is awaited after the request.
      this.setReponsesPossibles(reponsesPossibles);
   }

}
