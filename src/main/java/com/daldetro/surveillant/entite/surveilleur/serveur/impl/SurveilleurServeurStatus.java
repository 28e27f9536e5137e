/*
 * Follows the server status as a toggle. Each status event is wrapped as a server status record,
 * and the starting state comes from the first stored result of the base class's request, with
 * UNKNOWN when none exists.
 */
package com.daldetro.surveillant.entite.surveilleur.serveur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggle;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur.EventTOServeurStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.serveur.transfertobject.event.serveur.EventServeurStatus;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurToggle;

import java.util.List;

/**
 * Surveilleur du statut du backup.
 *
 */
public class SurveilleurServeurStatus
    extends AbstractSurveilleurToggle {

  public SurveilleurServeurStatus() {
    super(
        13,
        13);
  }


  /** {@inheritDoc} */
  @Override
  protected EventTOToggle convertEventTO(SesEventObject event) {
    // The constructor takes the whole status event, so the status it carries comes from that
    // event.
    return new EventTOServeurStatus((EventServeurStatus) event);
  }

  /** {@inheritDoc} */
  @Override
  protected boolean isEventSupported(SesEventObject event) {
    // Only an exact match of the event type is accepted.
    return supportedType == event.getEventType();
  }


  /** {@inheritDoc} */
  @Override
  protected EventTOToggle getDefaultToggle() throws SurveillantException {
    // The starting toggle state is the current status of the first result of the request. With no
    // stored result it is UNKNOWN. Either way an EventTOServeurStatus is returned.
    EventRequest request = this.gimeEventRequest();
    // The results are read as status toggles so that their current status can be taken.
    List<EventTOToggleAvecStatus> results = this.getSurveillantMgr().getEvents(request).list();
    EventTOServeurStatus defaultToggle;
    if (results.isEmpty()) {
      defaultToggle = new EventTOServeurStatus(EventConstante.Status.UNKNOWN);
    }
    else {
      defaultToggle = new EventTOServeurStatus(results.get(0).getStatusCourant());
    }
    return defaultToggle;
  }
}
