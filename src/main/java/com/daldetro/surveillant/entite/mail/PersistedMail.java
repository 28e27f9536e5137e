package com.daldetro.surveillant.entite.mail;

import com.daldetro.surveillant.dao.mail.IIdGetterAndSetter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A mail waiting in the queue of MailRunnable, stored in its own file until it is sent or too old.
 */
public class PersistedMail implements IIdGetterAndSetter {

	private Long id;
	private final Mail mail;
	/** the mail is dropped after this date */
	private final Date expirationDate;
	private final EnumMailPriority storePriority;
	/** languages of the recipients, the main one first */
	private List<String> languageList = new ArrayList<String>();

	public PersistedMail(Mail mail, int mailValidityDurationInMinutes, EnumMailPriority storePriority) {
		this.mail = mail;
		this.expirationDate = new Date(System.currentTimeMillis() + mailValidityDurationInMinutes * 60000L);
		this.storePriority = storePriority;
	}

	/**
	 * @return true while the validity duration given at creation has not elapsed.
	 */
	public boolean isNotOutOfDate() {
		return new Date().before(expirationDate);
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Mail getMail() {
		return mail;
	}

	public EnumMailPriority getStorePriority() {
		return storePriority;
	}

	public List<String> getLanguageList() {
		return languageList;
	}

	public void setLanguageList(List<String> languageList) {
		this.languageList = languageList;
	}

	@Override
	public String toString() {
		return "id: " + id + " " + mail + " store priority: " + storePriority + " valid until: " + expirationDate;
	}
}
