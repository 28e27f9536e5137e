package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Carries the failure cause, stored unchecked and final.
 */
public class EventSendToShelfLabelFailed extends SesEventObject {

	private static final long serialVersionUID = 3540483002273704172L;
	private final Throwable throwable;

	public EventSendToShelfLabelFailed(Object source, Throwable throwable) {
		super(source, 98, 8, 14);
		this.throwable = throwable;
	}
	public Throwable getThrowable() {
		return throwable;
	}
}
