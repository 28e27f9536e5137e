/*
 * Checks that an exclusive transaction used to wipe all stored emissions cannot run while another
 * thread has joined the current transaction. setUp clears the runtime directory, builds a joafip
 * persistence, attaches a mock bus, and creates the transaction manager and delete-all DAO on that
 * same persistence before starting the service. The test joins a transaction, starts a deleting
 * thread, and then leaves the transaction. The deleting thread records whether the join flag was
 * still set when its exclusive work ended. Fields written by the worker thread are read by the
 * main thread after it has waited for the worker to finish.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.IEmissionDeleteAllDAO;
import com.daldetro.emissionpersistence.impl.EmissionDeleteAllDAOJoafipImpl;
import com.daldetro.emissionpersistence.impl.EmissionPersistenceJoafipMgrImpl;
import com.daldetro.emissionpersistence.impl.EmissionTransactionJoafipMgrImpl;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import org.apache.log4j.Logger;

public class TestEffacementEmission extends AbstractTest {

	private static final Logger LOGGER = Logger
			.getLogger(TestEffacementEmission.class);

	private static final String RUNTIME_DIRECTORY = "runtime";

	private EmissionPersistenceJoafipMgrImpl emissionPersistence;
	private EmissionTransactionJoafipMgrImpl emissionTransaction;
	private IEmissionDeleteAllDAO emissionDAO;
	/**
	 * True only between joining and leaving the current transaction in the main thread.
	 */
	private boolean transactionRejointe;
	/**
	 * Snapshot of transactionRejointe taken by the worker right after it closes the exclusive
	 * transaction.
	 */
	private boolean etatTransactionJointeApresEffacement;
	/**
	 * Holds an EmissionException raised in the worker so the main thread can rethrow it.
	 */
	private Exception exception;
	/**
	 * Lets tearDown stop the service only when setUp got as far as starting it.
	 */
	private boolean stopEmissionPersistence;
	private MockSimpleBusEvent busEvent;

	public TestEffacementEmission() {
		super();
		stopEmissionPersistence = false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.daldetro.AbstractTest#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// efface tous les fichiers du stockage disque
		FileUtil.deleteAll(RUNTIME_DIRECTORY, 10, 1000L);
		// Recreates the directory so the flag file and data files below can be written there.
		FileUtil.mkdirsOrDeleteIfFile(RUNTIME_DIRECTORY);
		// config de la persitence
		emissionPersistence = new EmissionPersistenceJoafipMgrImpl(
				RUNTIME_DIRECTORY + "/dataccessok.flag", RUNTIME_DIRECTORY);
		emissionPersistence
				.setNoMoreDataAction("DELETE_FILE");

		// communication bus events
		busEvent = new MockSimpleBusEvent();
		emissionPersistence.setBusEvent(busEvent);

		emissionTransaction = new EmissionTransactionJoafipMgrImpl(
				emissionPersistence);
		// The transaction manager and the DAO are both built on the same persistence, so the
		// exclusive transaction and the deletion act on the same store.
		emissionDAO = new EmissionDeleteAllDAOJoafipImpl(emissionPersistence);

		emissionPersistence.demarrerService(true);
		// Set only after demarrerService returns; if startup throws, tearDown skips
		// arreterService.
		stopEmissionPersistence = true;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.daldetro.AbstractTest#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		LOGGER.info("debut teardown");
		try {
			LOGGER.debug("emissionTransaction.quitterTransactionCourante()");
			// Failures are ignored because the test may already have left the transaction, or
			// setUp may have failed before a transaction existed.
			emissionTransaction.quitterTransactionCourante();
		} catch (Throwable t) {
			// ignore
		}
		try {
			if (stopEmissionPersistence) {
				LOGGER.debug("emissionPersistence.arreterService()");
				emissionPersistence.arreterService();
			} else {
				LOGGER.debug("no stop on emissionPersistence");
			}
		} catch (Exception e) {
			// ignore
		}
		busEvent.stop();
		super.tearDown();
		LOGGER.info("fin teardown");
	}

	/**
	 * test l'effacement du stockage disque pour les historique et liste
	 * annulable
	 *
	 * @throws Exception
	 */
	public void testEffacement() throws Exception {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("d\u00e9but effacerToutesLesListe");
					}
					// Expected to block while the main thread still holds its joined transaction;
					// the snapshot below reveals whether it did.
					emissionTransaction.ouvrirTransactionExclusive();
					emissionDAO.deleteAll();
					emissionTransaction.fermerTransactionExclusive();
					// Reads false only if the main thread has already cleared the flag, meaning
					// the exclusive work waited for the joined transaction to end.
					etatTransactionJointeApresEffacement = transactionRejointe;
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("fin effacerToutesLesListe");
					}
				} catch (EmissionException emissionException) {
					exception = emissionException;
				}
			}
		});
		// rejoindre une transaction sur la persistence
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("d\u00e9but joindreTransactionCourante");
		}
		emissionTransaction.joindreTransactionCourante();
		// Set before the worker starts, so a deletion that does not wait sees true.
		transactionRejointe = true;
		// tache de fond effacement
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("lancement effacement en tache de fond");
		}
		exception = null;
		thread.start();
		// dodo 500 ms
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("dodo une demi-seconde");
		}
		// Gives the worker time to reach ouvrirTransactionExclusive while the transaction is still
		// joined.
		Thread.sleep(500L);
		// arret de la transaction et contrôle que l'effacement n'a pas eu lieu
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("d\u00e9but quitterTransactionCourante");
		}
		// Cleared before quitting, so once quitting releases the exclusive transaction the worker
		// can only see false.
		transactionRejointe = false;
		emissionTransaction.quitterTransactionCourante();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("fin quitterTransactionCourante");
		}
		// attendre fin de thread effacement , 100 secondes maxi
		int tryCount = 0;
		// Post-increment allows tryCount values 0 to 999, so at most 1000 sleeps of 100 ms, that
		// is 100 seconds, before giving up.
		while (thread.isAlive() && tryCount++ < 1000) {
			Thread.sleep(100L);
		}
		assertFalse("The thread is still alive", thread.isAlive());
		// contrôle que l'effacement n'a pas eu lieu
		try {
			if (exception != null) {
				// Rethrows the worker's failure so it fails the test instead of being lost in the
				// other thread.
				throw exception;
			}
			assertFalse(
					"l'effacement ne doit pas avoir lieu quand la transaction est rejointe",
					etatTransactionJointeApresEffacement);
		} finally {
			// Runs even when an assertion fails, so a worker that is still alive is interrupted.
			thread.interrupt();
		}
	}
}
