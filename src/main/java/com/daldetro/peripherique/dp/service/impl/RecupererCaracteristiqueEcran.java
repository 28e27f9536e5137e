/*
 * Standalone program that asks a handheld for its screen characteristics and logs its column and
 * row counts. The constructor registers the DP, common and configuration contexts with the shared
 * ContextFactory. execute adds the label context, fetches the DPManager and builds a device
 * resource from the properties file. It then calls recupererCaracteristiqueEcran and reads the
 * result back from the manager's session rather than from a return value.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.service.session.SessionDPMgr;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class RecupererCaracteristiqueEcran {
	private static final Logger LOGGER = Logger
			.getLogger(RecupererCaracteristiqueEcran.class);

	public RecupererCaracteristiqueEcran() {
		// Forcing level ALL makes the info messages in execute appear whatever the configured
		// threshold is.
		LOGGER.setLevel(Level.ALL);
		try {
			ContextFactory.getInstance().addXMLApplicationContext("ctx/dp/application-context-dp.xml", "ctx/commun/application-context-commun.xml", "spring-configuration.xml");
		} catch (ContextException e) {
			// A context failure is logged and stops construction of the object.
			LOGGER.error("Error context",e);
			// Wrapping the error in an unchecked exception lets the constructor declare no checked
			// exception. This failure escapes main, because the constructor call is outside its
			// try block.
			throw new IllegalStateException("Error context", e);
		}
	}

	private void execute() throws SesTechnicalException {
		LOGGER.info("begin");
		
		String [] configurationEtiquette = {"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml"};
		// The label context is registered before the manager bean is looked up.
		ContextFactory.getInstance().addXMLApplicationContext(configurationEtiquette);
		
		DPManager dpMgr = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			// The path is relative to the working directory; a missing or unreadable file ends
			// execute with SesTechnicalException, which main logs.
			fis = new FileInputStream("src-no-auto-test/testparam.properties");
			properties.load(fis);
		} catch (FileNotFoundException e) {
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
		// An absent key gives null, and valueOf then throws an unchecked exception that main does
		// not catch.
		String connectiontype = properties.getProperty("handheld.connection.type");
		String connectiondriver = properties.getProperty("handheld.connection.driver");
		String connectionsystemResourcename = properties.getProperty("handheld.connection.systemresourcename");
		
		SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.valueOf(connectiontype), EnumConnectionDriver.valueOf(connectiondriver), connectionsystemResourcename);
		
		dpMgr.recupererCaracteristiqueEcran(sesDeviceResource);
		
		// The cast requires the session manager to be a SessionDPMgr. If getCaracteristiqueEcran
		// returns null, the next line throws NullPointerException.
		DP2CaracteristiqueEcran ecran = ((SessionDPMgr)dpMgr.getSessionDPMgr()).getCaracteristiqueEcran();
		
		LOGGER.info("colonne="+ecran.getNombreColonne()+" ligne="+ecran.getNombreLigne());
		
	}

	/**
	 * main has no System.exit, so the JVM stops only when no non-daemon threads remain.
	 */
	public static void main(String[] args) {
		RecupererCaracteristiqueEcran lireDonnees = new RecupererCaracteristiqueEcran();
		try {
			lireDonnees.execute();
		} catch (SesTechnicalException e) {
			LOGGER.error("error",e);
		}
	}
}
