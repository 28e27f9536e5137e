package com.daldetro.surveillant.entite.mail;

/**
 * Recipient types(to, cc, bcc, reply to a mail<br>
 * <br>
 */
public enum EnumRecipientType {
	TO, CC, BCC, REPLY_TO;

	/**
	 * Appended to a parameter type to form a property key, e.g. "DEFAULT" gives
	 * "DEFAULT.REPLY_TO".
	 */
	private final String suffix = "." + name();

	public String getSuffix() {
		return suffix;
	}

}
