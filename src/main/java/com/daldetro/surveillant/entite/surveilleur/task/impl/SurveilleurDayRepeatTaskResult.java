/*
 * Monitors day-repeat task results. convertEventTO wraps the raw event in an
 * EventDayRepeatTaskResultTO. When the base class sees a non-SUCCESS result, getEventTOFailed
 * supplies an EventDayRepeatTaskTOFailed holding the task's date and throwable.
 */
package com.daldetro.surveillant.entite.surveilleur.task.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result.EventDayRepeatTaskResultTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.AbstractEventTaskTOFailed;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.EventDayRepeatTaskTOFailed;
import com.daldetro.commun.serveur.transfertobject.event.task.EventDayRepeatTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;

import java.util.Date;

public class SurveilleurDayRepeatTaskResult extends AbstractSurveilleurTask {

    public SurveilleurDayRepeatTaskResult() {
        // The day-repeat task result constant is the type handed to the parent.
        super(EventConstante.TYPE_DAY_REPEAT_TASK_RESULT);
    }

    @Override
    protected EventTOWithText convertEventTO(final SesEventObject event) {
        // Any event that is not an EventDayRepeatTaskResult throws ClassCastException here.
        final EventDayRepeatTaskResult eventDayRepeatTaskResult = (EventDayRepeatTaskResult) event;
        return new EventDayRepeatTaskResultTO(eventDayRepeatTaskResult);
    }


    @Override
    protected AbstractEventTaskTOFailed getEventTOFailed(final EventTaskResult event) {
        // A fresh Date is created from event.getDate(), so the failure object holds its own Date
        // instance, alongside the event's throwable.
        return new EventDayRepeatTaskTOFailed(new Date(event.getDate()), event.getThrowable());
    }

}
