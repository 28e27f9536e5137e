/*
 * Holds, unchanged after construction, a persistence startup state together with an exception
 * describing its cause.
 */
package com.daldetro.emissionpersistence;

public class EtatDemarragePersistence {
	private final Enum_EtatDemarragePersistence state;
	private final Exception cause;
	
	public EtatDemarragePersistence(Enum_EtatDemarragePersistence state, Exception cause) {
		super();
		this.state = state;
		this.cause = cause;
	}
	
	public Enum_EtatDemarragePersistence getState() {
		return state;
	}
	
	public Exception getCause() {
		return cause;
	}
	
}
