/*
 * Command-line tool that prints the model and version of the handheld on the connection from
 * testparam.properties. The constructor registers three context files. execute then fetches
 * IDPManager, builds the device resource and calls identifier, whose DPIdentification supplies
 * both printed values. main logs begin and end around execute and prints the stack trace of any
 * exception, so it exits with status 0 even on failure.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.entite.DPIdentification;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Reads the handheld identification.
 */
public class LireHandheldConfiguration {

	/**
	 * the logger.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(LireHandheldConfiguration.class);

	/**
	 * Constructor, loads the application contexts.
	 */
	public LireHandheldConfiguration() {
		LOGGER.setLevel(Level.ALL);

		ContextFactory.getInstance().addXMLApplicationContext(
				"spring-configuration.xml",
				"ctx/dp/application-context-dp.xml",
				"ctx/commun/application-context-commun.xml");
	}

	/**
	 * Identifies the handheld and prints its model and version.
	 * 
	 * @throws Exception
	 *             exception
	 */
	
	private void execute() throws Exception {

		DPManager dpManager = (DPManager)
				ContextFactory.getInstance().getRessource("IDPManager");

			Properties p = new Properties();

			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(
						"src-no-auto-test/testparam.properties");
				p.load(inputStream);
			} catch (FileNotFoundException e) {
				throw new SesTechnicalException(e);
			} catch (IOException e) {
				throw new SesTechnicalException(e);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
				}
			}
			// A missing key gives null, which makes the enum lookups below throw. main catches
			// that like any other exception.
			String connectionType = p.getProperty("handheld.connection.type");
			String connectionDriver = p
					.getProperty("handheld.connection.driver");
			String connectionSystemResourceName = p
					.getProperty("handheld.connection.systemresourcename");

			SesDeviceResource sesDeviceResource = new SesDeviceResource(
					EnumConnectionType.valueOf(connectionType),
					EnumConnectionDriver.valueOf(connectionDriver),
					connectionSystemResourceName);

			// If identifier returns null, the next line throws a NullPointerException, which main
			// reports.
			DPIdentification identification = dpManager.identifier(
					sesDeviceResource, false);
			System.out.println("model:" + identification.getModelPortable());
			System.out.println("version:" + identification.getVersion());

			// Sleeps 100 ms after printing, before returning. An interrupt here surfaces as an
			// InterruptedException caught in main.
			Thread.sleep(100);

	}

	/**
	 * Entry point.
	 * 
	 * @param args
	 *            args
	 */
	public static void main(final String[] args) {
		LireHandheldConfiguration lireHandheldConfiguration = new LireHandheldConfiguration();

		LOGGER.info("begin");
		try {
			lireHandheldConfiguration.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LOGGER.info("end");
		System.exit(0);
	}

}
