/*
 * Stands in for the persistence manager with an in-memory gate between shared and exclusive
 * transactions, guarded by one mutex. Joins wait while an exclusive transaction is open and then
 * count themselves. Opening an exclusive transaction first waits for any other exclusive one, then
 * blocks new joins and waits for the count to drop to zero. Leaving at zero and closing the
 * exclusive transaction wake waiters through notifyAll, and stopping the service releases every
 * wait.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.Enum_EtatDemarragePersistence;
import com.daldetro.emissionpersistence.EtatDemarragePersistence;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;

import java.util.HashMap;
import java.util.Map;

public class EmissionPersistenceMgrMock implements IEmissonPersistenceMgr {

	/**
	 * nombre de transactions jointes par {@link #joindreTransactionCourante()}
	 * et pas encore quittees
	 */
	private int compteTransaction = 0;

	/**
	 * indique si une session exclusive est ouverte
	 */
	private transient boolean sessionExclusiveOuverte = false;
	/**
	 * Every wait and notify below uses this monitor; the counter and the exclusive flag are
	 * changed only inside it.
	 */
	private final Object mutex = new Object();

	/**
	 * For each joined thread, an Exception created at join time keeps the stack of that join; a
	 * second join by the same thread replaces its entry.
	 */
	private final Map<Thread, Exception> mapTraceParThread = new HashMap<Thread, Exception>();
	private boolean started = false;
	private boolean askStop = false;

	@Override
	public EtatDemarragePersistence demarrerService(
			boolean startIfLocked) {
		// Returns STATE_OK whatever startIfLocked is.
		askStop = false;
		started = true;
		return new EtatDemarragePersistence(
				Enum_EtatDemarragePersistence.STATE_OK, null);
	}

	@Override
	public void arreterService() {
		// Set before taking the mutex; the notifyAll below wakes waiters, whose loops then exit
		// because askStop is true.
		askStop = true;
		synchronized (mutex) {
			started = false;
			mapTraceParThread.clear();
			sessionExclusiveOuverte = false;
			compteTransaction = 0;
			mutex.notifyAll();
		}
	}

	@Override
	public boolean stateIsStarted() {
		return started;
	}

	public void joindreTransactionCourante() throws EmissionException {
		synchronized (mutex) {
			while (sessionExclusiveOuverte && (!askStop)) {
				try {
					mutex.wait();
				} catch (InterruptedException exception) {
					throw new EmissionException(exception);
				}
			}
			compteTransaction++;
			this.mapTraceParThread.put(Thread.currentThread(),
					new Exception());
		}
	}

	public void quitterTransactionCourante() throws EmissionException {
		synchronized (mutex) {
			// Leaving with no join open stops the mock and throws instead of letting the count go
			// negative.
			if (compteTransaction == 0) {
				askStop = true;
				started = false;
				sessionExclusiveOuverte = false;
				throw new EmissionException(
						"trop d'appel à quitterTransactionCourante");
			}
			compteTransaction--;
			if (compteTransaction == 0) {
				mutex.notifyAll();
			}
			this.mapTraceParThread.remove(Thread.currentThread());
		}
	}

	public void ouvrirTransactionExclusive() throws EmissionException {
		synchronized (mutex) {
			while (sessionExclusiveOuverte && (!askStop)) {
				try {
					mutex.wait();
				} catch (InterruptedException exception) {
					throw new EmissionException(exception);
				}
			}
			// interdit à tous de joindreTransactionCourante
			sessionExclusiveOuverte = true;
			// Example: with two threads joined the count is 2; after both leave it reaches 0, the
			// notifyAll in quitterTransactionCourante wakes this loop and the exclusive
			// transaction proceeds.
			while ((compteTransaction != 0) && (!askStop)) {
				try {
					mutex.wait();
				} catch (InterruptedException exception) {
					throw new EmissionException(exception);
				}
			}
		}
	}

	public void fermerTransactionExclusive() {
		synchronized (mutex) {
			sessionExclusiveOuverte = false;
			mutex.notifyAll();
		}
	}

	public boolean transactionOuverte() {
		synchronized (mutex) {
			return compteTransaction > 0;
		}
	}

	@Override
	public String getRepertoireDonnees() {
		return null;
	}

}
