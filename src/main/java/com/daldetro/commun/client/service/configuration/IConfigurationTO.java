package com.daldetro.commun.client.service.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.serveur.configuration.IServeurConfigurationDelegate;

/**
 * Interface of all configuration
 */
public interface IConfigurationTO {
	/**
	 * Sauvegarde la configuration dans le systeme ciblé.
	 * 
	 * @throws SesTechnicalException
	 */
	public void save() throws SesTechnicalException;

	/**
	 * This method is used to improve troubleshooting capabilities
	 * 
	 * @return ConfigurationTO source name
	 */
	public String getSourceName();

	/**
	 * Transfer the server session configuration delegate
	 * 
	 * @param serveurConfiguration the server session configuration delegate
	 */
	public void setServeurConfiguration(IServeurConfigurationDelegate serveurConfiguration);
}
