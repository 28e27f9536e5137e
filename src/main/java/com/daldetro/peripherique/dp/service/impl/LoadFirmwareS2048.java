/*
 * Standalone program that sends a firmware file to an S2048 handheld and prints the loader's
 * progress to standard output. The constructor registers the XML application contexts with the
 * shared ContextFactory singleton. sendFirmware then takes the DPManager bean from that factory,
 * so the object must be built first. sendFirmware reads the connection settings and firmware path
 * from a properties file, stores the device resource in the manager's session and calls
 * loadFirmware with this object as listener. The loader's begin, progress and end events therefore
 * arrive in the three callbacks below.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmwareListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

public class LoadFirmwareS2048 implements ILoadFirmwareListener {

	// attribut de journalisation
	private static final Logger LOGGER = Logger.getLogger(LoadFirmwareS2048.class);

	/**
	 * All four context files, including the label configuration, are registered here; a
	 * ContextException propagates to main and stops the run before any device access.
	 */
	public LoadFirmwareS2048() throws ContextException {
		ContextFactory.getInstance().addXMLApplicationContext("spring-configuration.xml",
				"ctx/dp/application-context-dp.xml", "ctx/commun/application-context-commun.xml",
				"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml");
	}

	private void sendFirmware() throws Exception {

		// The cast needs the bean registered as "IDPManager" to be a DPManager; any other type
		// throws ClassCastException, which main catches.
		DPManager dpManager = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");

		dpManager.setJeegyVersion(EnumTypeVersion.TypeX4);

		String[] configurationEtiquette = new String[0];
		ContextFactory.getInstance().addXMLApplicationContext(configurationEtiquette);

		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			// The relative path is resolved against the working directory, so the program must be
			// started from the directory that holds src-no-auto-test.
			fis = new FileInputStream("src-no-auto-test/testparam.properties");
			properties.load(fis);
		} catch (FileNotFoundException e) {
			// A missing file and a read error are both wrapped in SesTechnicalException, so
			// nothing is sent to the device without its settings.
			throw new SesTechnicalException(e);
		} catch (IOException e) {
			throw new SesTechnicalException(e);
		} finally {
			// A failure to close is ignored, so it cannot replace the result of the load or its
			// exception.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				// ignorer
			}
		}
		// An absent key yields null, and valueOf(null) throws NullPointerException; an unknown
		// constant name throws IllegalArgumentException; both end in main's catch.
		String connectiontype = properties.getProperty("handheld.connection.type");
		String connectiondriver = properties.getProperty("handheld.connection.driver");
		String connectionsystemResourcename = properties.getProperty("handheld.connection.systemresourcename");

		SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.valueOf(connectiontype),
				EnumConnectionDriver.valueOf(connectiondriver), connectionsystemResourcename);

		// The resource is stored in the manager's session before loadFirmware is called.
		dpManager.getSessionDPMgr().putSesDeviceResource(sesDeviceResource);
		Date dateDebut = new Date();
		LOGGER.info("debut : " + dateDebut);

		// If the handheld.firmware.s2048.file key is absent, null is passed as the file path.
		LoadFirmwareParameters params = new LoadFirmwareParameters(EnumTypePortable.S2048, 115200, properties.getProperty("handheld.firmware.s2048.file"));
		// on envoie toutes les informations au data-pro
		dpManager.loadFirmware(sesDeviceResource, params, this);

		// The end time is taken only when loadFirmware returns; for example, getTime values 1000
		// and 4500 log a difference of 3500 ms.
		Date dateFin = new Date();
		LOGGER.info("fin : " + dateFin);

		// The duration is logged in milliseconds, whatever the local time zone.
		long res = dateFin.getTime() - dateDebut.getTime();
		LOGGER.info("difference : " + res + " ms");

	}

	@Override
	public void loadFirmwareBegin() {
		System.out.println("Debut de chargement");
	}

	@Override
	public void loadFirmwareEnd() {
		System.out.println("Fin de chargement");
	}

	@Override
	public void loadFirmwareProgress(int percent) {
		System.out.println(percent + "%");
	}

	/**
	 * A failure is written both to the log and to standard output.
	 */
	public static void main(String[] args) {
		try {
			LoadFirmwareS2048 loadFirmawre = new LoadFirmwareS2048();
			loadFirmawre.sendFirmware();
		} catch (Exception e) {
			LOGGER.error(e);
			System.out.println(e);
		}

		// The exit status is 0 whether the run succeeded or failed, so callers cannot detect
		// errors from it.
		System.exit(0);
	}
}
