/*
 * Standalone program that erases the data held on a handheld. The constructor registers the DP and
 * common contexts with the shared ContextFactory. execute fetches the DPManager, builds a device
 * resource from the properties file and calls effacerDonnees. Device, session and connection
 * failures are logged, and execute then still logs "end".
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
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

public class VidageDonnees {
	private static final Logger LOGGER = Logger.getLogger(VidageDonnees.class);

	public VidageDonnees() throws ContextException {
		// Only these two context files are registered; execute looks up the "IDPManager" bean from
		// them.
		ContextFactory.getInstance().addXMLApplicationContext("ctx/dp/application-context-dp.xml", "ctx/commun/application-context-commun.xml");
	}

	private void execute() throws SesTechnicalException {
		LOGGER.info("begin");
		try {
			// A bean of another type under "IDPManager" throws ClassCastException, which no catch
			// here handles.
			DPManager dpMgr = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");
			Properties properties = new Properties();
			FileInputStream fis = null;
			try {
				// The file path is relative to the working directory.
				fis = new FileInputStream("src-no-auto-test/testparam.properties");
				properties.load(fis);
			} catch (FileNotFoundException e) {
				// This SesTechnicalException is declared by execute and passed on to main.
				throw new SesTechnicalException(e);
			} catch (IOException e) {
				throw new SesTechnicalException(e);
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					//ignorer
				}
			}
			// A missing key gives null, and valueOf then throws NullPointerException.
			String connectiontype = properties.getProperty("handheld.connection.type");
			String connectiondriver = properties.getProperty("handheld.connection.driver");
			String connectionsystemResourcename = properties.getProperty("handheld.connection.systemresourcename");
			
			SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.valueOf(connectiontype), EnumConnectionDriver.valueOf(connectiondriver), connectionsystemResourcename);
			
			dpMgr.effacerDonnees(sesDeviceResource);
	
		} catch (DPManagerException e) {
			LOGGER.error("DPManagerException",e);
		} catch (SessionRuntimeException e) {
			LOGGER.error("SessionRuntimeException",e);
		} catch (ConnexionException e) {
			LOGGER.error("ConnexionException",e);
		}
		LOGGER.info("end");
	}

	/**
	 * An exception from the constructor or from execute ends main before System.exit(0) runs.
	 */
	public static void main(String[] args) throws SesTechnicalException {
		VidageDonnees vidageDonnees = new VidageDonnees();
		vidageDonnees.execute();
		System.exit(0);
	}
}
