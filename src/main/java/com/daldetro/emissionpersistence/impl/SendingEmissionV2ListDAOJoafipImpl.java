/*
 * Binds EmissionListDAOJoafipImpl to SendingEmissionList under a fixed name. The X4 class uses the
 * same entity type and differs only in the string it passes.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SendingEmissionV2ListDAOJoafipImpl extends
		EmissionListDAOJoafipImpl<SendingEmissionList> implements
		IBasicDAO<SendingEmissionList> {
	/**
	 * This string and the persistence manager are the whole input to the superclass constructor;
	 * the class keeps no other state.
	 */
	private static final String SENDING_EMSSION_V2_LIST = "SENDING_EMSSION_V2_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public SendingEmissionV2ListDAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {

		super(persistence, SENDING_EMSSION_V2_LIST);
	}
}
