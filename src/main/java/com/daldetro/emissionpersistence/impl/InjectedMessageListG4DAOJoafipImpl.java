/*
 * Binds BasicDAOJoafipImpl to InjectedMessageList under a fixed name string and adds nothing
 * beyond the constructor that passes it up.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class InjectedMessageListG4DAOJoafipImpl extends
		BasicDAOJoafipImpl<InjectedMessageList> implements
		IBasicDAO<InjectedMessageList> {
	/**
	 * This string is the only difference from the V2 and X4 injected-message classes; it is the
	 * second argument of the superclass constructor.
	 */
	private final static String MESSAGE_INJECTED_G4_LIST = "MESSAGE_INJECTED_G4_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public InjectedMessageListG4DAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {
		super(persistence, MESSAGE_INJECTED_G4_LIST);
	}
}
