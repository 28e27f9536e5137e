/*
 * Standalone program that sends a DP configuration to a handheld device through
 * configurerPoidsVariable and then checks it. It registers Spring contexts, looks up a label
 * configuration and a DPManager bean, and builds the DP configuration from the Jeegy version the
 * manager reports. It reads the device connection settings from a properties file. The constructor
 * must run before execute, because execute looks up its beans in the shared ContextFactory
 * singleton. Failures become SesTechnicalException, which main logs before exiting with status 0.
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

public class ConfigurerPoidsVariable {

	private static final Logger LOGGER = Logger
			.getLogger(ConfigurerPoidsVariable.class);

	/**
	 * Initialisation des contextes Spring.
	 * 
	 * @throws ContextException
	 */
	public ConfigurerPoidsVariable() throws ContextException {
		// The contexts registered here stay in the ContextFactory singleton, which execute later
		// queries for "IDPManager".
		ContextFactory.getInstance().addXMLApplicationContext(
				"spring-configuration.xml",
				"ctx/dp/application-context-dp.xml",
				"ctx/commun/application-context-commun.xml");
	}

	private void execute() throws SesTechnicalException {

		LOGGER.info("begin");
		// The v2 label-type test context is added on top of the base contexts, before the
		// "EtiquetteConfigurationTO" lookup that needs it.
		String[] xmlApplicationContextPath2 = new String[] { "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml" };
		ContextFactory.getInstance().addXMLApplicationContext(
				xmlApplicationContextPath2);
		IEtiquetteConfigurationTO etiquetteConfiguration = (IEtiquetteConfigurationTO) ContextFactory
				.getInstance().getRessource("EtiquetteConfigurationTO");
		
		// The bean registered as "IDPManager" is cast to DPManager, so a bean of another class
		// fails here with ClassCastException.
		DPManager dpManager = (DPManager) ContextFactory.getInstance()
				.getRessource("IDPManager");


		// The configuration to send is derived from the version the manager reports, so it can
		// only be built after the manager lookup.
		DPConfigurationTO dPConfiguration = DpConfigurationUtil
				.createDpConfiguration(dpManager.getJeegyVersion());

		// recuperation du parametrage de la connexion handheld
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			// The relative path is resolved against the working directory, and a missing file
			// stops the run before any device contact.
			fis = new FileInputStream("src-no-auto-test/testparam.properties");
			properties.load(fis);
		} catch (FileNotFoundException fnfe) {
			throw new SesTechnicalException(fnfe);
		} catch (IOException ioe) {
			throw new SesTechnicalException(ioe);
		} finally {
			// Close failures are ignored so they cannot replace an exception from the load, or
			// fail a load that succeeded.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ioe) {
			}
		}
		// A missing key gives null, and valueOf then throws NullPointerException; an unknown name
		// throws IllegalArgumentException, and neither is caught here.
		String connectionType = properties.getProperty("handheld.connection.type");
		String connectionDriver = properties.getProperty("handheld.connection.driver");
		String resourceName = properties.getProperty("handheld.connection.systemresourcename");
		SesDeviceResource resource = new SesDeviceResource(EnumConnectionType.valueOf(connectionType),
				EnumConnectionDriver.valueOf(connectionDriver), resourceName);

		
		try {
			
			dpManager
					.configurerPoidsVariable(resource, dPConfiguration, etiquetteConfiguration);
			// A false result only logs both configurations, and execute still ends normally.
			boolean configOK = dpManager.verifierConfiguration(resource, dPConfiguration, etiquetteConfiguration);
			
			if (configOK) {
				LOGGER.info("config ok");
			}	else {
				LOGGER.error("config pas identique");
				LOGGER.error("config envoyée:\n"+ dPConfiguration.toString());
				// Reading the device back lets the log show the sent and the stored configuration
				// side by side.
				DPConfigurationTO dpConfigurationWrite = dpManager.lireConfiguration(resource, etiquetteConfiguration);	
				LOGGER.error("config lue:\n"+ dpConfigurationWrite.toString());

			}
				
		
		} catch (DPManagerException dpme) {
			LOGGER.error("DPManagerException", dpme);
			throw new SesTechnicalException(dpme);
		} catch (SessionRuntimeException srte) {
			LOGGER.error("SessionRuntimeException", srte);
			throw new SesTechnicalException(srte);
		} catch (ConnexionException ce) {
			LOGGER.error("ConnexionException", ce);
			throw new SesTechnicalException(ce);
		} catch (ConfigurationDifferenceCritiqueException cdce) {
			LOGGER.error("ConfigurationDifferenceCritiqueException", cdce);
			LOGGER.error("config pas identique critique");

			LOGGER.error("config envoyée:\n"+ dPConfiguration.toString());
			// This read runs inside a catch block, so if it throws, that exception leaves execute
			// instead of the wrapped one below.
			DPConfigurationTO dpConfigurationWrite = dpManager.lireConfiguration(resource, etiquetteConfiguration);	
			LOGGER.error("config lue:\n"+ dpConfigurationWrite.toString());
			
			throw new SesTechnicalException(cdce);
		}
		LOGGER.info("end");
	}



	public static void main(String[] args) throws ContextException {

		ConfigurerPoidsVariable configurerDeBase = new ConfigurerPoidsVariable();
		try {
		
			configurerDeBase.execute();

		} catch (SesTechnicalException e) {
			LOGGER.error("error", e);

		}
		// The exit status is 0 even after a logged error, and the exit also stops any non-daemon
		// threads left running.
		System.exit(0);
	}
}
