/*
 * Routes each incoming request to its handler by the request type number held in the session. One
 * handler instance per request kind is built up front and shared by every call. The constructor
 * fills a type-to-handler table, and traiteRequeteParType looks the type up there, falling back to
 * the unknown-type handler when no entry exists. Packet-number errors bypass the table through
 * their own entry point.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class TraiteRequeteInvoker {
	private final static Logger LOGGER = Logger.getLogger(TraiteRequeteInvoker.class);

	/**
	 * Not in the type table; only traiteRequetePaquetNumberError uses it.
	 */
	private final TraiteRequeteBadPacquetNumber traiteRequeteBadPacquetNumber = new TraiteRequeteBadPacquetNumber();
	/**
	 * Fallback for any type without a table entry, and also callable directly.
	 */
	private final TraiteRequeteTypeInconnu traiteRequeteTypeInconnu = new TraiteRequeteTypeInconnu();
	private final TraiteRequetePaquetDeDonnees traiteRequetePaquetDeDonnees = new TraiteRequetePaquetDeDonnees();
	private final TraiteRequeteDemarreRF traiteRequeteDemarreRF = new TraiteRequeteDemarreRF();
	private final TraiteRequeteArretRF traiteRequeteArretRF = new TraiteRequeteArretRF();
	private final TraiteRequeteSwapBoucle traiteRequeteSwapBoucle = new TraiteRequeteSwapBoucle();
	private final TraiteRequeteReset traiteRequeteReset = new TraiteRequeteReset();
	private final TraiteRequeteStatusAuto traiteRequeteStatusAuto = new TraiteRequeteStatusAuto();
	private final TraiteRequeteStatusLiaison traiteRequeteStatusLiaison = new TraiteRequeteStatusLiaison();
	private final TraiteRequeteStatusRF traiteRequeteStatusRF = new TraiteRequeteStatusRF();
	private final TraiteRequeteStatusLong traiteRequeteStatusLong = new TraiteRequeteStatusLong();
	private final TraiteRequeteRazCompteurLiaison traiteRequeteRazCompteurLiaison = new TraiteRequeteRazCompteurLiaison();
	private final TraiteRequeteRazCompteurRF traiteRequeteRazCompteurRF = new TraiteRequeteRazCompteurRF();
	private final TraiteRequeteRazPointeurEtDonnees traiteRequeteRazPointeurEtDonnees = new TraiteRequeteRazPointeurEtDonnees();
	private final TraiteRequeteNombreEmetteurCluster traiteRequeteNombreEmetteurCluster = new TraiteRequeteNombreEmetteurCluster();
	private final TraiteRequeteAutorisationEmetteur traiteRequeteAutorisationEmetteur = new TraiteRequeteAutorisationEmetteur();
	private final TraiteRequeteTransparenceRS traiteRequeteTransparenceRS = new TraiteRequeteTransparenceRS();
	private final TraiteRequeteLectureAutorisation traiteRequeteLectureAutorisation = new TraiteRequeteLectureAutorisation();
	private final TraiteRequeteLectureVersion traiteRequeteLectureVersion = new TraiteRequeteLectureVersion();
	private final TraiteRequeteEnvoiFichier traiteRequeteEnvoiFichier = new TraiteRequeteEnvoiFichier();
	private final TraiteRequeteModeDeFonctionnement traiteRequeteModeDeFonctionnement = new TraiteRequeteModeDeFonctionnement();
	private final TraiteRequeteEmissionContinue traiteRequeteEmissionContinue = new TraiteRequeteEmissionContinue();

	/**
	 * Maps a type number to its handler; filled once in the constructor and only read afterwards.
	 */
	private final Map<Integer, ITraiteRequete> traiteRequeteParTypeMap = new TreeMap<Integer, ITraiteRequete>();

	/**
	 * Registers twenty type numbers. Numbers below 28, 29 to 35, 37, 41 to 44, 54, 58 and above 61
	 * have no handler and go to the unknown-type path. The unknown-type and bad-packet-number
	 * handlers are not in the table.
	 */
	public TraiteRequeteInvoker() {

		traiteRequeteParTypeMap.put(Integer.valueOf(28), traiteRequeteEnvoiFichier);
		traiteRequeteParTypeMap.put(Integer.valueOf(36), traiteRequetePaquetDeDonnees);
		traiteRequeteParTypeMap.put(Integer.valueOf(38), traiteRequeteDemarreRF);
		traiteRequeteParTypeMap.put(Integer.valueOf(39), traiteRequeteArretRF);
		traiteRequeteParTypeMap.put(Integer.valueOf(40), traiteRequeteSwapBoucle);
		traiteRequeteParTypeMap.put(Integer.valueOf(45), traiteRequeteReset);
		traiteRequeteParTypeMap.put(Integer.valueOf(46), traiteRequeteModeDeFonctionnement);
		traiteRequeteParTypeMap.put(Integer.valueOf(47), traiteRequeteStatusAuto);
		traiteRequeteParTypeMap.put(Integer.valueOf(48), traiteRequeteStatusLiaison);
		traiteRequeteParTypeMap.put(Integer.valueOf(49), traiteRequeteStatusRF);
		traiteRequeteParTypeMap.put(Integer.valueOf(50), traiteRequeteStatusLong);
		traiteRequeteParTypeMap.put(Integer.valueOf(51), traiteRequeteRazCompteurLiaison);
		traiteRequeteParTypeMap.put(Integer.valueOf(52), traiteRequeteRazCompteurRF);
		traiteRequeteParTypeMap.put(Integer.valueOf(53), traiteRequeteRazPointeurEtDonnees);
		traiteRequeteParTypeMap.put(Integer.valueOf(55), traiteRequeteNombreEmetteurCluster);
		traiteRequeteParTypeMap.put(Integer.valueOf(56), traiteRequeteAutorisationEmetteur);
		traiteRequeteParTypeMap.put(Integer.valueOf(57), traiteRequeteLectureVersion);
		traiteRequeteParTypeMap.put(Integer.valueOf(59), traiteRequeteTransparenceRS);
		traiteRequeteParTypeMap.put(Integer.valueOf(60), traiteRequeteLectureAutorisation);
		traiteRequeteParTypeMap.put(Integer.valueOf(61), traiteRequeteEmissionContinue);
	}

	/**
	 * Entry point for a wrong packet number; the caller decides when it applies, because no type
	 * lookup happens here.
	 */
	public void traiteRequetePaquetNumberError(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteBadPacquetNumber.execute(traiteRequeteSession);
	}

	public void traiteRequeteTypeInconnu(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteTypeInconnu.execute(traiteRequeteSession);
	}

	/**
	 * Reads the request type from the session, logs it at debug level, then runs the matching
	 * handler or the unknown-type one. For example, type 39 runs the RF stop handler, while type
	 * 37 finds no entry and gets the unknown-type negative reply.
	 */
	public void traiteRequeteParType(TraiteRequeteSession traiteRequeteSession) {
		int typeRequestInconnu = traiteRequeteSession.getTypeRequete();
		// The guard avoids building the log string when debug output is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("requete type " + typeRequestInconnu);
		}
		// Boxes the int to match the Integer keys; a TreeMap lookup compares by value, so any
		// boxed instance finds the entry.
		ITraiteRequete traitementRequeteParType = traiteRequeteParTypeMap.get(Integer
				.valueOf(typeRequestInconnu));

		// A null result means no handler is registered for this type.
		if (traitementRequeteParType == null) {
			traiteRequeteTypeInconnu(traiteRequeteSession);
		} else {
			traitementRequeteParType.execute(traiteRequeteSession);
		}
	}
}
