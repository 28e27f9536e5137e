/*
 * Serializable startup result that pairs a startup state with an exception. Both constructors
 * store a new EmissionException: one wraps the given cause, and the other uses the state's name as
 * its message. As a result getException is non-null until setException replaces it, and isError
 * depends only on the state's flag.
 */
package com.daldetro.emission.entite;

import com.daldetro.emission.service.EmissionException;

import java.io.Serializable;

public class EtatDemarrageMessageMgr implements Serializable {

	private static final long serialVersionUID = 8910864820579830622L;

	private EnumEtatDemarrageMessageMgr etatDemarrageMessageMgr;

	private Exception exception;

	public EtatDemarrageMessageMgr(final EnumEtatDemarrageMessageMgr etatDemarrageMessageMgr, final Exception exception) {
		super();
		// The exception is kept whatever the state; isError never looks at it.
		this.exception = new EmissionException(exception);
		this.etatDemarrageMessageMgr = etatDemarrageMessageMgr;
	}

	public EtatDemarrageMessageMgr(final EnumEtatDemarrageMessageMgr etatDemarrageMessageMgr) {
		super();
		exception = new EmissionException(etatDemarrageMessageMgr.name());
		this.etatDemarrageMessageMgr = etatDemarrageMessageMgr;
	}

	public EnumEtatDemarrageMessageMgr getEtatDemarrageMessageMgr() {
		return etatDemarrageMessageMgr;
	}

	public void setEtatDemarrageMessageMgr(final EnumEtatDemarrageMessageMgr etatDemarrageMessageMgr) {
		this.etatDemarrageMessageMgr = etatDemarrageMessageMgr;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(final EmissionException exception) {
		this.exception = exception;
	}

	public boolean isError() {
		return etatDemarrageMessageMgr.isError();
	}
}
