/*
 * Makes every transaction exclusive for tests: joining and leaving a shared transaction are
 * forwarded to opening and closing an exclusive one. Opening takes a reentrant lock and then opens
 * the current Joafip data access session. Closing closes that session and then releases the lock,
 * so calls through this class use the session one thread at a time.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.impl.EmissionPersistenceJoafipMgrImpl;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Implementation exclusif pour JoafipPersistence de la gestion des transactions
 */
public class EmissionTransactionJoafipExclusifMgrImplPourTester implements IEmissionTransactionMgr {

	private static final Logger LOGGER = Logger
			.getLogger(EmissionTransactionJoafipExclusifMgrImplPourTester.class);

	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * la persistence sur module joafip
	 */
	private final EmissionPersistenceJoafipMgrImpl persistence;

	/**
	 * constructeur
	 * 
	 * @param pPersistence
	 *            la persistence joafip
	 * 
	 */
	public EmissionTransactionJoafipExclusifMgrImplPourTester(
			final EmissionPersistenceJoafipMgrImpl pPersistence) {
		super();
		persistence = pPersistence;
	}

	@Override
	public void joindreTransactionCourante() throws EmissionException {
		ouvrirTransactionExclusive();
	}

	@Override
	public void quitterTransactionCourante() throws EmissionException {
		fermerTransactionExclusive();
	}

	@Override
	public void ouvrirTransactionExclusive() throws EmissionException {
		lock.lock();
		LOGGER.debug("ouvre transaction");
		persistence.openCurrentDataAccessSession();
	}

	@Override
	public void fermerTransactionExclusive() throws EmissionException {
		persistence.closeCurrentDataAccessSession();
		LOGGER.debug("ferme transaction");
		// Unlocking last keeps another thread from opening a session before this one is closed; a
		// thread that does not hold the lock gets IllegalMonitorStateException here.
		lock.unlock();
	}
}
