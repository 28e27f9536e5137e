/*
 * Base for monitors of task-result events. Each event first goes through the parent's doPerform.
 * When the result is not SUCCESS, getSurveillantMgr() also receives a failure object that the
 * subclass builds in getEventTOFailed. Subclasses pass their event type constant to the
 * constructor and supply both the normal conversion and the failure object.
 */
package com.daldetro.surveillant.entite.surveilleur.task.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result.EventTaskTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.AbstractEventTaskTOFailed;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurSimpleAvecUnSeulType;

public abstract class AbstractSurveilleurTask extends AbstractSurveilleurSimpleAvecUnSeulType<EventTaskTO> {

    protected AbstractSurveilleurTask(final int type) {
        super(type);
    }

    @Override
    protected boolean doPerform(final SesEventObject event) throws SurveillantException {

        // The parent runs before the result is checked, so a failed task still gets the parent's
        // normal handling.
        final boolean parentResult = super.doPerform(event);

        final EventTaskResult taskResult = (EventTaskResult) event;
        // getResult() must not be null, since equals is called on it; the cast above also requires
        // every event here to be an EventTaskResult.
        if (taskResult.getResult().equals(EventTaskResult.Result.SUCCESS)) {
            return parentResult;
        }

        // A failed task also raises a dedicated failure event
        getSurveillantMgr().addEvenement(getEventTOFailed(taskResult));

        // After a failure the method returns true even if the parent returned false.
        return true;

    }

    protected abstract AbstractEventTaskTOFailed getEventTOFailed(final EventTaskResult event);

}
