package com.daldetro.surveillant.entite.surveilleur.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.ListEvent;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.technical.spring.hibernate.ICacheMgr;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurWithFlush;

/**
 * Surveilleur qui maintient un unique ISurveillant en base.
 * <p/>
 * Néssessite de définir des methode pour transformer les infos depuis le seul en base vers TO et vice versa.
 * 
 * @param <T>
 */
public abstract class AbstractSurveilleurSingleton<T extends IEventTO> extends AbstractSurveilleurAvecUnSeulType<T> implements ICacheMgr, ISurveilleurWithFlush {

    /**
     * Evenement qui contienet l'état des surveilleurs.
     */
    protected transient T eventSingleton;

    /**
     * Type de l'évenement singelton géré par ce surveilleur
     */
    protected int eventTOType;

    protected AbstractSurveilleurSingleton(int supportedType, int eventTOType) {
        super(supportedType);
        this.eventTOType = eventTOType;

    }

    /**
     * {@inheritDoc}
     */
    public void initialize() throws SurveillantException {
        super.initialize();
        checkInitSingleton();
    }

    /**
     * Runs only while nothing is cached. It takes the first stored event of eventTOType. If there
     * is none, it creates an empty one.
     */
    private void checkInitSingleton() throws SurveillantException {
        if (null == eventSingleton) {
            EventRequest request = new EventRequest();
            request.setEventType(eventTOType);
            ListEvent<T> events = getSurveillantMgr().getEvents(request);
            if (!events.getList().isEmpty()) {
                // trouvé l'evement qui contient les infos
                eventSingleton = events.getList().get(0);
            } else {
                // la première fois!
                eventSingleton = getEmptySingleton();
                // The empty event is persisted at once, so later loads find it instead of creating
                // a second one.
                getSurveillantMgr().addEvenementSansDuree(eventSingleton);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void clear() throws SesTechnicalException {
        // flush doit être synchro
        synchronized (this) {
            // Only the cached copy is dropped. Changes made since the last flush are lost, and the
            // next doPerform reloads the stored event.
            eventSingleton = null;
        }
    }

    /**
     * updateSingleton changes the event only in memory. Nothing reaches the database until flush
     * runs.
     */
    public void flush() throws SurveillantException {
        synchronized (this) {
            if (null != eventSingleton) {
                getSurveillantMgr().updateEvenement(eventSingleton);
            }
        }
    }

    /**
     * Deletes the stored event and recreates an empty one. It does nothing when nothing is cached,
     * even if a stored event exists.
     */
    public void reset() throws SurveillantException {
        synchronized (this) {
            if (null != eventSingleton) {
                getSurveillantMgr().deleteEvenement(eventSingleton);
                eventSingleton = null;
                checkInitSingleton();
            }
        }
    }

    /**
     * Holds the same lock as flush, clear and reset, so an update never interleaves with a reload
     * or a write. Supported events always return true.
     */
    protected boolean doPerform(SesEventObject event) throws SurveillantException {
        synchronized (this) {
            // en bdd ?
            checkInitSingleton();
            updateSingleton(event);
        }
        return true;
    }

    protected boolean isEventSupported(SesEventObject event) {
        return supportedType == event.getEventType();
    }

    /**
     * Met à jour l'evenement
     * 
     * @param event
     */
    protected abstract void updateSingleton(SesEventObject event);

    /**
     * retourne un evenement vide
     * 
     * @return
     */
    protected abstract T getEmptySingleton();
}
