/*
 * Base for command-line tools that push a handheld configuration built for one version type to a
 * device. The constructor registers the shared Spring contexts. execute then runs initialize,
 * which adds the bimode label contexts, fetches the label configuration and the IDPManager bean,
 * and reads the connection resource from a properties file. initialize also sets the manager's
 * version and builds the matching configuration, and configureDP finally sends it. Subclasses
 * supply only the version, through getVersionConfig.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.service.DPManagerException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class AbstractConfigurePortableBiMode {

	protected static final Logger LOGGER = Logger
			.getLogger(AbstractConfigurePortableBiMode.class);

	private transient SesDeviceResource sesDeviceResource;
	private transient DPConfigurationTO configurationTO;
	private transient IEtiquetteConfigurationTO etiquetteConfiguration;
	private transient DPManager manager;

	/**
	 * The contexts must be registered before initialize asks ContextFactory for beans; the label
	 * contexts are added later, in initialize.
	 */
	protected AbstractConfigurePortableBiMode() throws ContextException {
		ContextFactory.getInstance().addXMLApplicationContext(
				"spring-configuration.xml",
				"ctx/dp/application-context-dp.xml",
				"ctx/commun/application-context-commun.xml");
	}

	protected void execute() throws SesTechnicalException {
		LOGGER.info("begin");
		this.initialize();
		this.configureDP();
		LOGGER.info("end");
	}

	protected void initialize() throws ContextException, SesTechnicalException {
		final ContextFactory contextFactory = ContextFactory.getInstance();
		contextFactory
				.addXMLApplicationContext(
						"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2v4-context.xml",
						"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/bimode/etiquette-v2v4.xml");
		final EnumTypeVersion versionConfig = this.getVersionConfig();
		this.etiquetteConfiguration = (IEtiquetteConfigurationTO) contextFactory
				.getRessource("EtiquetteConfigurationTO");
		this.manager = (DPManager) ContextFactory.getInstance().getRessource(
				"IDPManager");
		this.sesDeviceResource = this.getConnexionConfiguration();
		// The manager and the built configuration take the same version from getVersionConfig, so
		// the configuration sent matches the manager's version.
		this.manager.setJeegyVersion(versionConfig);
		this.configurationTO = DpConfigurationUtil
				.createDpConfiguration(versionConfig);
	}

	/**
	 * Relies on initialize having filled the fields; called alone, they are still null.
	 */
	protected void configureDP() throws DPManagerException, ConnexionException {
		this.manager.configurer(this.sesDeviceResource, this.configurationTO,
				this.etiquetteConfiguration);
	}

	/**
	 * @return version de configuration à tester
	 */
	protected abstract EnumTypeVersion getVersionConfig();

	/**
	 * @return le ressource de connexion pour le test
	 * @throws SesTechnicalException
	 */
	private SesDeviceResource getConnexionConfiguration()
			throws SesTechnicalException {
		final Properties properties = new Properties();
		FileInputStream inputStream = null;
		try {
			// The relative path is resolved against the working directory, so the tool must run
			// from the directory holding src-no-auto-test.
			inputStream = new FileInputStream(
					"src-no-auto-test/testparam.properties");
			properties.load(inputStream);
		} catch (final FileNotFoundException e) {
			throw new SesTechnicalException(e);
		} catch (final IOException e) {
			throw new SesTechnicalException(e);
		} finally {
			// A failure to close is swallowed, so it neither replaces an earlier exception nor
			// fails a load that already completed.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (final IOException e) {
			}
		}
		final String type = properties
				.getProperty("handheld.connection.type");
		final String driver = properties
				.getProperty("handheld.connection.driver");
		final String systemResourceName = properties
				.getProperty("handheld.connection.systemresourcename");
		// Enum valueOf throws IllegalArgumentException when the text names no constant, and
		// NullPointerException when the key is absent, since getProperty then returns null.
		return new SesDeviceResource(EnumConnectionType.valueOf(type),
				EnumConnectionDriver.valueOf(driver), systemResourceName);
	}

}
