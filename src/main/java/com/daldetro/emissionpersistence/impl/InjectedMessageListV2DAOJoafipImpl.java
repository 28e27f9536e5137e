/*
 * Binds BasicDAOJoafipImpl to InjectedMessageList under its own fixed name; its only code is the
 * constructor, which forwards the persistence manager and that name.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class InjectedMessageListV2DAOJoafipImpl extends
		BasicDAOJoafipImpl<InjectedMessageList> implements
		IBasicDAO<InjectedMessageList> {
	/**
	 * This string is what sets this DAO apart from the G4 and X4 classes, which share the same
	 * entity type and constructor shape.
	 */
	private final static String MESSAGE_INJECTED_V2_LIST = "MESSAGE_INJECTED_V2_LIST"; //$NON-NLS-1$

	/**
	 * @param persistence
	 *            the global persistence manager
	 */
	public InjectedMessageListV2DAOJoafipImpl(
			final IEmissionPersistenceJoafipMgr persistence) {
		super(persistence, MESSAGE_INJECTED_V2_LIST);
	}
}
