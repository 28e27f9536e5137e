package com.daldetro.emissionpersistence.impl;

import com.daldetro.emission.entite.list.AwaitingEmissionImageG4List;
import com.daldetro.emissionpersistence.IBasicDAO;

public class AwaitingEmissionG4ListDAOJoafipImpl extends EmissionListDAOJoafipImpl<AwaitingEmissionImageG4List>
		implements IBasicDAO<AwaitingEmissionImageG4List> {
	/**
	 * Passed with the manager to EmissionListDAOJoafipImpl. Apart from the element type, it is the
	 * only thing that distinguishes this DAO from the V2 and X4 ones.
	 */
	private static final String AWAITING_EMSSION_G4_LIST = "AWAITING_EMSSION_G4_LIST";

	/**
	 * Instantiates a new awaiting emission g4 list dao joafip impl.
	 * 
	 * @param persistenceMgr the persistence mgr
	 */
	public AwaitingEmissionG4ListDAOJoafipImpl(final IEmissionPersistenceJoafipMgr persistenceMgr) {
		super(persistenceMgr, AWAITING_EMSSION_G4_LIST);
	}

}
