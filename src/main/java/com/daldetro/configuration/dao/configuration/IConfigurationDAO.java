package com.daldetro.configuration.dao.configuration;

import com.daldetro.commun.mixte.service.configuration.UnknownConfigurationException;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.configuration.entite.configuration.XmlConfiguration;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistorise;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistoriseDescription;

import java.util.List;

/**
 * Access to the configurations and their history. The int passed to listerLesHistoriques is the
 * configuration's id, which is stored as the description's typeDeConfiguration. getHistorique
 * finds a record from the description's configurationHistoriseId alone. In ConfigurationDAOImpl,
 * each modifierConfiguration call also adds a history record.
 */
public interface IConfigurationDAO {

	/**
	 * Modifier une l'information de configuration
	 * @param configurationXml La nouvelle valeur à enregistrer
	 * @throws DAOException Appelé en cas d'erreur technique
	 */
	void modifierConfiguration(XmlConfiguration configurationXml) throws DAOException;

	/**
	 * Obtenir la configuration
	 * @param configurationIdentifiant L'identifaint de la configuration
	 * @return L'informatino de configuration XML
	 * @throws UnknownConfigurationException Appelé en cas lorsque la configuration est absente de la base de données
	 * @throws DAOException Appelé en cas d'erreur technique
	 */
	XmlConfiguration getConfiguration(int configurationIdentifiant) throws UnknownConfigurationException, DAOException;

	/**
	 * Lister l'historique => descriptions
	 * @param configurationIdentifiant Le type d'informaiton de configuration historisée
	 * @return La liste des descriptions historisées
	 * @throws DAOException Appelé en ca d'erreur technique
	 */
	List<XmlConfigurationHistoriseDescription> listerLesHistoriques(int configurationIdentifiant) throws DAOException;

	/**
	 * Obtenir une historique donné
	 * @param description L'identifaint de l'historique
	 * @return L'information de configuration historisée
	 * @throws UnknownConfigurationException Appelé en cas lorsque la configuration est absente de la base de données
	 * @throws DAOException Appelé en cas d'erreur technique
	 */
	XmlConfigurationHistorise getHistorique(XmlConfigurationHistoriseDescription description) throws UnknownConfigurationException, DAOException;

	/**
	 * Supprimer toutes les configurations
	 * @throws DAOException Appelé en cas d'erreur technique
	 */
	void deleteAll() throws DAOException;

}
