/*
 * Base for events that carry a Throwable next to the type, domain and action codes passed up to
 * SesEventObject; each subclass shown here fixes those three codes itself.
 */
package com.daldetro.commun.serveur.transfertobject.event.exception;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public abstract class AbstractEventThrowable extends SesEventObject{

	private static final long serialVersionUID = 1L;
	private Throwable        throwable;
	
	/**
	 * Runs the public constructor first, so the throwable is assigned only after SesEventObject
	 * has been built; a null throwable is stored as given.
	 */
	protected AbstractEventThrowable(Object source, Throwable throwable, int eventType, int domain, int action){
		this(source, eventType, domain, action);
		this.throwable = throwable;
	}

	public AbstractEventThrowable(Object source, int eventType, int domain, int action) {
		super(source, eventType, domain, action);
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

}
