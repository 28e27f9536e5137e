package com.daldetro.emissionpersistence.impl;

import com.daldetro.emission.entite.list.AwaitingEmissionMessageX4List;
import com.daldetro.emissionpersistence.IBasicDAO;

public class AwaitingEmissionX4ListDAOJoafipImpl extends EmissionListDAOJoafipImpl<AwaitingEmissionMessageX4List>
		implements IBasicDAO<AwaitingEmissionMessageX4List> {
	/**
	 * The constant says V4 although the class is X4. It is passed as is to
	 * EmissionListDAOJoafipImpl and is the only name that distinguishes this list DAO.
	 */
	private static final String AWAITING_EMSSION_V4_LIST = "AWAITING_EMSSION_V4_LIST";

	/**
	 * Instantiates a new awaiting emission x4 list dao joafip impl.
	 * 
	 * @param persistenceMgr the persistence mgr
	 */
	public AwaitingEmissionX4ListDAOJoafipImpl(final IEmissionPersistenceJoafipMgr persistenceMgr) {
		super(persistenceMgr, AWAITING_EMSSION_V4_LIST);
	}

}
