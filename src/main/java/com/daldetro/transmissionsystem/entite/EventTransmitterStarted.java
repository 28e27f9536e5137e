/*
 * An event object that carries the cause a transmitter start was reported with; the cause stays
 * null when only the protected constructor is used.
 */
package com.daldetro.transmissionsystem.entite;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;

public class EventTransmitterStarted  extends SesEventObject {

	private static final long serialVersionUID = 1L;

	private EnumTransmissionStartCause cause;

	protected EventTransmitterStarted(Object source) {
		// Every instance passes these same fixed values to the superclass.
		super(source, 90, 2);
	}

	public EventTransmitterStarted(Object source,EnumTransmissionStartCause cause) {
		this(source);
		this.cause=cause;
	}

	public EnumTransmissionStartCause getTransmissionStartCause() {
		return cause;
	}


}
