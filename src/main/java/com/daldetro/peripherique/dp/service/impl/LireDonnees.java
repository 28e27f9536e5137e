/*
 * Command-line tool that identifies the handheld on the connection named in testparam.properties,
 * starts a data read on it and blocks until the listener reports the end. The class is its own
 * IDPLectureDonneesListener: the manager receives this object, and its callbacks only log, set the
 * error flag or release the waiting thread. execute and finLectureDesDonnees meet on mutex:
 * execute clears fin before launching the read, then waits until the callback sets fin and calls
 * notifyAll.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LireDonnees implements IDPLectureDonneesListener {

	/**
	 * the logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(LireDonnees.class);

	/**
	 * Monitor shared by execute and finLectureDesDonnees; fin is read and written only while
	 * holding it.
	 */
	private transient final Object mutex = new Object();
	/**
	 * Set by erreurLectureDonnees and cleared by execute before each read; unlike fin, it is
	 * accessed without the mutex.
	 */
	private transient boolean error;
	/**
	 * Set by finLectureDesDonnees under mutex and reset to false before each read is launched.
	 */
	private transient boolean fin;

	/**
	 * Le constructeur de la classe.
	 */
	public LireDonnees() {
		super();

		LOGGER.setLevel(Level.ALL);

		// A context failure is printed and stops construction of the object.
		try {
			ContextFactory.getInstance().addXMLApplicationContext(
					"spring-configuration.xml",
					"ctx/dp/application-context-dp.xml",
					"ctx/commun/application-context-commun.xml");
		} catch (ContextException e) {
			e.printStackTrace();
			// Wrapping the failure keeps the constructor free of checked exceptions. main does not
			// catch IllegalStateException, so it still ends the run.
			throw new IllegalStateException("Error context", e);
		}

	}

	/**
	 * Lance la lecture des donnees du portable et attend sa fin.
	 * 
	 * @throws SesTechnicalException
	 *             exception
	 */
	private void execute() throws SesTechnicalException {
		LOGGER.info("begin");

		// This label context is added at read time, after the constructor's contexts. The
		// EtiquetteConfigurationTO lookup that follows is made on the same factory.
		String[] xmlApplicationContextPath = { "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml" };
		ContextFactory.getInstance().addXMLApplicationContext(
				xmlApplicationContextPath);
		IEtiquetteConfigurationTO etiquetteConfiguration = (IEtiquetteConfigurationTO) ContextFactory
				.getInstance().getRessource("EtiquetteConfigurationTO");

		DPManager dpManager = (DPManager)
				ContextFactory.getInstance().getRessource("IDPManager");

		DPConfigurationTO dpConfiguration = DpConfigurationUtil
				.createDpConfiguration(EnumTypeVersion.TypeX3);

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
		String connectionType = p.getProperty("handheld.connection.type");
		String connectionDriver = p.getProperty("handheld.connection.driver");
		String connectionSystemResourceName = p
				.getProperty("handheld.connection.systemresourcename");

		SesDeviceResource sesDeviceResource = new SesDeviceResource(
				EnumConnectionType.valueOf(connectionType),
				EnumConnectionDriver.valueOf(connectionDriver),
				connectionSystemResourceName);

		// Identification runs on the same resource before the read. Its result is not kept, and
		// any exception it throws leaves execute.
		dpManager.identifier(sesDeviceResource, false);
		error = false;
		// fin is reset under the lock before the read is launched. A completion signalled during
		// lancerLectureDonnees is therefore seen by the loop below, which then never waits.
		synchronized (mutex) {
			fin = false;
		}
		dpManager.lancerLectureDonnees(sesDeviceResource, this,
						dpConfiguration, etiquetteConfiguration);
		synchronized (mutex) {
			try {
				// fin is re-checked after each wake-up, so a spurious wake-up sends the thread
				// back to waiting. An interrupt instead logs "wake up!" and ends the wait with fin
				// still false.
				while (!fin) {
					mutex.wait();
				}
			} catch (InterruptedException ie) {
				LOGGER.info("wake up!");
			}
		}
		if (!error) {
		}
	}

	@Override
	public boolean informations(DP2LectureDonneesInformations datas) {
		LOGGER.info("informations vidage=" + datas);
		return true;
	}

	@Override
	public void donneesLue(HandheldOperationTO handheldOperationTO) {
		LOGGER.info("OPERATION READ:\n" + handheldOperationTO.toString());
	}

	@Override
	public boolean erreurConfiguration(Exception e, boolean critique) {
		LOGGER.info("erreur configuration: criticité = " + critique, e);

		return true;
	}

	@Override
	public void erreurLectureDonnees(Exception e) {
		LOGGER.info("erreur lecture donnees", e);
		error = true;
	}

	@Override
	public void finLectureDesDonnees() {
		LOGGER.info("fin lecture données");
		// Setting fin and notifying under the same lock execute waits on wakes every waiting
		// thread and lets it see the new value.
		synchronized (mutex) {
			fin = true;
			mutex.notifyAll();
		}
	}

	/**
	 * Le main de la classe.
	 * 
	 * @param args
	 *            parametre de la ligne de commande
	 */
	public static void main(final String[] args) {
		// main has no System.exit call, so the JVM ends only when no non-daemon thread remains.
		LireDonnees lireDonnees = new LireDonnees();
		try {
			lireDonnees.execute();
		} catch (SesTechnicalException e) {
			LOGGER.error("error", e);
		}
	}

}
