/*
 * Event reporting that sending a mail failed. It holds the failed Mail and the exception raised,
 * and shares the send-mail type and mail domain codes with EventSendMail but uses the exception
 * action code.
 */
package com.daldetro.surveillant.entite.evenement;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.surveillant.entite.mail.Mail;

public class EventSendMailException extends SesEventObject {
	private static final long serialVersionUID = -405664158391247703L;
	private final Mail mail;
	private final Exception exception;

	public EventSendMailException(Object pEvent, Exception pException, Mail pMail) {
		// type, domain and action codes
		super(pEvent, EventConstante.TYPE_SEND_MAIL, EventConstante.DOMAIN_MAIL, EventConstante.ACTION_EXCEPTION);
		exception = pException;
		mail = pMail;
	}

	public Mail getMail() {
		return mail;
	}

	public Exception getException() {
		return exception;
	}

}
