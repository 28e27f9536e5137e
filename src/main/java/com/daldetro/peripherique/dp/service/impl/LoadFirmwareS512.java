/*
 * Standalone program that sends a firmware file to an S512 handheld and prints only the load
 * percentage to standard output. The constructor registers three XML contexts with the shared
 * ContextFactory. sendFirmware adds the label serialization context and takes the DPManager bean
 * from that factory, then reads connection settings and the firmware path from a properties file.
 * It stores the device resource in the manager's session and calls loadFirmware with this object
 * as listener. main runs the constructor and then sendFirmware, logs any exception and always
 * exits with status 0.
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

public class LoadFirmwareS512 implements ILoadFirmwareListener {
	
	// attribut de journalisation
	private static final Logger LOGGER = Logger.getLogger(LoadFirmwareS512.class);
	
	/**
	 * Unlike the label context, these three files are needed before sendFirmware can look up the
	 * "IDPManager" bean.
	 */
	public LoadFirmwareS512() throws ContextException {
		String[] config = {"spring-configuration.xml", "ctx/dp/application-context-dp.xml", "ctx/commun/application-context-commun.xml"};
		ContextFactory.getInstance().addXMLApplicationContext(config);		
	}
	/**
	 * The method is public, so it can be called from outside main, but only after the constructor
	 * has registered the contexts.
	 */
	public void sendFirmware () throws Exception {
		
		// A bean of another type under "IDPManager" throws ClassCastException, which is handled by
		// main's catch.
		DPManager dpManager = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");
		
		dpManager.setJeegyVersion(EnumTypeVersion.TypeX4);

		// chargement du contexte pour la sérialisation des objets
		String[] configurationEtiquette = {"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml"};
		// The label context is added on each call to sendFirmware, after the manager has already
		// been fetched.
		ContextFactory.getInstance().addXMLApplicationContext(configurationEtiquette);
		
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			// The file is read from a path relative to the working directory; if it is missing, a
			// SesTechnicalException ends the method before any device is contacted.
			fis = new FileInputStream("src-no-auto-test/testparam.properties");
			properties.load(fis);
		} catch (FileNotFoundException e) {
			throw new SesTechnicalException(e);
		} catch (IOException e) {
			throw new SesTechnicalException(e);
		} finally {
			// A failed close is ignored so it does not hide the load result.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				//ignorer
			}
		}
		// A missing connection key gives null, which makes valueOf throw NullPointerException; a
		// misspelt constant gives IllegalArgumentException.
		String connectiontype = properties.getProperty("handheld.connection.type");
		String connectiondriver = properties.getProperty("handheld.connection.driver");
		String connectionsystemResourcename = properties.getProperty("handheld.connection.systemresourcename");
		
		SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.valueOf(connectiontype), EnumConnectionDriver.valueOf(connectiondriver), connectionsystemResourcename);
		
		dpManager.getSessionDPMgr().putSesDeviceResource(sesDeviceResource);
		Date dateDebut = new Date(); 
		LOGGER.info("debut : " + dateDebut);
		
		// The firmware path comes from the handheld.firmware.s512.file key; if that key is absent,
		// null is passed on.
		LoadFirmwareParameters params = new LoadFirmwareParameters(EnumTypePortable.S512, 115200, properties.getProperty("handheld.firmware.s512.file"));
		//on envoie toutes les informations au data-pro
		dpManager.loadFirmware(sesDeviceResource, params, this);
		
		// The end time is taken only after loadFirmware returns; for example, start 2000 and end
		// 9500 log 7500 ms.
		Date dateFin = new Date(); 
		LOGGER.info("fin : " + dateFin);
		
		// The duration is logged as an elapsed time in milliseconds.
		long res = dateFin.getTime() - dateDebut.getTime();
		LOGGER.info("difference : " + res + " ms");
		
	}
	
	/**
	 * Exceptions go only to the logger here, not to standard output.
	 */
	public static void main(String[] args) {
		try {
			LoadFirmwareS512 loadFirmawre = new LoadFirmwareS512();
			loadFirmawre.sendFirmware();
		}catch (Exception e) {
			LOGGER.error(e);
		}
		// The status is 0 even after a logged failure.
		System.exit(0);
	}
	/**
	 * Begin and end events are received but produce no output; only progress is printed.
	 */
	@Override
	public void loadFirmwareBegin() {
		
	}
	@Override
	public void loadFirmwareEnd() {
		
	}
	@Override
	public void loadFirmwareProgress(int percent) {
			System.out.println(percent + "%");
	}
}
