package com.daldetro.surveillant.entite.mail;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.surveillant.entite.evenement.EventSendMail;
import com.daldetro.surveillant.service.SurveillantServiceLocator;

import java.io.IOException;

/**
 * Generic notifier sending a mail to notify an event.<br>
 * Subclasses may override {@link #gimeContextData} and {@link #enhanceMail} in order to interact with the mail before it is sent.
 * 
 * @param <T>
 *            The precise type of event handled by the notifier
 * 
 * @see INotifierEvent
 */
public class NotifierEventNotifyMail<T extends IEventTO> implements INotifierEvent<T> {

	/**
	 * The same parameter object is shared by every notification, so the address file is loaded
	 * into it only once.
	 */
	private final MailParameter mailParameter;

	@Override
	public void notifyEvent(T event) throws SurveillantException {
		try {
			Mail mail = mailParameter.toMail(gimeContextData(event));
			EventSendMail eventSendMail = new EventSendMail(this, mail);
			// This must follow toMail, which loads the address file; gimeLanguageList does not
			// load it.
			eventSendMail.setLanguageList(mailParameter.gimeLanguageList());
			eventSendMail.setMailValidityDurationInMinutes(mailParameter.getMailValidityDurationInMinutes());
			// Runs after the event is built but before it is fired. The language list is not
			// recomputed afterwards.
			enhanceMail(mail, event);
			SurveillantServiceLocator.gimeBusEvent().fire(eventSendMail);
		} catch (IOException e) {
			// An IOException while reading the address file is reported as a SurveillantException.
			throw new SurveillantException(e);
		}
	}

	/**
	 * Hook to complete the mail before it is sent. Does nothing by default.
	 * 
	 * @param mail
	 *            The mail built from the mail parameters
	 * @param event
	 *            The event being notified
	 */
	public void enhanceMail(Mail mail, T event) {
		/* For override only. Implement it directly in each notifier that requires it. */
	}

	/**
	 * Hook providing the data context of the mail to be sent.
	 * 
	 * @param event
	 *            The event being notified
	 * @return The data to be placed in the mail context, null by default
	 * @throws SurveillantException
	 *             If the context data cannot be created
	 */
	public Object gimeContextData(T event) throws SurveillantException {
		return null;
	}

	public NotifierEventNotifyMail(MailParameter mailParameter) {
		super();
		this.mailParameter = mailParameter;
	}

	public MailParameter getMailParameter() {
		return mailParameter;
	}

}
