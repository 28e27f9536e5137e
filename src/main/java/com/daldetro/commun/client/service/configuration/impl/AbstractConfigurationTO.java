/*
 * Base for configuration objects backed by a properties file. It names its source after the file
 * and saves through the file writer. It also holds a server configuration delegate that subclasses
 * query for default values through getDefaultValue.
 */
package com.daldetro.commun.client.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.IConfigurationTO;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.serveur.configuration.IServeurConfigurationDelegate;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.IOException;

public abstract class AbstractConfigurationTO extends PropertiesFile implements IConfigurationTO {

	/**
	 * Stays null until setServeurConfiguration is called; the subclasses then answer every default
	 * lookup with null.
	 */
	protected IServeurConfigurationDelegate serverConfiguration = null;

	public String getSourceName() {
		return super.getFileName();
	}

	/**
	 * Any IOException from writing is rethrown wrapped in SesTechnicalException, so callers only
	 * handle the technical exception type.
	 */
	public void save() throws SesTechnicalException {
		try {
			super.writePropertyFile();
		} catch (IOException ioException) {
			throw new SesTechnicalException(ioException);
		}

	}

	public void setServeurConfiguration(IServeurConfigurationDelegate serveurConfiguration) {
		this.serverConfiguration = serveurConfiguration;
	}

	protected abstract String getDefaultValue(String key);
}
