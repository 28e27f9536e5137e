package com.daldetro.surveillant.entite.surveilleur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggle;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.technical.spring.hibernate.ICacheMgr;

import java.util.Date;
import java.util.List;

/**
 * AbstractSurveilleurToggle.
 * <p/>
 * la première fois qu'elle est instancié elle n'a pas d'event venant de la base, donc à partir de la première mise à
 * jour on devrais avoir 2 evenement dans la base un tracé de début un autre de fin,
 * <p/>
 * 
 */
public abstract class AbstractSurveilleurToggle<T extends EventTOToggleAvecStatus> extends AbstractSurveilleurAvecUnSeulType<EventTOToggle> implements ICacheMgr {

    /**
     * Static, so it is shared by every toggle surveilleur. The first initialize computes it and
     * later ones reuse it until it is reset.
     */
    private static Date derniereDateSurLeServeurPourInitialisationUniquement = null;

    private transient EventTOToggle lastToggleEvent;

    // variable qui indique si on doit rechercher à nouveau le dernier evenement en base.
    private transient boolean nextPerformDoGetLastEvent = false;

    protected transient int eventTOType;

    public AbstractSurveilleurToggle(int type, int eventTOType) {
        super(type);
        this.eventTOType = eventTOType;

    }

    /**
     * At start, every open toggle of this type is closed at the last known server date. Then a new
     * default toggle is opened from that same date, so the time while the server was down is not
     * counted in the old state.
     */
    public void initialize() throws SurveillantException {
        super.initialize();
        logger.info("initialize with supportedType: " + supportedType);
        // Recherche de la date du dernier évenement en base ou au pire la
        // dernière date reconnu par le serveur
        initDerniereDateSurLeServeurPourInitialisationUniquement();

        EventRequest request = new EventRequest();
        // on en devrais avoir qu'un mais par sécurité prend tous les eventToggle qui non cloturé.
        request.setComparaisonEnd(EventRequest.Comparaison.NULL);
        request.setEventType(eventTOType);
        List<EventTOToggle> eventToClose = getSurveillantMgr().getEvents(request).list();
        // Cloture les événements en cours.
        for (EventTOToggle event : eventToClose) {
            // This date comes from the newest event of any type, not only of this toggle's type.
            event.setFin(derniereDateSurLeServeurPourInitialisationUniquement);
            getSurveillantMgr().updateEvenement(event);
        }
        lastToggleEvent = getDefaultToggle();
        lastToggleEvent.setDebut(derniereDateSurLeServeurPourInitialisationUniquement);
        logger.debug("create toggle event: " + lastToggleEvent);
        getSurveillantMgr().addEvenement(lastToggleEvent);
    }

    /**
     * The query has no type filter. It returns the one event with the latest start, and the later
     * of its end and start is used. Example: start 10:00, end 10:05 gives 10:05. If there is no
     * event, or neither date is set, the current time is used.
     */
    private void initDerniereDateSurLeServeurPourInitialisationUniquement() throws SurveillantException {
        if (null == derniereDateSurLeServeurPourInitialisationUniquement) {
            // recherche le dernier evenement
            EventRequest request = new EventRequest();
            request.setDescTimeDebut(true);
            request.setLimit(1);
            // The list is cast through a raw List because getEvents is typed by the request's
            // generic, not by EventTO.
            List<EventTO> results = (List<EventTO>) (List) getSurveillantMgr().getEvents(request).list();
            if (results.isEmpty()) {
                // première fois qu'a plante le serveur très probablement
                // quelque soit la source on la met à aujourd'hui.
                derniereDateSurLeServeurPourInitialisationUniquement = new Date();
            } else {
                Date fin = results.get(0).getFin();
                Date debut = results.get(0).getDebut();
                if (null == fin) {
                    // dans ce cas c'est peut être un eventToggle?
                    if (null == debut) {
                        // non !
                        derniereDateSurLeServeurPourInitialisationUniquement = new Date();
                    } else {
                        // le debut de l'event fait foi.
                        derniereDateSurLeServeurPourInitialisationUniquement = debut;
                    }
                } else {
                    // la date de fin de l'event fait foi.
                    if (null == debut) {
                        // non !
                        derniereDateSurLeServeurPourInitialisationUniquement = fin;
                    } else {
                        // laquelle des deux ?
                        derniereDateSurLeServeurPourInitialisationUniquement = fin.compareTo(debut) > 0 ? fin : debut;
                    }
                }
            }
        }
    }

