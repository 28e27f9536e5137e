/*
 * Forwards events that carry an exception to one notifier. It builds a transfer object from the
 * exception and client info, and Spring checks after wiring that exactly one notifier is
 * configured.
 */
package com.daldetro.surveillant.entite.surveilleur.serveur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.EventWithExceptionDTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithExceptionDTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithExceptionDTO;
import com.daldetro.surveillant.entite.mail.INotifierEvent;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurAvecUnSeulType;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 *
 * Surveilleur d'evenement envoyé suite a la levé d'une exception.
 */
public class SurveilleurEventExceptionDtoToMail
    extends AbstractSurveilleurAvecUnSeulType<IEventTOWithExceptionDTO>
    implements InitializingBean {

  public SurveilleurEventExceptionDtoToMail() {
    super(EventConstante.TYPE_SEND_MAIL_FOR_EXCEPTION_DTO);
  }

  /**
   * The notifiers given here fill notifierEventList, which afterPropertiesSet requires to hold
   * exactly one entry.
   */
  public SurveilleurEventExceptionDtoToMail(INotifierEvent<IEventTOWithExceptionDTO>... eventNotifiers) {
    super(EventConstante.TYPE_SEND_MAIL_FOR_EXCEPTION_DTO, eventNotifiers);
  }

  /** {@inheritDoc} */
  @Override
  protected boolean isEventSupported(SesEventObject event) {
    // Accepts an event only when its type equals the configured type exactly.
    return supportedType == event.getEventType();
  }

  /** {@inheritDoc} */
  @Override
  protected boolean doPerform(SesEventObject event) throws SurveillantException {
    EventWithExceptionDTO eventWithExceptionDTO = (EventWithExceptionDTO)event;
    IEventTOWithExceptionDTO eventTOWithExceptionDTO = new EventTOWithExceptionDTO(eventWithExceptionDTO.getExceptionDto(), eventWithExceptionDTO.getClientInfoDto());
    // Only the first notifier is called; the assertion in afterPropertiesSet ensures it is the
    // only one.
    notifierEventList.get(0).notifyEvent(eventTOWithExceptionDTO);
    return true;
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    // Fails bean initialisation when zero or several notifiers are configured.
    Assert.isTrue(notifierEventList.size() == 1);
  }
}
