package com.daldetro.audit.entite.configuration;

import java.io.Serializable;

/**
 * Abstract entity containing audit configuration
 */
public abstract class AbstractConfigurationAudit implements Serializable{

	// ---------- VARIABLES PRIVEES ----------
	/** Real serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	// ---------- METHODES PUBLIQUES ----------
	/**
	 * Donne la valeur associée à la propriété key
	 * @param key clé de la propriété
	 * @return  String
	 */
	public abstract String getValue(String key);

	/** Affecte une valeur à une clé de la propriété
	 * @param key clé de la propriété
	 * @param value valeur de la propriété
	 */
	public abstract void setValue(String key, String value);
	
}
