/*
 * Keeps an awaiting-emission list in memory in place of a stored one: save stores the given
 * reference, load returns the current reference as is, and delete clears it.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.entite.list.AbstractAwaitingEmissionMessageList;
import com.daldetro.emission.entite.list.AwaitingEmissionMessageV2List;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;

public class AwaitingEmissionMessageListDAOMockImpl implements
		IBasicDAO<AbstractAwaitingEmissionMessageList> {

	private final EmissionPersistenceMgrMock persistenceMgr;
	/**
	 * Starts as a new V2 list so load works before any save; after delete, load returns null until
	 * save is called again.
	 */
	private AbstractAwaitingEmissionMessageList listeEmissionEnAttente = new AwaitingEmissionMessageV2List();

	public AwaitingEmissionMessageListDAOMockImpl(
			IEmissonPersistenceMgr pPersistenceMgr) {
		super();
		// The cast requires the mock persistence manager; any other implementation raises
		// ClassCastException here.
		persistenceMgr = (EmissionPersistenceMgrMock) pPersistenceMgr;
	}

	public AwaitingEmissionMessageListDAOMockImpl() {
		super();
		this.persistenceMgr = null;
	}

	@Override
	public void delete() throws EmissionException {
		this.listeEmissionEnAttente = null;
	}

	@Override
	public AbstractAwaitingEmissionMessageList load() throws EmissionException {
		return listeEmissionEnAttente;
	}

	@Override
	public void save(AbstractAwaitingEmissionMessageList emissionList)
			throws EmissionException {
		this.listeEmissionEnAttente = emissionList;
	}

}
