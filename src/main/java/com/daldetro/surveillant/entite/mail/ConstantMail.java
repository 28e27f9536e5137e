/*
 * Shared string constants for building mail: property keys and defaults read from the mail
 * configuration, translation keys, and the markers that MailHelper.translate uses for nested keys.
 */
package com.daldetro.surveillant.entite.mail;

/**
 * Constants relative to mail.<br>
 */
public class ConstantMail {
	public static final String LINE_RETURN = "\r\n";

	// configuration file + parameter
	public static final String DEFAULT_MAIL_PARAMETER_TYPE = "DEFAULT";
	public static final String DEFAULT_LANGUAGE_PROPERTY = "GROUP-DEFAULT.LANGUAGE";
	public static final String FROM_PROPERTY = "FROM";
	public static final String LANGUAGE_PROPERTY_SUFFIX = ".LANGUAGE";
	/**
	 * Group name that MailAddressGroup.gimeLanguageSet skips when it collects languages.
	 */
	public static final String NONE_GROUP = "NONE";
	public static final String DEFAULT_LANGUAGE = "EN";

	public static final String DEFAULT_MAIL_SUBJECT_KEY = "Surveillant.Mail.Subject.Generic";
	public static final String DEFAULT_MAIL_CONTENT_KEY = "Surveillant.Mail.Content.Generic";
	public static final String  MAIL_TOO_MANY_MAIL_SENT_CONTENT= "Surveillant.Mail.Content.Too.Many.Mail.Sent";
	public static final String  MAIL_TOO_MANY_MAIL_SENT_SUBJECT= "Surveillant.Mail.Content.Too.Many.Mail.Subject";
	/**
	 * A text such as "[translation-key=K]" is replaced by the translation of K.
	 */
	public static final String MAIL_TRANSLATION_KEY_START = "[translation-key=";
	public static final String MAIL_TRANSLATION_KEY_END = "]";
	/**
	 * Two CRLF line breaks, a row of asterisks, then two more CRLF line breaks.
	 */
	public static final String TRANSLATION_SEPARATOR = LINE_RETURN+LINE_RETURN+"***********************************************"+LINE_RETURN+LINE_RETURN;
}
