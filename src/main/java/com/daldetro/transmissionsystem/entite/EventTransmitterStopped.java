/*
 * An event object that carries the cause a transmitter stop was reported with; the cause stays
 * null when only the protected constructor is used.
 */
package com.daldetro.transmissionsystem.entite;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;

public class EventTransmitterStopped  extends SesEventObject {

	private static final long serialVersionUID = 1L;
	
	private EnumTransmissionStopCause cause;

	protected EventTransmitterStopped(Object source) {
		// The first fixed value differs from the start event's, and the second is the same.
		super(source, 34, 2);
	}
	
	public EventTransmitterStopped(Object source,EnumTransmissionStopCause cause) {
		this(source);
		this.cause=cause;
	}

	public EnumTransmissionStopCause getTransmissionStopCause() {
		return cause;
	}
	
	

}
