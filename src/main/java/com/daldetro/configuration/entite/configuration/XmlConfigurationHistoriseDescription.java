package com.daldetro.configuration.entite.configuration;

import java.util.Date;

/**
 * Description de l'historique
 */
public class XmlConfigurationHistoriseDescription {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a value is set.
	 */
	private Integer configurationHistoriseId;
	private Date dateCreation;
	/**
	 * Holds the id of the configuration this history belongs to, as set by ConfigurationDAOImpl.
	 */
	private int typeDeConfiguration;

	/**
	 * @return le type
	 */
	public int getTypeDeConfiguration() {
		return typeDeConfiguration;
	}

	/**
	 * @param configurationType le type à enregistrer
	 */
	public void setTypeDeConfiguration(int configurationType) {
		typeDeConfiguration = configurationType;
	}

	/**
	 * @return la date
	 */
	public Date getDateCreation() {
		return dateCreation;
	}

	/**
	 * @param date la date à enregistrer
	 */
	public void setDateCreation(Date date) {
		// Keeps the given Date without copying it, so the caller must not change it afterwards;
		// ConfigurationHelper passes a clone.
		dateCreation = date;
	}

	/**
	 * @return l'identifiant
	 */
	public Integer getConfigurationHistoriseId() {
		return configurationHistoriseId;
	}

	/**
	 * @param configurationHistoriseId l'Identifiant à enregistrer
	 */
	public void setConfigurationHistoriseId(Integer configurationHistoriseId) {
		this.configurationHistoriseId = configurationHistoriseId;
	}

	/**
	 * @return la représentation textuelle
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "configuration id: " + configurationHistoriseId + " ; creation date: " + dateCreation + " ; configuration type: " + typeDeConfiguration;
	}

	/**
	 * @return le code de hachage
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 2;
		hash = 31 * hash + (null == configurationHistoriseId ? 0 : configurationHistoriseId.hashCode());
		hash = 31 * hash + (null == dateCreation ? 0 : dateCreation.hashCode());
		// The int is added as is. With a null id, a null date and type 3: 2 gives 62, then 1922,
		// then 31*1922+3 = 59585.
		hash = 31 * hash + typeDeConfiguration;
		return hash;
	}

	/**
	 * Méthode de comparaison
	 * @param obj L'objet à comparer
	 * @return oui ou non
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!getClass().equals(obj.getClass())) {
			return false;
		}
		XmlConfigurationHistoriseDescription other = (XmlConfigurationHistoriseDescription) obj;
		// The != test covers two nulls or the same Integer; equals then compares by value, so
		// Integers with the same value are equal even when they are different objects.
		if (configurationHistoriseId != other.configurationHistoriseId && (configurationHistoriseId == null || !configurationHistoriseId.equals(other.configurationHistoriseId))) {
			return false;
		}
		// Date.equals compares the time in milliseconds. The dates are mutable, so changing one
		// changes equals and hashCode.
		if (dateCreation != other.dateCreation && (dateCreation == null || !dateCreation.equals(other.dateCreation))) {
			return false;
		}
		return typeDeConfiguration == other.typeDeConfiguration;
	}
	
}
