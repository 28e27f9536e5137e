/*
 * Monitors auto-clean task results. convertEventTO turns the raw event into an
 * EventAutoCleanTaskResultTO. getEventTOFailed builds an EventAutoCleanTaskTOFailed from the
 * event's date and throwable, which the base class adds only when the result is not SUCCESS.
 */
package com.daldetro.surveillant.entite.surveilleur.task.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result.EventAutoCleanTaskResultTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.AbstractEventTaskTOFailed;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.EventAutoCleanTaskTOFailed;
import com.daldetro.commun.serveur.transfertobject.event.task.EventAutoCleanTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;

import java.util.Date;

public class SurveilleurAutoCleanTaskResult extends AbstractSurveilleurTask {

    public SurveilleurAutoCleanTaskResult() {
        // Binds this monitor to the auto-clean task result type constant through the parent
        // constructor.
        super(EventConstante.TYPE_AUTO_CLEAN_TASK_RESULT);
    }

    @Override
    protected EventTOWithText convertEventTO(final SesEventObject event) {
        // Passing an event of another class makes this cast throw ClassCastException.
        final EventAutoCleanTaskResult eventCast = (EventAutoCleanTaskResult) event;
        return new EventAutoCleanTaskResultTO(eventCast);
    }

    @Override
    protected AbstractEventTaskTOFailed getEventTOFailed(final EventTaskResult event) {
        // The failure object gets a new Date built from the event's date value, plus the throwable
        // returned by the event.
        return new EventAutoCleanTaskTOFailed(new Date(event.getDate()), event.getThrowable());
    }

}
