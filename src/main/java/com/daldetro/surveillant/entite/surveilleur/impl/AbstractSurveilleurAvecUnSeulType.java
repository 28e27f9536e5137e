/*
 * Base for watchers bound to one event type. perform sends each incoming event through
 * isEventSupported and only then hands it to doPerform, so subclasses supply both the filter and
 * the handling.
 */
package com.daldetro.surveillant.entite.surveilleur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.surveillant.entite.mail.INotifierEvent;

/**
 * Surveilleur qui accepte uniquement une seul type d'EventTO
 * 
 * 
 */
public abstract class AbstractSurveilleurAvecUnSeulType<T extends IEventTO> extends AbstractSurveilleur<T> {

    /**
     * Type code set once in the constructor; the subclasses shown compare it with the incoming
     * event's type.
     */
    protected transient int supportedType;

    public AbstractSurveilleurAvecUnSeulType(int supportedType, INotifierEvent<T>... notifierEvents) {
        super(notifierEvents);
        this.supportedType = supportedType;
    }

    /**
     * {@inheritDoc}
     */
    public boolean perform(SesEventObject event) throws SurveillantException {
        // An unsupported event returns false without reaching doPerform, so true can only come
        // from doPerform.
        if (isEventSupported(event)) {
            return doPerform(event);
        }
        return false;
    }

    protected abstract boolean isEventSupported(SesEventObject event);

    protected abstract boolean doPerform(SesEventObject event) throws SurveillantException;

}
