/*
 * Monitors shelf-label dump task results. Each event is converted to an
 * EventDumpShelfLabelTaskResultTO. For results other than SUCCESS, the base class also adds the
 * EventDumpShelfLabelTaskTOFailed built here from the event's date and throwable.
 */
package com.daldetro.surveillant.entite.surveilleur.task.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result.EventDumpShelfLabelTaskResultTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.AbstractEventTaskTOFailed;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.EventDumpShelfLabelTaskTOFailed;
import com.daldetro.commun.serveur.transfertobject.event.task.EventDumpShelfLabelTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;

import java.util.Date;

public class SurveilleurDumpShelfLabelTaskResult extends AbstractSurveilleurTask {

	public SurveilleurDumpShelfLabelTaskResult() {
		// Registers the dump shelf label task result type constant with the parent.
		super(EventConstante.TYPE_DUMP_SHELF_LABEL_TASK_RESULT);
	}

	@Override
	protected EventTOWithText convertEventTO(SesEventObject event) {
		// The cast requires an EventDumpShelfLabelTaskResult; other classes raise
		// ClassCastException.
		final EventDumpShelfLabelTaskResult eventSpecial = (EventDumpShelfLabelTaskResult) event;
		return new EventDumpShelfLabelTaskResultTO(eventSpecial);
	}

    @Override
    protected AbstractEventTaskTOFailed getEventTOFailed(final EventTaskResult event) {
        // The failure object is built from a new Date made from the event's date value and from
        // the throwable the event carries.
        return new EventDumpShelfLabelTaskTOFailed(new Date(event.getDate()), event.getThrowable());
    }

}
