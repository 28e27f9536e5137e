package com.daldetro.surveillant.entite.mail;

/**
 * Keys of the mail queue settings file read by MailRunnable. A missing key keeps the
 * MailRunnable default.
 */
public enum EnumConfigurationMail {

	/** number of mails kept waiting */
	MAX_STORED_MAIL_COUNT("maxStoredMailCount"),
	/** number of mails kept waiting when they are all important */
	MAX_IMPORTANT_STORED_MAIL_COUNT("maxImportantStoredMailCount"),
	/** number of mails sent in one time unit */
	MAX_SENT_MAIL_COUNT_PER_TIME_UNIT("maxSentMailCountPerTimeUnit"),
	/** number of important mails sent in one time unit */
	MAX_IMPORTANT_SENT_MAIL_COUNT_PER_TIME_UNIT("maxImportantSentMailCountPerTimeUnit"),
	/** time unit, in minutes */
	TIME_UNIT("timeUnit"),
	/** time between two checks of the mails to send, in milliseconds */
	MAIL_TO_SEND_CHECK_INTERVAL("mailToSendCheckInterval");

	private final String key;

	private EnumConfigurationMail(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
