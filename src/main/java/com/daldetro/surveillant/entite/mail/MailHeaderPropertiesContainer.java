package com.daldetro.surveillant.entite.mail;

import java.util.Properties;

/**
 * Extra headers added to each mail (e.g. "X-Priority"), as set in the mail context.
 */
public class MailHeaderPropertiesContainer {

	private Properties properties = new Properties();

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
