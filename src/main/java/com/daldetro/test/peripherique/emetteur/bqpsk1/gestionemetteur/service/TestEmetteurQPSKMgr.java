/*
 * Runs the manager through one full transmission against the fixture's emulator. It starts the
 * service with the fixture configuration and begins use for transmission. It opens a QPSK_FSK_36K
 * batch for store code "123", sends the bytes of "WL", ends use with null and stops the service.
 * Both test methods make exactly the same calls in the same order.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.gestionemetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

public class TestEmetteurQPSKMgr extends AbstractTestAutoEmetteurQPSKMgr {
	/**
	 * Store code passed to debutDeLot in both tests.
	 */
	protected static final String CODE_MAGASIN = "123";
	/**
	 * Any EmetteurException or ConnexionException raised along the sequence leaves the method and
	 * fails the test.
	 */
	public void testEnvoiMessage() throws EmetteurException, ConnexionException {

		this.emetteurQPSKMgr.demarrerService(this.emetteurConfiguration);

		this.emetteurQPSKMgr.debuterUtilisationPourEmission(true);

		this.emetteurQPSKMgr.debutDeLot(EnumTransmissionType.QPSK_FSK_36K, CODE_MAGASIN, 0, false, true);

		// String.getBytes uses the platform default charset.
		final byte[] message = "WL".getBytes();
		this.emetteurQPSKMgr.sendData(message);

		this.emetteurQPSKMgr.terminerUtilisationPourEmission(null);

		this.emetteurQPSKMgr.arreterService();
	}
	/**
	 * Repeats the call sequence of testEnvoiMessage step for step.
	 */
	public void testAbortEnvoiMessage() throws EmetteurException, ConnexionException {
		this.emetteurQPSKMgr.demarrerService(this.emetteurConfiguration);
		this.emetteurQPSKMgr.debuterUtilisationPourEmission(true);
		this.emetteurQPSKMgr.debutDeLot(EnumTransmissionType.QPSK_FSK_36K, CODE_MAGASIN, 0, false, true);
		final byte[] message = "WL".getBytes();
		this.emetteurQPSKMgr.sendData(message);
		this.emetteurQPSKMgr.terminerUtilisationPourEmission(null);
		this.emetteurQPSKMgr.arreterService();
	}

}
