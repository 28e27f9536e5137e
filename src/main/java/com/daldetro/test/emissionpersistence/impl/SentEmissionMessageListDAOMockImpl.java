package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SentEmissionMessageListDAOMockImpl implements
		IBasicDAO<SentEmissionList> {

	private final EmissionPersistenceMgrMock persistenceMgr;
	private SentEmissionList sentEmisssionList;

	public SentEmissionMessageListDAOMockImpl(
			EmissionPersistenceMgrMock persistenceMgr) {
		super();
		this.persistenceMgr = persistenceMgr;
	}

	/**
	 * pour les test unitaires
	 */
	public SentEmissionMessageListDAOMockImpl() {
		super();
		this.persistenceMgr = null;
	}

	@Override
	public void delete() throws EmissionException {
		// After this, the next load returns a new empty list rather than null.
		sentEmisssionList = null;
	}

	@Override
	public SentEmissionList load() throws EmissionException {
		if (sentEmisssionList == null) {
			sentEmisssionList = new SentEmissionList();
		}
		return sentEmisssionList;
	}

	@Override
	public void save(SentEmissionList sentEmisssionL) throws EmissionException {
		// No copy is made, so later changes made by the caller to the saved list are seen by load.
		this.sentEmisssionList = sentEmisssionL;
	}

	/**
	 * @return the persistenceMgr
	 */
	public EmissionPersistenceMgrMock getPersistenceMgr() {
		// Null when the no-argument constructor was used.
		return persistenceMgr;
	}

}
