package com.daldetro.configuration.entite.configuration;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

/**
 * Objet d'historisation de la configuration
 */
public class XmlConfigurationHistorise extends SesPersistentObject {


	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	private String valeurXml;
	/**
	 * Holds the history id, creation date and type used to find this record.
	 */
	private XmlConfigurationHistoriseDescription description;

	/**
	 * @return la valeur
	 */
	public String getValeurXml() {
		return valeurXml;
	}

	/**
	 * @return le descriptif
	 */
	public XmlConfigurationHistoriseDescription getDescription() {
		return description;
	}

	/**
	 * @param valeurXml la valeur à enregistrer
	 */
	public void setValeurXml(String valeurXml) {
		this.valeurXml = valeurXml;
	}

	/**
	 * @param description la descirption à enregistrer
	 */
	public void setDescription(XmlConfigurationHistoriseDescription description) {
		this.description = description;
	}

	/**
	 * @return la représentation textuelle
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return super.toString() + " ; [description: " + description + "] ; xml: " + valeurXml;
	}

	/**
	 * @return le code de hachage
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses only the XML and the description, not the inherited fields, in keeping with equals.
		int hash = 2;
		hash = 31 * hash + (null == valeurXml ? 0 : valeurXml.hashCode());
		hash = 31 * hash + (null == description ? 0 : description.hashCode());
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
		XmlConfigurationHistorise other = (XmlConfigurationHistorise) obj;
		// Two records are equal when their XML and descriptions are equal, whatever their
		// inherited id.
		if (valeurXml != other.valeurXml && (valeurXml == null || !valeurXml.equals(other.valeurXml))) {
			return false;
		}
		if (description == null) {
			// A null description matches only another null description.
			return other.description == null;
		}
		return description.equals(other.description);
	}

}
