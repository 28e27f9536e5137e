/*
 * Monitors shutdown task results. convertEventTO produces an EventShutdownTaskResultTO from each
 * event. getEventTOFailed produces the EventShutdownTaskTOFailed that the base class adds when the
 * result is not SUCCESS, carrying the task's date and throwable.
 */
package com.daldetro.surveillant.entite.surveilleur.task.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result.EventShutdownTaskResultTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.AbstractEventTaskTOFailed;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.EventShutdownTaskTOFailed;
import com.daldetro.commun.serveur.transfertobject.event.task.EventShutdownTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;

import java.util.Date;

public class SurveilleurShutdownTaskResult extends AbstractSurveilleurTask {

    public SurveilleurShutdownTaskResult() {
        // The shutdown task result constant passed up is the event type this monitor is built for.
        super(EventConstante.TYPE_SHUTDOWN_TASK_RESULT);
    }

    @Override
    protected EventTOWithText convertEventTO(final SesEventObject event) {
        // Only EventShutdownTaskResult instances get past this cast; anything else throws
        // ClassCastException.
        final EventShutdownTaskResult eventTaskResult = (EventShutdownTaskResult) event;
        return new EventShutdownTaskResultTO(eventTaskResult);
    }

    @Override
    protected AbstractEventTaskTOFailed getEventTOFailed(final EventTaskResult event) {
        // A new Date is made from the event's date value, and the event's throwable is passed
        // along unchanged.
        return new EventShutdownTaskTOFailed(new Date(event.getDate()), event.getThrowable());
    }

}
