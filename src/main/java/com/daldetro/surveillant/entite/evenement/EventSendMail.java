/*
 * Event announcing a mail to send. It carries the Mail plus the sending options: the target
 * languages, how many minutes the mail stays valid and the priority it is stored with.
 */
package com.daldetro.surveillant.entite.evenement;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.surveillant.entite.mail.EnumMailPriority;
import com.daldetro.surveillant.entite.mail.Mail;

import java.util.ArrayList;
import java.util.List;

public class EventSendMail extends SesEventObject {
	private static final long serialVersionUID = -405664153391247703L;
	private final Mail mail;
	/**
	 * Starts empty; the setter stores the given list itself rather than a copy, and the getter
	 * returns that same list.
	 */
	private List<String> languageList = new ArrayList<>();
	/**
	 * 1440 minutes equals 24 hours, the validity used unless the setter changes it.
	 */
	private int mailValidityDurationInMinutes = 1440;
	private EnumMailPriority storePriority = EnumMailPriority.NORMAL;

	public EventSendMail(Object pEvent, Mail pMail) {
		// type, domain and action codes
		super(pEvent, EventConstante.TYPE_SEND_MAIL, EventConstante.DOMAIN_MAIL, EventConstante.ACTION_CREE);
		mail = pMail;
	}

	public Mail getMail() {
		return mail;
	}

	public List<String> getLanguageList() {
		return languageList;
	}

	public void setLanguageList(List<String> languageList) {
		this.languageList = languageList;
	}

	public int getMailValidityDurationInMinutes() {
		return mailValidityDurationInMinutes;
	}

	public void setMailValidityDurationInMinutes(int mailValidityDurationInMinutes) {
		this.mailValidityDurationInMinutes = mailValidityDurationInMinutes;
	}

	public EnumMailPriority getStorePriority() {
		return storePriority;
	}

	public void setStorePriority(EnumMailPriority storePriority) {
		this.storePriority = storePriority;
	}

}
