/*
 * Binds EmissionListDAOJoafipImpl to SentEmissionList under a fixed name. The V2 and X4 sent
 * classes share this type and this constructor shape.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SentEmissionG4ListDAOJoafipImpl extends
		EmissionListDAOJoafipImpl<SentEmissionList> implements
		IBasicDAO<SentEmissionList> {
	/**
	 * This is the only value that tells this DAO apart from its V2 and X4 siblings; it is passed
	 * as the superclass constructor's second argument.
	 */
	private static final String SENT_EMSSION_G4_LIST = "SENT_EMSSION_G4_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public SentEmissionG4ListDAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {

		super(persistence, SENT_EMSSION_G4_LIST);
	}

}