    /**
     * After a reset, the next initialize queries the database again for the date.
     */
    public static void resetDerniereDateSurLeServeurPourInitialisationUniquement() {
        derniereDateSurLeServeurPourInitialisationUniquement = null;
    }

    /**
     * The conversion happens outside the lock. Returns true only when the state differs from the
     * current toggle.
     */
    protected boolean doPerform(SesEventObject event) throws SurveillantException {
        EventTOToggle eventTO = convertEventTO(event);
        synchronized (this) {
            // After clear, the current toggle is reloaded from the database before the comparison.
            checkNextPerformDoGetLastEvent();
            if (!lastToggleEvent.stateAreEquals(eventTO)) {
                /*
                 * on met à jour l'evenment et on ferme l'ancien evenements si new event a une date différente. si il à
                 * la méme date on remplace le nom juste du toggle (a optimiser).
                 */
                stateAreDifferent(lastToggleEvent, eventTO);
                return true;
            }
            return false;
        }
    }

    /**
     * Takes the open toggle of this type with the highest id. If none is open, it creates a
     * default toggle starting now.
     */
    private void checkNextPerformDoGetLastEvent() throws SurveillantException {
        if (nextPerformDoGetLastEvent) {
            // on recherche dans la base de données quel est le dernierEvenement
            // on rend le résultat dans l'ordre décroissant.
            EventRequest request = new EventRequest();
            request.setDescId(true);
            request.setLimit(1);
            request.setComparaisonEnd(EventRequest.Comparaison.NULL);
            request.setEventType(eventTOType);
            List<EventTOToggle> results = getSurveillantMgr().getEvents(request).list();
            if (results.isEmpty()) {
                lastToggleEvent = getDefaultToggle();
                lastToggleEvent.setDebut(new Date());
                getSurveillantMgr().addEvenement(lastToggleEvent);
            } else {
                lastToggleEvent = results.get(0);
            }
            // The flag is lowered only after a successful load, so a failing query is retried on
            // the next event.
            nextPerformDoGetLastEvent = false;
        }
    }

    /**
     * Lorsque l'état du toggle change il faut clôturer le toggle en cour, et créer un nouveau toggle
     * 
     * @param oldEvent toggle qui est en cour.
     * @param newEvent nouveau toggle.
     * @throws SurveillantException
     */
    protected void stateAreDifferent(EventTOToggle oldEvent, EventTOToggle newEvent) throws SurveillantException {
        // on check juste qu'on a pas une différence sur les propriétés (nom)
        if (oldEvent.getDebut().getTime() == newEvent.getDebut().getTime()) {
            // Same start time means the same toggle. Only its text changes, and it stays the
            // current toggle.
            logger.debug("we update oldEvent because oldEvent and newEvent has same begin");
            oldEvent.setTexte(newEvent.getTexte());
            getSurveillantMgr().updateEvenement(oldEvent);
        } else {
            // The old toggle ends exactly when the new one starts, leaving no gap or overlap. A
            // new Date is used, so the two events do not share one mutable object.
            oldEvent.setFin(new Date(newEvent.getDebut().getTime()));
            getSurveillantMgr().updateEvenement(oldEvent);
            getSurveillantMgr().addEvenement(newEvent);
            // Only a toggle with a different start replaces the current one.
            lastToggleEvent = newEvent;
        }
    }

    /**
     * Nothing is written here. It only marks that the next doPerform must reload the open toggle.
     */
    public void clear() {
        // flush doit être synchro
        synchronized (this) {
            // on force le recalcul du dernier evenement ici.
            nextPerformDoGetLastEvent = true;
        }
    }

    /**
     * Selects the newest event of this type by id, whether it is open or closed.
     */
    protected EventRequest gimeEventRequest() {
        EventRequest request = new EventRequest();
        request.setDescId(true);
        request.setLimit(1);
        request.setEventType(eventTOType);
        return request;
    }

    protected boolean isEventSupported(SesEventObject event) {
        return supportedType == event.getEventType();
    }

    protected abstract EventTOToggle getDefaultToggle() throws SurveillantException;

    /**
     * Transforme un event en toggle.
     * 
     * @param event
     * @return
     */
    protected abstract EventTOToggle convertEventTO(SesEventObject event);

}
