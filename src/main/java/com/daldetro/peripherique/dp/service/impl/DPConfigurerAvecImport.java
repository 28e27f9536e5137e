/*
 * Standalone program that sends a DP configuration imported from an XML file to a handheld device.
 * It registers Spring contexts and resolves the DPManager bean. It then reads the device
 * connection settings from a properties file and deserializes importDPConfig.xml with XStream into
 * a DPConfigurationTO. That object is passed to configurer together with the label configuration
 * from the v2 label context. File errors become SesTechnicalException, which main logs, and main
 * does not call System.exit.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DPConfigurerAvecImport {

	private static final Logger LOGGER = Logger
			.getLogger(DPConfigurerAvecImport.class);

	/**
	 * Initialisation des contextes Spring.
	 */
	public DPConfigurerAvecImport() {
		// The level is forced to ALL so the debug dump of the imported configuration is printed
		// whatever the log4j setup says.
		LOGGER.setLevel(Level.ALL);
		// Initialisation de spring
		try {
			ContextFactory.getInstance().addXMLApplicationContext(
					"ctx/dp/application-context-dp.xml",
					"ctx/commun/application-context-commun.xml",
					"spring-configuration.xml");
		} catch (ContextException ce) {
			// A context failure is logged and stops construction of the object.
			LOGGER.error("Error context", ce);
			throw new IllegalStateException("Error context", ce);
		}
	}

	private void execute() throws SesTechnicalException {

		LOGGER.info("begin");
		// The v2 label context is registered here, so the "EtiquetteConfigurationTO" lookup at the
		// configurer call can find its bean.
		String[] xmlApplicationContextPath2 = new String[] { "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml" };
		ContextFactory.getInstance().addXMLApplicationContext(
				xmlApplicationContextPath2);
		DPManager dpManager = (DPManager) ContextFactory.getInstance()
				.getRessource("IDPManager");

		// recuperation du parametrage de la connexion handheld
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			// The path is relative to the working directory, and a missing file ends the run
			// before the XML import.
			fis = new FileInputStream("src-no-auto-test/testparam.properties");
			properties.load(fis);
		} catch (FileNotFoundException fnfe) {
			throw new SesTechnicalException(fnfe);
		} catch (IOException ioe) {
			throw new SesTechnicalException(ioe);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ioe) {
			}
		}
		// Absent keys give null, which makes valueOf throw NullPointerException, and a misspelled
		// name throws IllegalArgumentException.
		String connectionType = properties
				.getProperty("handheld.connection.type");
		String connectionDriver = properties
				.getProperty("handheld.connection.driver");
		String resourceName = properties
				.getProperty("handheld.connection.systemresourcename");
		SesDeviceResource resource = new SesDeviceResource(
				EnumConnectionType.valueOf(connectionType),
				EnumConnectionDriver.valueOf(connectionDriver), resourceName);

		
		// Only FileNotFoundException is wrapped below, so XStream parse errors, which are runtime
		// exceptions, and a ClassCastException from a root object of another type leave execute
		// unwrapped.
		XStream xstream = new XStream();
		DPConfigurationTO dpConfig = null;
		InputStream is = null;
		try {
			// If this file is missing, the run stops with a technical exception before
			// configurer.
			is = new FileInputStream(new File("importDPConfig.xml"));
			dpConfig = (DPConfigurationTO) xstream.fromXML(is);
		} catch (FileNotFoundException e) {
			throw new SesTechnicalException(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ioe) {
			}
		}
		// String concatenation prints "null" if the XML held a null root, and configurer then
		// receives that null.
		LOGGER.debug("Configuration DP:"+dpConfig);
		

		// The label configuration is the one of the v2 label context added above.
		dpManager.configurer(resource, dpConfig, (IEtiquetteConfigurationTO) ContextFactory.getInstance().getRessource("EtiquetteConfigurationTO"));
	}

	/**
	 * A constructor context failure escapes main as IllegalStateException, because only
	 * SesTechnicalException is caught here.
	 */
	public static void main(String[] args) {

		DPConfigurerAvecImport lireDonnees = new DPConfigurerAvecImport();
		try {
			lireDonnees.execute();
		} catch (SesTechnicalException e) {
			LOGGER.error("error", e);

		}
	}
}
