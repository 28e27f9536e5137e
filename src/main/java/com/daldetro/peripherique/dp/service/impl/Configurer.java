/*
 * Command-line tool that configures a handheld with a label v2 configuration, then checks the
 * result. execute adds the label context, fetches the label configuration and the IDPManager bean,
 * builds a configuration for the manager's current version, and reads the connection from a
 * properties file. It then calls configurer followed by verifierConfiguration; on a mismatch or a
 * critical difference it logs the sent configuration and reads back the device configuration for
 * comparison. Failures are wrapped in SesTechnicalException, which main logs before exiting with
 * status 0.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.session.SessionRuntimeException;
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

public class Configurer {

	private static final Logger LOGGER = Logger.getLogger(Configurer.class);

	/**
	 * The contexts must be registered before execute requests beans from ContextFactory.
	 */
	public Configurer() throws ContextException {
		ContextFactory.getInstance().addXMLApplicationContext(
				"spring-configuration.xml",
				"ctx/dp/application-context-dp.xml",
				"ctx/commun/application-context-commun.xml");
	}

	private void execute() throws SesTechnicalException {
		LOGGER.info("begin");
		final ContextFactory contextFactory = ContextFactory.getInstance();
		contextFactory
				.addXMLApplicationContext("com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml");
		final IEtiquetteConfigurationTO etiquetteConfiguration = (IEtiquetteConfigurationTO) contextFactory
				.getRessource("EtiquetteConfigurationTO");
		final DPManager manager = (DPManager) ContextFactory.getInstance()
				.getRessource("IDPManager");
		// Unlike the bimode tools, no version is set here; the configuration uses whatever version
		// the manager bean already holds.
		final DPConfigurationTO dPConfiguration = DpConfigurationUtil
				.createDpConfiguration(manager.getJeegyVersion());

		final Properties properties = new Properties();
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(
					"src-no-auto-test/testparam.properties");
			properties.load(inputStream);
		} catch (final FileNotFoundException e) {
			throw new SesTechnicalException(e);
		} catch (final IOException e) {
			throw new SesTechnicalException(e);
		} finally {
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
		// valueOf throws when a property is missing or names no constant, aborting before any
		// device call.
		final SesDeviceResource sesDeviceResource = new SesDeviceResource(
				EnumConnectionType.valueOf(type), EnumConnectionDriver
						.valueOf(driver), systemResourceName);

		try {
			manager.configurer(sesDeviceResource, dPConfiguration,
					etiquetteConfiguration);
			// A false result is logged as a mismatch, while a critical difference arrives as
			// ConfigurationDifferenceCritiqueException instead.
			final boolean configOk = manager.verifierConfiguration(
					sesDeviceResource, dPConfiguration, etiquetteConfiguration);
			if (configOk) {
				LOGGER.info("config ok");
			} else {
				LOGGER.error("config pas identique");
				LOGGER.error("config envoyée:\n" + dPConfiguration.toString());
				// Reads back the device configuration only to log it next to the one sent.
				final DPConfigurationTO configurationLue = manager
						.lireConfiguration(sesDeviceResource,
								etiquetteConfiguration);
				LOGGER.error("config lue:\n" + configurationLue.toString());
			}
		} catch (final DPManagerException e) {
			LOGGER.error("DPManagerException", e);
			throw new SesTechnicalException(e);
		} catch (final SessionRuntimeException e) {
			LOGGER.error("SessionRuntimeException", e);
			throw new SesTechnicalException(e);
		} catch (final ConnexionException e) {
			LOGGER.error("ConnexionException", e);
			throw new SesTechnicalException(e);
		} catch (final ConfigurationDifferenceCritiqueException e) {
			LOGGER.error("ConfigurationDifferenceCritiqueException", e);
			LOGGER.error("config pas identique critique");
			LOGGER.error("config envoyée:\n" + dPConfiguration.toString());
			// This read-back sits outside the try, so an exception thrown by it leaves execute in
			// place of the wrapped critical difference.
			final DPConfigurationTO configurationLue = manager
					.lireConfiguration(sesDeviceResource,
							etiquetteConfiguration);
			LOGGER.error("config lue:\n" + configurationLue.toString());
			throw new SesTechnicalException(e);
		}

		LOGGER.info("end");
	}

	/**
	 * A ContextException from the constructor escapes main; failures inside execute are logged and
	 * the exit status stays 0.
	 */
	public static void main(final String[] args) throws ContextException {
		final Configurer configurer = new Configurer();
		try {
			configurer.execute();
		} catch (final SesTechnicalException e) {
			LOGGER.error("error", e);
		}
		System.exit(0);
	}

}
