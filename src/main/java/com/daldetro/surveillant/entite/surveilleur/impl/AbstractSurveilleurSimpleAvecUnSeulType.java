/*
 * Stores one text event per matching source event through the monitoring manager, with optional
 * throttling. After the type check, doPerform converts and stores the event unless the minimum
 * interval since the last store has not elapsed. The interval is set through
 * setEventTimerToUpdateLastEvent, and -1 turns throttling off.
 */
package com.daldetro.surveillant.entite.surveilleur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.technical.time.SesTime;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurSupportOneType;

/**
 * Implementation surveilleur simple qui enregistre un EventTOWithText en base suite à un évenement.
 * 
 */
public abstract class AbstractSurveilleurSimpleAvecUnSeulType<T extends EventTOWithText>
        extends AbstractSurveilleurAvecUnSeulType<EventTOWithText> implements ISurveilleurSupportOneType {

    /**
     * Minimum milliseconds between two stored events; -1 stores every supported event.
     */
    private long eventTimerToUpdateLastEvent = -1;

    /**
     * Time in ms of the last store; it changes only when an event is actually stored.
     */
    private transient long lastUpdateOfLastEventMinute = -1;

    protected AbstractSurveilleurSimpleAvecUnSeulType(int supportedType) {
        super(supportedType);
    }

    @Override
    protected boolean doPerform(SesEventObject event) throws SurveillantException {
        // Example: with a timer of 60000 and a last store at 100000, an event at 130000 is dropped
        // (30000 < 60000), while one at 160000 is stored.
        if (eventTimerToUpdateLastEvent == -1 || SesTime.ms() - lastUpdateOfLastEventMinute >= eventTimerToUpdateLastEvent) {
            lastUpdateOfLastEventMinute = SesTime.ms();
            EventTOWithText eventTO = convertEventTO(event);
            getSurveillantMgr().addEvenementSansDuree(eventTO);
            return true;
        }
        return false;
    }

    protected boolean isEventSupported(SesEventObject event) {
        return supportedType == event.getEventType();
    }

    public int getSupportedType() {
        return supportedType;
    }

    protected abstract EventTOWithText convertEventTO(SesEventObject event);

    public long getEventTimerToUpdateLastEvent() {
        return eventTimerToUpdateLastEvent;
    }

    public void setEventTimerToUpdateLastEvent(long eventTimerToUpdateLastEvent) {
        this.eventTimerToUpdateLastEvent = eventTimerToUpdateLastEvent;
    }
}
