/*
 * Keeps per-minute, per-hour and per-week statistic rows for a single event type, fed by incoming
 * events and kept in the store behind getSurveillantMgr(). An event whose date falls in the
 * current minute is added to one live minute object held in memory. Older events update their
 * stored minute row directly, and the hour and week rows are then rebuilt from the rows below
 * them. flush and tick persist the live minute, or close it once its minute has passed. Closing a
 * minute rebuilds its hour row and then its week row. Subclasses decide how one value is merged
 * (addValueToEvent) and how lower rows roll up (setCumul).
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.technical.spring.hibernate.ICacheMgr;
import com.daldetro.commun.technical.time.SesTime;
import com.daldetro.commun.technical.tools.helper.HelperTime;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurWithFlush;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurWithTick;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurAvecUnSeulType;

import java.util.Date;
import java.util.List;

public abstract class AbstractSurveilleurStatistic extends AbstractSurveilleurAvecUnSeulType<EventTOStatistic>
        implements ISurveilleurWithFlush, ICacheMgr, ISurveilleurWithTick {

    /**
     * Live minute statistic that accepts the current minute's values; it is null after a minute is
     * closed and until the next current-minute event arrives, and flush, tick, clear and doPerform
     * touch it only under synchronized(this).
     */
    private transient EventTOStatistic lastEventStatMinute;

    /**
     * Event type read from the stored statistic class, used as the type filter in every query this
     * class builds.
     */
    protected final int eventTOType;
    private final Class<? extends SesEventObject> supportedEvent;
    private final Class<? extends EventTOStatistic> savedEvent;

    public AbstractSurveilleurStatistic(Class<? extends SesEventObject> supportedEvent,
            Class<? extends EventTOStatistic> savedEvent) throws SurveillantException {
        super(0);
        this.supportedEvent = supportedEvent;
        this.savedEvent = savedEvent;
        EventTOStatistic eventTOStatistic;
        try {
            // A throwaway instance is built only to read its event type, so the saved class needs
            // an accessible no-argument constructor; any failure surfaces as SurveillantException.
            eventTOStatistic = savedEvent.newInstance();
        }
        catch (Exception e) {
            throw new SurveillantException(e);
        }
        eventTOType = eventTOStatistic.getEventType();

    }

    /**
     * Restores the live minute after a restart: the newest stored minute row is adopted, and if it
     * belongs to an earlier minute it is closed at once, which also rebuilds its hour and week
     * rows.
     */
    @Override
    public void initialize() throws SurveillantException {
        logger.info("initialization");
        super.initialize();
        EventTOStatistic lastEventMinute = getDernierEventMinute();
        if (null != lastEventMinute) {
            setLastEventStatMinute(lastEventMinute);
            if (!isInCurrentMinute(lastEventMinute)) {
                closeLastEventMinute();
            }
        }
    }

    /**
     * Two dates share a week when their week starts, as computed by HelperTime, are equal; the
     * hour and minute checks below compare their own period starts the same way.
     */
    private boolean isInCurrentWeek(long date) {
        return (HelperTime.getDebutSemaine(SesTime.ms()) == HelperTime.getDebutSemaine(date));
    }

    private boolean isInCurrentHour(long date) {
        return (HelperTime.getDebutHeure(SesTime.ms()) == HelperTime.getDebutHeure(date));
    }

    /**
     * Newest stored minute row for this type, sorted descending by begin with a limit of one; null
     * when none exists.
     */
    private EventTOStatistic getDernierEventMinute() throws SurveillantException {
        EventRequest request = new EventRequest();
        request.setEventType(eventTOType);
        request.setAction(EventTOConstante.ACTION_STATISTIQUE_MINUTE);
        request.setDescTimeDebut(true);
        request.setLimit(1);
        List<EventTOStatistic> eventsMinute = getSurveillantMgr().getEvents(request).list();
        if (!eventsMinute.isEmpty()) {
            return eventsMinute.get(0);
        }
        return null;
    }

    private boolean isInCurrentMinute(EventTOStatistic lastEventMinute) {
        return (isInCurrentMinute(lastEventMinute.getDebut().getTime()));
    }

    private boolean isInCurrentMinute(long date) {
        return (HelperTime.getDebutMinute(SesTime.ms()) == HelperTime.getDebutMinute(date));
    }

    /**
     * Called from outside to persist progress: a live minute still in the current minute is only
     * updated, while one from a past minute is closed.
     */
    @Override
    public void flush() throws SurveillantException {
        synchronized (this) {
            if (null != lastEventStatMinute) {
                if (isInCurrentMinute(lastEventStatMinute)) {
                    updateLastEventStatMinute();
                }
                else {
                    // on se prémunit en fermant l'évènement précédent mais le tick dois faire tout ça
                    closeLastEventMinute();
                }
            }
        }
    }

    /**
     * Order matters: the end is set and the row saved before the hour rebuild so the rebuild reads
     * it, the hour is rebuilt before the week because the week sums hour rows, and the field is
     * nulled last because both rebuilds read its begin date.
     */
    private void closeLastEventMinute() throws SurveillantException {
        if (logger.isInfoEnabled()) {
            logger.info("close last event minute: " + lastEventStatMinute);
        }
        lastEventStatMinute.setFin(HelperTime.getDateFinMinute(lastEventStatMinute.getDebut().getTime()));
        updateLastEventStatMinute();
        computeValueToHourWithLastEventDate();
        computeValueToWeekWithLastEventDate();
        setLastEventStatMinute(null);
    }

    private void updateLastEventStatMinute() throws SurveillantException {
        logger.info("Update last event minute");
        getSurveillantMgr().updateEvenement(lastEventStatMinute);
    }

    /**
     * getValue runs outside the lock and only the bucketing is synchronized; returns true unless
     * an exception is thrown.
     */
    @Override
    protected boolean doPerform(SesEventObject event) throws SurveillantException {
        double value = getValue(event);
        synchronized (this) {
            addValue(event.getDate(), value);
        }
        return true;
    }

    /**
     * Picks the work by how old the event is: current minute goes to the live object, a past
     * minute of this hour updates only that minute row, a past hour of this week also rebuilds the
     * hour, and anything older also rebuilds the week. For example, with now at 10:05, an event at
     * 10:05 hits the live object, one at 10:02 updates the 10:02 row, and one at 09:40 updates its
     * minute row and rebuilds the 09:00 hour.
     */
    private void addValue(long dateDebut, double value) throws SurveillantException {
        if (isInCurrentWeek(dateDebut)) {
            if (isInCurrentHour(dateDebut)) {
                if (isInCurrentMinute(dateDebut)) {
                    // mémorisation dernier évènement (calcules en cumul sur la minute, puis sur l'heure puis la semaine)
                    if (null == lastEventStatMinute) {
                        createLastEventStatMinute();
                    }
                    else if (!isInCurrentMinute(lastEventStatMinute)) {
                        closeLastEventMinute();
                        createLastEventStatMinute();
                    }
                    addValueToLastEventMinute(value);
                }
                else {
                    // Only the minute row changes here; the hour and week rows include it the next
                    // time they are rebuilt for that hour, since rebuilding reads every minute
                    // row.
                    addValueToMinuteInPast(dateDebut, value);
                }
            }
            else
            {
                addValueToMinuteInPast(dateDebut, value);
                computeValueToHour(dateDebut);
            }
        }
        else
        {
            addValueToMinuteInPast(dateDebut, value);
            computeValueToHour(dateDebut);
            computeValueToWeek(dateDebut);
        }
    }

    private void addValueToLastEventMinute(double value) {
        addValueToEvent(lastEventStatMinute, value);
    }

    protected abstract void addValueToEvent(EventTOStatistic eventTOStatistic, double value);

    /**
     * Finds the stored minute row by its exact start; a missing row is created with begin, end and
     * the first value, and an existing one gets the value merged by the subclass and is saved
     * again.
     */
    private void addValueToMinuteInPast(long date, double value) throws SurveillantException {
        long dateDebutEvent = HelperTime.getDebutMinute(date);
        EventTOStatistic event = getEvent(EventTOConstante.ACTION_STATISTIQUE_MINUTE, dateDebutEvent);
        if (null == event) {
            event = createEventMinute();
            event.setDebut(new Date(dateDebutEvent));
            event.setFin(HelperTime.getDateFinMinute(date));
            event.initValue(value);
            getSurveillantMgr().addEvenement(event);
        }
        else
        {
            addValueToEvent(event, value);
            getSurveillantMgr().updateEvenement(event);
        }
    }

    /**
     * The hour row is recomputed from all stored minute rows of that hour through setCumul rather
     * than added to, so calling it again gives the same result; it is inserted or updated
     * depending on whether a row with that start exists.
     */
    private void computeValueToHour(long date) throws SurveillantException {
        long dateDebutEvent = HelperTime.getDebutHeure(date);
        EventTOStatistic event = getEvent(EventTOConstante.ACTION_STATISTIQUE_HEURE, dateDebutEvent);
        if (null == event) {
            event = createHourEvent();
            event.setDebut(new Date(dateDebutEvent));
            event.setFin(HelperTime.getDateFinHeure(date));
            setCumul(event, EventTOConstante.ACTION_STATISTIQUE_MINUTE);
            getSurveillantMgr().addEvenement(event);
        }
        else
        {
            setCumul(event, EventTOConstante.ACTION_STATISTIQUE_MINUTE);
            getSurveillantMgr().updateEvenement(event);
        }
    }

    /**
     * Rebuilt from hour rows, so the hour rows of that week must be up to date first.
     */
    private void computeValueToWeek(long date) throws SurveillantException {
        long dateDebutEvent = HelperTime.getDebutSemaine(date);
        EventTOStatistic event = getEvent(EventTOConstante.ACTION_STATISTIQUE_SEMAINE, dateDebutEvent);
        if (null == event) {
            event = createWeekEvent();
            event.setDebut(new Date(dateDebutEvent));
            event.setFin(HelperTime.getDateFinSemaine(date));
            setCumul(event, EventTOConstante.ACTION_STATISTIQUE_HEURE);
            getSurveillantMgr().addEvenement(event);
        }
        else
        {
            setCumul(event, EventTOConstante.ACTION_STATISTIQUE_HEURE);
            getSurveillantMgr().updateEvenement(event);
        }
    }

    /**
     * Exact match on begin for the given action and type; returns the first row if several match,
     * or null if none.
     */
    private EventTOStatistic getEvent(int actionStatistic, long dateBegin)
            throws SurveillantException {
        EventRequest request = new EventRequest();
        request.setEventType(eventTOType);
        request.setAction(actionStatistic);
        request.setComparaisonBegin(EventRequest.Comparaison.EQ);
        request.setBegin(new Date(dateBegin));
        List<EventTOStatistic> listEvents = getSurveillantMgr().getEvents(request).list();
        if (listEvents.isEmpty()) {
            return null;
        }
        return listEvents.get(0);
    }

    /**
     * The new live minute starts at the current minute with a reset value and no end; the end is
     * set only when closeLastEventMinute runs.
     */
    private void createLastEventStatMinute() throws SurveillantException {
        long dateDebutMinute = HelperTime.getDebutMinute(SesTime.ms());
        EventTOStatistic event = internalCreateEventSansAction();
        event.setDebut(new Date(dateDebutMinute));
        event.resetValue();
        event.setAction(EventTOConstante.ACTION_STATISTIQUE_MINUTE);
        // c'est pour pouvoir récupérer cet évènement après un down serveur
        getSurveillantMgr().addEvenement(event);
        // mis à jour du dernier après ajout car si add en échec et un flush se produit en parallèle alors problème
        setLastEventStatMinute(event);
        if (logger.isInfoEnabled()) {
            logger.info("create last event minute: " + lastEventStatMinute);
        }
    }

    /**
     * Reloads the live minute from the stored row for the current minute, which leaves it null
     * when no such row exists; on a RuntimeException the field is cleared before the exception is
     * rethrown.
     */
    @Override
    public void clear() throws SurveillantException {
        synchronized (this) {
            try {
                lastEventStatMinute = getEvent(EventTOConstante.ACTION_STATISTIQUE_MINUTE, HelperTime.getDebutMinute(SesTime.ms()));
            }
            catch (RuntimeException e) {
                setLastEventStatMinute(null);
                throw e;
            }
        }
    }

    /**
     * Asks for a tick every 60 000 ms, matching the minute granularity.
     */
    @Override
    public long getPeriod() {
        return 60 * 1000; // 60 s
    }

    /**
     * Same persist-or-close decision as flush, with SesTime.change() called before the minute
     * check.
     */
    @Override
    public void tick() throws SurveillantException {
        synchronized (this) {
            if (null != lastEventStatMinute) {
                SesTime.change();
                if (isInCurrentMinute(lastEventStatMinute)) {
                    updateLastEventStatMinute();
                }
                else {
                    closeLastEventMinute();
                }
            }
        }
    }

    private void setLastEventStatMinute(EventTOStatistic event) {
        this.lastEventStatMinute = event;
    }

    /**
     * Both helpers read the live minute's begin, so they must run before the field is set to null.
     */
    private void computeValueToWeekWithLastEventDate() throws SurveillantException {
        computeValueToWeek(lastEventStatMinute.getDebut().getTime());
    }

    private void computeValueToHourWithLastEventDate() throws SurveillantException {
        computeValueToHour(lastEventStatMinute.getDebut().getTime());
    }

    /**
     * Creates an empty minute row; the hour and week variants below differ only in the action they
     * set, and subclasses may override any of them.
     */
    protected EventTOStatistic createEventMinute() throws SurveillantException {
        EventTOStatistic event = internalCreateEventSansAction();
        event.setAction(EventTOConstante.ACTION_STATISTIQUE_MINUTE);
        return event;
    }

    protected EventTOStatistic createWeekEvent() throws SurveillantException {
        EventTOStatistic event = internalCreateEventSansAction();
        event.setAction(EventTOConstante.ACTION_STATISTIQUE_SEMAINE);
        return event;
    }

    protected EventTOStatistic createHourEvent() throws SurveillantException {
        EventTOStatistic event = internalCreateEventSansAction();
        event.setAction(EventTOConstante.ACTION_STATISTIQUE_HEURE);
        return event;
    }

    /**
     * Lower rows of the given action that lie inside the parent period (begin at or after its
     * begin, end at or before its end), sorted ascending by begin, as setCumul expects.
     */
    protected List<EventTOStatistic> getSubEventList(EventTOStatistic eventStat, int statisticTimeType)
            throws SurveillantException {
        EventRequest request = new EventRequest();
        request.setEventType(eventTOType);
        request.setAction(statisticTimeType);
        request.setAscTimeDebut(true);
        request.setComparaisonBegin(EventRequest.Comparaison.GE);
        request.setBegin(eventStat.getDebut());
        request.setComparaisonEnd(EventRequest.Comparaison.LE);
        request.setEnd(eventStat.getFin());
        return getSurveillantMgr().getEvents(request).list();
    }

    /**
     * Fills eventStat's value and element count from its lower rows of the given action.
     */
    protected abstract void setCumul(EventTOStatistic eventStat, int statisticTimeType) throws SurveillantException;

    /**
     * By default each event counts as one, so the rows hold event counts unless a subclass returns
     * another value.
     */
    protected double getValue(SesEventObject event) {
        return 1;
    }

    protected EventTOStatistic internalCreateEventSansAction() throws SurveillantException {
        try {
            return savedEvent.newInstance();
        }
        catch (Exception e) {
            throw new SurveillantException(e);
        }
    }

    /**
     * Exact class comparison, so subclasses of the supported event class are not accepted.
     */
    @Override
    protected boolean isEventSupported(SesEventObject event) {
        return supportedEvent.equals(event.getClass());
    }
}
