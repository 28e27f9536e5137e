/*
 * Binds EmissionListDAOJoafipImpl to SentEmissionList under its own fixed name and declares
 * nothing besides the forwarding constructor.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SentEmissionV2ListDAOJoafipImpl extends
		EmissionListDAOJoafipImpl<SentEmissionList> implements
		IBasicDAO<SentEmissionList> {
	/**
	 * This string is forwarded unchanged with the persistence manager, and the rest of the class
	 * adds no logic around it.
	 */
	private static final String SENT_EMSSION_V2_LIST = "SENT_EMSSION_V2_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public SentEmissionV2ListDAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {

		super(persistence, SENT_EMSSION_V2_LIST);
	}

}
