/*
 * Checks the two ways the transaction manager closes a transaction: by counting quit calls against
 * MAX_UPDATE and by a timer of SCHEDULE_TIME. setUp deletes plain files in runtime and the
 * runtime/multifile tree, then builds the persistence and transaction managers as the direct
 * persistence test does, but with DELETE_FILE as the no-more-data action. The test walks a fixed
 * sequence of joins and quits, asserting after each call whether the transaction is open and
 * whether the timer is cancelled.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.impl.EmissionPersistenceJoafipMgrImpl;
import com.daldetro.emissionpersistence.impl.EmissionTransactionJoafipMgrImpl;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.io.File;

/**
 * test the EmissionPersistenceJoafipMgrImpl timer feature of transaction
 * 
 *
 */
public class TestTransactionTimer extends AbstractTest {

	/**
	 * With 2, the first quit leaves the transaction open and the second closes it, as the
	 * assertions below expect.
	 */
	private static final int MAX_UPDATE = 2;
	/**
	 * In seconds, going by the sleep of SCHEDULE_TIME * 1000 + 200 ms in the test.
	 */
	private static final int SCHEDULE_TIME = 1;

	private EmissionPersistenceJoafipMgrImpl emissionPersistence;
	private EmissionTransactionJoafipMgrImpl emissionTransaction;
	private MockSimpleBusEvent busEvent;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		File file=new File("runtime");
		// mkdir first so that runtime exists as a directory and listFiles returns an array rather
		// than null.
		file.mkdir();
		File [] files=file.listFiles();
		for(File subFile:files){
			// evite de supprimer des répertoires restant si crash java
			if (subFile.isFile()){
				subFile.delete();
			}
		}
		// The multifile subtree is removed whole, unlike the loop above, which keeps
		// subdirectories.
		FileUtil.deleteAll("runtime/multifile");
		
		emissionPersistence = new EmissionPersistenceJoafipMgrImpl(
				"runtime/dataccessok.flag", "runtime");
		emissionPersistence.setNoMoreDataAction("DELETE_FILE");
		busEvent = new MockSimpleBusEvent();
		emissionPersistence.setBusEvent(busEvent);
		emissionTransaction = new EmissionTransactionJoafipMgrImpl(
				emissionPersistence);
		emissionTransaction.setMaxUpdate(MAX_UPDATE);
		emissionTransaction.setScheduleTime(SCHEDULE_TIME);
	}

	@Override
	protected void tearDown() throws Exception {
		try {
			emissionPersistence.arreterService();
		} catch (Throwable e) {
			// le service peut etre deja arrete
		}
		busEvent.stop();
		super.tearDown();
	}

	public void testTransactionEtTimer() throws EmissionException,
			InterruptedException {
		// Right after the start no transaction is open and no timer runs.
		emissionPersistence.demarrerService(true);
		assertTransactionCloseEtPasDeTimer();

		emissionTransaction.joindreTransactionCourante();
		// Joining opens the transaction and starts the timer.
		assertTransactionOpenEtTimerEnRoute();

		emissionTransaction.quitterTransactionCourante();
		// First quit, one short of MAX_UPDATE = 2, so the transaction stays open and the timer
		// keeps running.
		assertTransactionOpenEtTimerEnRoute();

		// **** MAX_UPDATE == 2 ****
		emissionTransaction.joindreTransactionCourante();
		assertTransactionOpenEtTimerEnRoute();

		emissionTransaction.quitterTransactionCourante();
		// Second quit reaches MAX_UPDATE: the transaction is closed and the timer cancelled.
		assertTransactionCloseEtPasDeTimer();

		// nouvelle transaction
		emissionTransaction.joindreTransactionCourante();
		assertTransactionOpenEtTimerEnRoute();

		// Sleeps 1 * 1000 + 200 = 1200 ms, 200 ms past the schedule time, so the single quit
		// below, the first of this transaction, is expected to close it.
		Thread.sleep(SCHEDULE_TIME * 1000 + 200);
		// ferme la transaction car est trop longtemps ouverte 
		emissionTransaction.quitterTransactionCourante();
		assertTransactionCloseEtPasDeTimer();

		emissionPersistence.arreterService();
	}


	/**
	 * A closed transaction is expected to come with a cancelled timer.
	 */
	private void assertTransactionCloseEtPasDeTimer() {
		assertFalse("transaction doit pas être ouverte",
				emissionTransaction.isTransactionOpen());
		assertTrue("dois pas avoir de timer",
				emissionTransaction.isTimerCancelled());
	}

	/**
	 * An open transaction is expected to come with a timer that is still running.
	 */
	private void assertTransactionOpenEtTimerEnRoute() {
		assertTrue("transaction doit être ouverte",
				emissionTransaction.isTransactionOpen());
		assertFalse("timer activé", emissionTransaction.isTimerCancelled());
	}

}
