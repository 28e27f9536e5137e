/*
 * Turns each print-failed event into an acknowledgeable record with its date and its successful
 * and total print counts.
 */
package com.daldetro.surveillant.entite.surveilleur.serveur.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.notification.EventPrintFailed;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur.EventTOPrintFailed;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

import java.util.Date;

/**
 * Surveilleur d'evenement d'echec d'impression.
 *
 */
public class SurveilleurPrintFailed
    extends AbstractSurveilleurWithAcknowledge<EventTOPrintFailed> {

  public SurveilleurPrintFailed() {
    super(EventConstante.TYPE_PRINT_FAILED);
  }


  @Override
  protected EventTOPrintFailed convertEventTO(SesEventObject event) {
    EventPrintFailed eventCast = (EventPrintFailed)event;
    // The date comes from the event's millisecond timestamp, so the record shows when printing
    // failed.
    return new EventTOPrintFailed(
        new Date(eventCast.getDate()),
        eventCast.getSuccessfullPrintCount(),
        eventCast.getTotalPrintCount());
  }
}
