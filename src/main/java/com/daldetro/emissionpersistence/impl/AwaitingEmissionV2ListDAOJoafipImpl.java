package com.daldetro.emissionpersistence.impl;

import com.daldetro.emission.entite.list.AwaitingEmissionMessageV2List;
import com.daldetro.emissionpersistence.IBasicDAO;

public class AwaitingEmissionV2ListDAOJoafipImpl extends EmissionListDAOJoafipImpl<AwaitingEmissionMessageV2List>
		implements IBasicDAO<AwaitingEmissionMessageV2List> {
	/**
	 * Passed with the manager to EmissionListDAOJoafipImpl. Apart from the element type, it is the
	 * only thing that distinguishes this DAO from the G4 and X4 ones.
	 */
	private static final String AWAITING_EMSSION_V2_LIST = "AWAITING_EMSSION_V2_LIST";

	/**
	 * Instantiates a new awaiting emission v2 list dao joafip impl.
	 * 
	 * @param persistenceMgr the persistence mgr
	 */
	public AwaitingEmissionV2ListDAOJoafipImpl(final IEmissionPersistenceJoafipMgr persistenceMgr) {
		super(persistenceMgr, AWAITING_EMSSION_V2_LIST);
	}

}
