/*
 * Binds BasicDAOJoafipImpl to InjectedMessageList under a third fixed name; the class declares no
 * methods, so all of its behaviour comes from the superclass.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class InjectedMessageListX4DAOJoafipImpl extends
		BasicDAOJoafipImpl<InjectedMessageList> implements
		IBasicDAO<InjectedMessageList> {
	/**
	 * The constructor passes this value, unchanged and together with the persistence manager, as
	 * the superclass constructor's second argument.
	 */
	private final static String MESSAGE_INJECTED_X4_LIST = "MESSAGE_INJECTED_X4_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public InjectedMessageListX4DAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {
		super(persistence, MESSAGE_INJECTED_X4_LIST);
	}
}
