/*
 * Binds EmissionListDAOJoafipImpl to SentEmissionList under a third fixed name, so all of its
 * behaviour is inherited from the superclass.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SentEmissionX4ListDAOJoafipImpl extends
		EmissionListDAOJoafipImpl<SentEmissionList> implements
		IBasicDAO<SentEmissionList> {
	/**
	 * This value goes to the superclass constructor as its second argument and is the class's only
	 * distinguishing data.
	 */
	private static final String SENT_EMSSION_X4_LIST = "SENT_EMSSION_X4_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public SentEmissionX4ListDAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {

		super(persistence, SENT_EMSSION_X4_LIST);
	}

}
