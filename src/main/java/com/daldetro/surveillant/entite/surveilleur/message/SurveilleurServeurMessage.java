/*
 * Wraps each server text event in an acknowledgeable record.
 */
package com.daldetro.surveillant.entite.surveilleur.message;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur.EventTOServeurTexte;
import com.daldetro.commun.serveur.transfertobject.event.serveur.EventServeurText;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

import java.util.Date;

/**
 * Surveilleur d'evenement Server.
 * <br>
 * Ce surveilleur est celui concerne par l'evenement texte du serveur.
 *
 */
public class SurveilleurServeurMessage
    extends AbstractSurveilleurWithAcknowledge {

  public SurveilleurServeurMessage() {
    super(EventConstante.TYPE_SERVEUR_TEXT);
  }

  @Override
  protected AbstractEventTOWithAcknowledge convertEventTO(SesEventObject event) {
    // The record is dated when it is converted, not with a time taken from the event; the server
    // event itself is handed to the constructor.
    return new EventTOServeurTexte(EventTOConstante.TYPE_SERVER_TEXT, new Date(), (EventServeurText)event);
  }
}
