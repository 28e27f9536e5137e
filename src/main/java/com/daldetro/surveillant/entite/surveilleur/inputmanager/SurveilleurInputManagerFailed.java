/*
 * Turns a stop-reading event into an acknowledgeable failure record, but only when the read
 * produced error or warning lines or its report state is one of three error kinds.
 */
package com.daldetro.surveillant.entite.surveilleur.inputmanager;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.inputmanager.EventTOInputManagerFailed;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

import java.util.Date;

/**
 * Surveille si la lecture d'input manger tombe en erreur.
 */
public class SurveilleurInputManagerFailed
    extends AbstractSurveilleurWithAcknowledge<EventTOInputManagerFailed> {


  public SurveilleurInputManagerFailed() {
    super(EventConstante.TYPE_INPUT_MANAGER_TERMINE_TRAITEMENT_FICHIER);
  }


  @Override
  protected boolean isEventSupported(SesEventObject event) {
    if (super.isEventSupported(event)) {
      EventStopReadFile eventCast = (EventStopReadFile)event;

      // Example: 0 error lines and 2 warning lines gives 2 > 0, so the event is kept whatever the
      // report state is.
      return eventCast.getNbLigneErreur() + eventCast.getNbLigneWarning() > 0 ||
          eventCast.getReportInputManagerTO().getStateReport().equals(EnumReportType.ERROR_PRETREATMENT) ||
          eventCast.getReportInputManagerTO().getStateReport().equals(EnumReportType.ERROR_POSTTREATMENT) ||
          eventCast.getReportInputManagerTO().getStateReport().equals(EnumReportType.ERROR);
    }
    else {
      return false;
    }
  }


  /** {@inheritDoc} */
  @Override
  protected EventTOInputManagerFailed convertEventTO(SesEventObject event) {
    EventStopReadFile eventCast = (EventStopReadFile)event;
    // A missing file URI becomes an empty path, so no null is passed on.
    String path = eventCast.getChemin() == null ? "" : eventCast.getChemin().toASCIIString();
    // The date is rebuilt from the event's timestamp in milliseconds, not from the time of
    // conversion.
    return new EventTOInputManagerFailed(
        new Date(eventCast.getDate()),
        path,
        eventCast.getReportInputManagerTO().getReasonForFailure());
  }
}
