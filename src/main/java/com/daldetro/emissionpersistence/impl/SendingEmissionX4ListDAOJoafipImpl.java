/*
 * Binds EmissionListDAOJoafipImpl to SendingEmissionList, the same entity type as the V2 class,
 * and is told apart from it only by the string it passes up.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SendingEmissionX4ListDAOJoafipImpl extends
		EmissionListDAOJoafipImpl<SendingEmissionList> implements
		IBasicDAO<SendingEmissionList> {
	/**
	 * This value, used as written, is the only thing the constructor supplies besides the
	 * persistence manager.
	 */
	private static final String SENDING_EMSSION_V4_LIST = "SENDING_EMSSION_V4_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public SendingEmissionX4ListDAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {

		super(persistence, SENDING_EMSSION_V4_LIST);
	}
}
