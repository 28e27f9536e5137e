/*
 * Hibernate-backed store for XML configurations and their history. Each save through
 * modifierConfiguration writes the current row, then appends a snapshot whose description records
 * the configuration id as its type and the save time. listerLesHistoriques reads those
 * descriptions back by type, and getHistorique loads one snapshot through a description's id. In
 * every method except deleteAll, runtime errors from the template are rethrown wrapped in a
 * DAOException.
 */
package com.daldetro.configuration.dao.configuration.impl;

import com.daldetro.commun.mixte.service.configuration.UnknownConfigurationException;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.configuration.dao.configuration.IConfigurationDAO;
import com.daldetro.configuration.entite.configuration.XmlConfiguration;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistorise;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistoriseDescription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConfigurationDAOImpl extends SesHibernateDaoSupport implements IConfigurationDAO {

	/**
	 * @throws DAOException Appelé en cas d'erreur technique
	 * @see com.daldetro.configuration.dao.configuration.IConfigurationDAO#modifierConfiguration(com.daldetro.configuration.entite.configuration.XmlConfiguration)
	 */
	@Override
	public void modifierConfiguration(XmlConfiguration configuration) throws DAOException {
		try {
			logger.info("modify configuration with id: " + configuration.getId());
			// The current value is written first and the snapshot copies that same XML, so every
			// saved value also appears in the history.
			getHibernateTemplate().saveOrUpdate(configuration);
			historise(configuration);
		} catch (RuntimeException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * Historisation de la configuration
	 * @param configuration La configuration courante sous forme d'entité de données
	 */
	private void historise(XmlConfiguration configuration) {
		if (logger.isDebugEnabled()) {
			logger.debug("store for historic configuration id: " + configuration.getId());
		}
		XmlConfigurationHistorise historique = new XmlConfigurationHistorise();
		XmlConfigurationHistoriseDescription description = new XmlConfigurationHistoriseDescription();
		// The configuration id becomes the history type; for example, saving configuration 3 adds
		// a snapshot that listerLesHistoriques(3) will return.
		description.setTypeDeConfiguration(configuration.getId());
		// The save time is stamped here, so several snapshots of one configuration differ by their
		// creation date.
		description.setDateCreation(new Date(System.currentTimeMillis()));
		historique.setValeurXml(configuration.getValeurXml());
		historique.setDescription(description);
		// Only the snapshot is saved; the description is stored as its description property, which
		// is how the query below reaches typeDeConfiguration.
		getHibernateTemplate().save(historique);
	}

	/**
	 * @throws DAOException Appelé en cas d'erreur technique
	 * @see com.daldetro.configuration.dao.configuration.IConfigurationDAO#listerLesHistoriques(int)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<XmlConfigurationHistoriseDescription> listerLesHistoriques(int typeDeConfiguration) throws DAOException {
		try {
			logger.debug("list all historic of type: " + typeDeConfiguration);
			// The query selects only the description of each snapshot, not the XML, and has no
			// ordering clause, so rows come back in whatever order the database gives.
			String requete = "select historique.description from XmlConfigurationHistorise historique " + "where historique.description.typeDeConfiguration=" + typeDeConfiguration;
			List<XmlConfigurationHistoriseDescription> configurationDescriptionListe = getHibernateTemplate().find(requete);
			// A null result becomes an empty list, so callers can iterate without a null check.
			if (null == configurationDescriptionListe) {
				configurationDescriptionListe = new ArrayList<XmlConfigurationHistoriseDescription>();
			}
			return configurationDescriptionListe;
		} catch (RuntimeException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * @throws DAOException Appelé en cas d'erreur technique
	 * @throws UnknownConfigurationException Appelé en cas lorsque la configuration est absente de la base de données
	 * @see com.daldetro.configuration.dao.configuration.IConfigurationDAO#getHistorique(com.daldetro.configuration.entite.configuration.XmlConfigurationHistoriseDescription)
	 */
	@Override
	public XmlConfigurationHistorise getHistorique(XmlConfigurationHistoriseDescription description) throws UnknownConfigurationException, DAOException {
		try {
			logger.debug("get historic of configuration with description: " + description);
			// The description's configurationHistoriseId is used as the snapshot's primary key, so
			// a description returned by listerLesHistoriques leads back to its snapshot.
			XmlConfigurationHistorise configurationHistorise = getHibernateTemplate().get(XmlConfigurationHistorise.class, description.getConfigurationHistoriseId());
			if (null == configurationHistorise) {
				throw new UnknownConfigurationException("description configuration: " + description + " is not in database");
			}
			return configurationHistorise;
		} catch (RuntimeException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * @throws DAOException Appelé en cas d'erreur technique
	 * @throws UnknownConfigurationException Appelé en cas lorsque la configuration est absente de la base de données
	 * @see com.daldetro.configuration.dao.configuration.IConfigurationDAO#getConfiguration(int)
	 */
	@Override
	public XmlConfiguration getConfiguration(int identifiant) throws UnknownConfigurationException, DAOException {
		try {
			logger.debug("get configuration with id: " + identifiant);
			XmlConfiguration configuration = getHibernateTemplate().get(XmlConfiguration.class, identifiant);
			if (null == configuration) {
				throw new UnknownConfigurationException("configuration with id: " + identifiant + " is not in database");
			}
			// Evicting detaches the entity from the session, so changes a caller makes to it are
			// not flushed on their own and must be saved through modifierConfiguration.
			getHibernateTemplate().evict(configuration);
			return configuration;
		} catch (RuntimeException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * @throws DAOException Appelé en cas d'erreur technique
	 * @see com.daldetro.configuration.dao.configuration.IConfigurationDAO#deleteAll()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void deleteAll() throws DAOException {
		// Every configuration row is loaded into memory first, and then the whole list is handed
		// to the template for deletion.
		getHibernateTemplate().deleteAll(getHibernateTemplate().loadAll(XmlConfiguration.class));
	}

}
