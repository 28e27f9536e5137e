package com.daldetro.generationmessage.v2.service.deltaetat;

import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;

/**
 * Turns a computed delta, or a whole state for a simple page change, into the ShelfLabelCommande
 * addressed to one label.
 */
public interface IDeltaEtatToMessageV2 {
    /**
     * Recuperer la commande
     *
     * @param aDelta
     * @return la commande
     * @throws ProtocoleException
     */
    ShelfLabelCommande getCommandes(DeltaEtatEtiquetteV2 aDelta) throws ProtocoleException;

    /**
     * Recuperer la commande pour le changement de page simple
     *
     * @param etiquette
     * @return la commande
     * @throws ProtocoleException
     */
    ShelfLabelCommande getCommandesPourChangementDePage(EtatEtiquetteV2 etiquette) throws ProtocoleException;


}
