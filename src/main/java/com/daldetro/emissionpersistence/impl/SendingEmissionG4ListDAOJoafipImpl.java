/*
 * Binds EmissionListDAOJoafipImpl to SendingEmissionListG4. It is the only one of the three
 * sending DAOs here not typed on SendingEmissionList, and it passes a fixed name string up.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.SendingEmissionListG4;
import com.daldetro.emissionpersistence.IBasicDAO;

public class SendingEmissionG4ListDAOJoafipImpl extends
		EmissionListDAOJoafipImpl<SendingEmissionListG4> implements
		IBasicDAO<SendingEmissionListG4> {
	/**
	 * This string is handed unchanged to the superclass constructor, after the persistence
	 * manager, and nothing else in the class reads it.
	 */
	private static final String SENDING_EMSSION_G4_LIST = "SENDING_EMSSION_G4_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public SendingEmissionG4ListDAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {

		super(persistence, SENDING_EMSSION_G4_LIST);
	}
}
