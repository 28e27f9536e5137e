package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SendingEmissionMessageListDAOMockImpl implements
		IBasicDAO<SendingEmissionList> {

	private final EmissionPersistenceMgrMock persistenceMgr;
	/**
	 * Null until the first load or save, and again after delete.
	 */
	private SendingEmissionList listeEmission;

	public SendingEmissionMessageListDAOMockImpl(
			EmissionPersistenceMgrMock persistenceMgr) {
		super();
		this.persistenceMgr = persistenceMgr;
	}

	/**
	 * pour les test unitaires
	 */
	public SendingEmissionMessageListDAOMockImpl() {
		super();
		this.persistenceMgr = null;
	}

	@Override
	public void delete() throws EmissionException {
		listeEmission = null;
	}

	@Override
	public SendingEmissionList load() throws EmissionException {
		if (listeEmission == null) {
			// Lazy creation means load never returns null, even right after delete; callers that
			// mutate the returned list change what later loads return.
			listeEmission = new SendingEmissionList();
		}
		return listeEmission;
	}

	@Override
	public void save(SendingEmissionList emissionList)
			throws EmissionException {
		// Stores the caller's reference as is, and a null argument simply resets the state so the
		// next load builds an empty list.
		listeEmission = emissionList;
	}

}
