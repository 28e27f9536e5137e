/*
 * Test double for the emission transaction manager that forwards each of its four transaction
 * calls to the in-memory persistence mock it wraps. The constructor accepts the persistence
 * interface but casts it to EmissionPersistenceMgrMock, so passing any other implementation fails
 * with a ClassCastException at construction.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;

public class EmissionTransactionMgrMock implements
		IEmissionTransactionMgr {

	/**
	 * Receives every joindre/quitter/ouvrir/fermer call unchanged; this class keeps no transaction
	 * state of its own.
	 */
	private final EmissionPersistenceMgrMock persistenceMgr;

	public EmissionTransactionMgrMock(IEmissonPersistenceMgr persintenceMgr) {
		super();
		this.persistenceMgr = (EmissionPersistenceMgrMock) persintenceMgr;
	}

	@Override
	public void joindreTransactionCourante() throws EmissionException {
		this.persistenceMgr.joindreTransactionCourante();
	}

	@Override
	public void quitterTransactionCourante() throws EmissionException {
		this.persistenceMgr.quitterTransactionCourante();
	}

	@Override
	public void fermerTransactionExclusive() throws EmissionException {
		this.persistenceMgr.fermerTransactionExclusive();
	}

	@Override
	public void ouvrirTransactionExclusive() throws EmissionException {
		this.persistenceMgr.ouvrirTransactionExclusive();
	}

}
