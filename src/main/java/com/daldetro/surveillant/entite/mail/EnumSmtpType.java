/*
 * Selects the property prefix for plain or secured SMTP; EnumSmtpKey.getKey prepends it, so SMTP
 * with "host" gives "mail.smtp.host".
 */
package com.daldetro.surveillant.entite.mail;

/**
 * Type of SMTP connection(normal or secured<br>
 * <br>
 */
public enum EnumSmtpType {

	SMTP("mail.smtp."), SECURED_SMTP("mail.smtps.");

	private final String smptPropertyPrefix;

	private EnumSmtpType(String smptPropertyPrefix) {
		this.smptPropertyPrefix = smptPropertyPrefix;
	}

	public String getSmptPropertyPrefix() {
		return smptPropertyPrefix;
	}
}
