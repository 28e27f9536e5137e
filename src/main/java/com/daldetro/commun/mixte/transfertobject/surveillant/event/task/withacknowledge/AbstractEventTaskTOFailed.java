/*
 * Shared base for acknowledgeable task failure events. Both constructors only forward the event
 * type, start date and throwable to the throwable-aware superclass.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledgeForThrowable;

import java.util.Date;

public abstract class AbstractEventTaskTOFailed extends AbstractEventTOWithAcknowledgeForThrowable {

	private static final long serialVersionUID = 1L;


	public AbstractEventTaskTOFailed() {
		super();
	}

	public AbstractEventTaskTOFailed(int eventType, Date debut, Throwable throwable) {
		super(eventType, debut, throwable);
	}
}
