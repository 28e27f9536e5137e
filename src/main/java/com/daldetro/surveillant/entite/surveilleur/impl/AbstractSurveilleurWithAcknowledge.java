/*
 * Persists every event of the supported type as an acknowledgeable event and then passes it to the
 * registered notifiers. Subclasses provide only the conversion, in convertEventTO.
 */
package com.daldetro.surveillant.entite.surveilleur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.surveillant.entite.mail.INotifierEvent;

/**
 * On ne conserve que l'alerte, le ticket doit être fermé manuellement.
 * 
 * 
 * @param <T>
 */
public abstract class AbstractSurveilleurWithAcknowledge<T extends IEventTOWithAcknowledge> extends AbstractSurveilleurAvecUnSeulType<T> {

    protected AbstractSurveilleurWithAcknowledge(int supportedType, INotifierEvent<T>... notifierEvents) {
        super(supportedType, notifierEvents);
    }

    @Override
    protected boolean doPerform(SesEventObject event) throws SurveillantException {
        // The event is added before notification, so if the add throws, no notifier runs.
        T eventTO = convertEventTO(event);
        getSurveillantMgr().addEvenement(eventTO);
        notifyEvent(eventTO);
        return true;
    }

    @Override
    protected boolean isEventSupported(SesEventObject event) {
        return supportedType == event.getEventType();
    }

    protected abstract T convertEventTO(SesEventObject event);

}
