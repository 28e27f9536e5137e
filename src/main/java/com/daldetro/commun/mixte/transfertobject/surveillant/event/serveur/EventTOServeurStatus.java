/*
 * Wraps a server status as a toggle event with status. Every constructor passes the same three
 * fixed integer arguments to the superclass, whether it is used alone, with a status set
 * afterwards, or alongside an existing status event.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur;

import com.daldetro.commun.mixte.transfertobject.event.AbstractEventStatus;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;

public class EventTOServeurStatus extends EventTOToggleAvecStatus {

	private static final long serialVersionUID = 1L;

	public EventTOServeurStatus() {
		super(Integer.valueOf(13), Integer.valueOf(1), Integer.valueOf(1));
	}
	public EventTOServeurStatus(EventConstante.Status status) {
		this();
		this.setStatusCourant(status);
	}
	public EventTOServeurStatus(AbstractEventStatus event) {
		super(Integer.valueOf(13), Integer.valueOf(1), Integer.valueOf(1),event);
	}
}
