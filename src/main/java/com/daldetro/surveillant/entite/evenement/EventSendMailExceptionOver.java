package com.daldetro.surveillant.entite.evenement;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * <p>
 * Emitted when the {@link Exception} limit is overrun.<br>
 * <br>
 */
public class EventSendMailExceptionOver extends SesEventObject {
	private static final long serialVersionUID = -4056641533912457703L;

	/**
	 * Carries only its source; action 16 distinguishes it from the other mail events sharing 89
	 * and 20.
	 */
	public EventSendMailExceptionOver(Object pEvent) {
		// type, domain and action codes
		super(pEvent, EventConstante.TYPE_SEND_MAIL, EventConstante.DOMAIN_MAIL, EventConstante.ACTION_EXCEPTION_OVER);
	}

}
