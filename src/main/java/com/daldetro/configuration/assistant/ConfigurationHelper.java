package com.daldetro.configuration.assistant;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistoriseDescription;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistoriseDescription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Converts between the history description entity and its transfer object; dates are copied so the
 * two objects never share one Date.
 */
public class ConfigurationHelper {

	/**
	 * Méthode permettant de créer une description de configuration sur une configuration technique
	 * @param description L'entité technique
	 * @return La description de l'historique de la configuration
	 */
	public static ConfigurationHistoriseDescription getConfigurationHistoriseDescription(XmlConfigurationHistoriseDescription description) {
		if (null == description) {
			return null;
		}
		ConfigurationHistoriseDescription resultat = new ConfigurationHistoriseDescription();
		resultat.setConfigurationHistoriseId(description.getConfigurationHistoriseId());
		// Date is mutable, so the clone keeps later changes on either side apart; a null creation
		// date throws NullPointerException here.
		resultat.setDateCreation((Date)description.getDateCreation().clone());
		resultat.setTypeDeConfiguration(AbstractConfiguration.ConfigurationType.valueOf(description.getTypeDeConfiguration()));
		return resultat;
	}

	/**
	 * Méthode retournant la description technique de l'historique d'une configuration
	 * @param description La description de la configuration
	 * @return La description technique de l'historique de la configuration
	 */
	public static XmlConfigurationHistoriseDescription getXmlConfigurationHistoriseDescription(ConfigurationHistoriseDescription description) {
		if (null == description) {
			return null;
		}
		XmlConfigurationHistoriseDescription resultat = new XmlConfigurationHistoriseDescription();
		resultat.setConfigurationHistoriseId(description.getConfigurationHistoriseId());
		resultat.setDateCreation((Date)description.getDateCreation().clone());
		// Stores the enum's database id as an int; the opposite conversion turns that int back
		// into the enum through valueOf.
		resultat.setTypeDeConfiguration(description.getTypeDeConfiguration().getDatabaseConfigurationId());
		return resultat;
	}

	/**
	 * Convertisseur de liste de descriptions techniques en liste de descriptions de configuration
	 * @param liste La liste de descriptions techniques à convertir
	 * @return La liste de descriptions
	 */
	public static List<ConfigurationHistoriseDescription> getListeConfigurationHistoriseDescription(List<XmlConfigurationHistoriseDescription> liste) {
		List<ConfigurationHistoriseDescription> resultat = new ArrayList<ConfigurationHistoriseDescription>();
		// A null list yields an empty list, never null; null elements become null entries, keeping
		// the same size and order.
		if (null != liste) {
			for (XmlConfigurationHistoriseDescription description : liste) {
				resultat.add(getConfigurationHistoriseDescription(description));
			}
		}
		return resultat;
	}

}
