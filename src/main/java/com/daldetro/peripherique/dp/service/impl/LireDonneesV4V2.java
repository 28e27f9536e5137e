/*
 * Command-line tool that sets the DP manager to TypeX3 and identifies the handheld on the
 * connection from testparam.properties. It then runs one data read with itself as listener and
 * waits for the end signal. Once the wait ends or the launch fails, the finally block calls
 * abandonnerLectureDonnees on every path out of that try. main logs the begin time, end time and
 * elapsed time around execute, and exits with status 0 when execute returns.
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
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LireDonneesV4V2 implements IDPLectureDonneesListener {

	/**
	 * the logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(LireDonneesV4V2.class);

	/**
	 * Monitor shared with finLectureDesDonnees, which sets fin and notifies while holding it.
	 */
	private transient final Object mutex = new Object();
	private transient boolean error;
	private transient boolean fin;

	/**
	 * Le constructeur de la classe.
	 * @throws ContextException 
	 */
	public LireDonneesV4V2() throws ContextException {
		super();

		LOGGER.setLevel(Level.ALL);

		ContextFactory.getInstance().addXMLApplicationContext(
					"spring-configuration.xml",
					"ctx/dp/application-context-dp.xml",
					"ctx/commun/application-context-commun.xml");

	}

	/**
	 * Lance la lecture des donnees du portable, attend sa fin puis l'abandonne.
	 * 
	 * @throws SesTechnicalException
	 *             exception
	 */
	private void execute() throws SesTechnicalException {
		LOGGER.info("begin");

		DPManager dpManager = (DPManager)
				ContextFactory.getInstance().getRessource("IDPManager");
		// The version is set on the manager before createDpConfiguration reads it back through
		// getJeegyVersion, so the configuration is built for TypeX3.
		dpManager.setJeegyVersion(EnumTypeVersion.TypeX3);

		DPConfigurationTO dpConfiguration = null;
		dpConfiguration = DpConfigurationUtil.createDpConfiguration(dpManager.getJeegyVersion());
		
		String[] xmlApplicationContextPath = { "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2v4-context.xml" };
		ContextFactory.getInstance().addXMLApplicationContext(
				xmlApplicationContextPath);
		IEtiquetteConfigurationTO etiquetteConfiguration = (IEtiquetteConfigurationTO) ContextFactory
				.getInstance().getRessource("EtiquetteConfigurationTO");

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
				// A close failure is only logged; the properties already loaded are still used.
				LOGGER.error("closing \"src-no-auto-test/testparam.properties\"", e);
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

		// This call is outside the try below, so an identification failure leaves execute without
		// calling abandonnerLectureDonnees.
		dpManager.identifier(sesDeviceResource, false);
		error = false;
		// Both flags are cleared before the read starts, so a value left from an earlier run
		// cannot end the wait at once.
		fin = false;
		try {
			dpManager.lancerLectureDonnees(sesDeviceResource, this,
							dpConfiguration, etiquetteConfiguration);
			synchronized (mutex) {
				try {
					// Waits until the listener sets fin. An interrupt logs "wake up!" and leaves
					// the loop with fin still false, and the finally below still abandons the
					// read.
					while (!fin) {
						mutex.wait();
					}
				} catch (InterruptedException ie) {
					LOGGER.info("wake up!");
				}
			}
		} catch (Exception e) {
			// Any exception from launching or waiting is logged, and execute returns normally, so
			// main still logs its timing and exits with status 0.
			LOGGER.error("read data failure", e);
			return;
		} finally {
			// Runs after a normal end, after a caught exception and before the early return alike.
			dpManager.abandonnerLectureDonnees();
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
		LOGGER.info("erreur configuration: critique=" + critique, e);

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
	 * @throws SesTechnicalException exception
	 */
	public static void main(final String[] args) throws SesTechnicalException {
		LireDonneesV4V2 lireDonnees = new LireDonneesV4V2();
		Date dateBegin = new Date();
		// Fields are printed without zero padding, so 9:05:03 prints "9H5m3s".
		String dateBeginToString = String.format("%dH%dm%ds", dateBegin.getHours(),dateBegin.getMinutes(),dateBegin.getSeconds());
		LOGGER.info("debut :" + dateBeginToString);
		try {
			lireDonnees.execute();
		} finally {
			// Because this is a finally block, the end time and duration are logged even when
			// execute throws. The exception then continues out of main, and System.exit(0) is
			// skipped.
			Date dateEnd = new Date();
			dateBeginToString = String.format("%dH%dm%ds", dateEnd.getHours(),dateEnd.getMinutes(),dateEnd.getSeconds());
			LOGGER.info("fin :" + dateBeginToString);
			// The elapsed milliseconds are split into hours, minutes and seconds, e.g. 125000 ms
			// prints "0H2m5s".
			long elapsed = dateEnd.getTime() - dateBegin.getTime();
			dateBeginToString = String.format("%dH%dm%ds", elapsed / 3600000L, (elapsed / 60000L) % 60, (elapsed / 1000L) % 60);
			LOGGER.info("temps :" + dateBeginToString);
			
		}
		System.exit(0);
	}

}
