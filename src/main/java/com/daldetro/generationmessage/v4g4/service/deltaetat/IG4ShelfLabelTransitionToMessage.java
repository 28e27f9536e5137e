package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;

/**
 * When we compute the transition of two G4ShelfLabel we produce a G4ShelfLabelTransition. The
 * indication of this service is to transcoder this transition in commands shelf labels.
 *
 */
public interface IG4ShelfLabelTransitionToMessage {

    /**
     * From the transition of tow shelf label compute the messages to send to SES ESL equipment
     *
     * @param transition
     * @return command
     * @throws com.daldetro.generationmessage.service.protocole.ProtocoleException
     */
    ShelfLabelCommande getCommandes(G4ShelfLabelTransition transition) throws ProtocoleException;

    /**
     * When we produce the etat of G4ShelfLabel we produce a G4ShelfLabelState. The indication of
     * this service is to trancoder this full state in commands to send to shelf labels.
     *
     * @param etat
     * @return command
     * @throws com.daldetro.generationmessage.service.protocole.ProtocoleException
     */
    ShelfLabelCommande getCommandesPourChangementDePage(G4ShelfLabelState etat) throws ProtocoleException;
}
