/*
 * Audit options are read and written as string key/value pairs, each call passed to one
 * PropertiesOptionsAudit object that the constructor gets for a fixed properties path.
 */
package com.daldetro.audit.entite.configuration;

import com.daldetro.commun.mixte.referenciel.option.configuration.PropertiesOptionsAudit;

/**
 * Entity containing audit configuration
 */

public class ConfigurationAudit extends AbstractConfigurationAudit {
	
	// ---------- VARIABLES PRIVEES ----------
	/** Real serialVersionUID */
	private static final long serialVersionUID = -6770069293524843937L;
	
	/** Corresponding Properties */
	private final PropertiesOptionsAudit propertiesConfigurationAudit;

	/**
	 * Public constructor
	 * 
	 */
	public ConfigurationAudit(){
		// The path is relative and fixed, and the field is final, so every later getValue and
		// setValue on this instance goes through this one object.
		propertiesConfigurationAudit = PropertiesOptionsAudit.getInstance("cfg/option/optionAudit.properties");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValue(String key) {
		return 	propertiesConfigurationAudit.getValue(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(String key, String value) {
		propertiesConfigurationAudit.setValue(key,value);
	}
}
