/*
 * In-memory mock of the EventTOWithText DAO, where the generic mock base does the storing and
 * these hooks tell it how to assign, detect and match the Long id.
 */
package com.daldetro.surveillant.dao.evenement.impl;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.technical.dao.AbstractGenericDaoImplMock;
import com.daldetro.surveillant.dao.evenement.IEventTOWithTextDAO;

@SuppressWarnings("serial")
public class EventTOWithTextDAOMock extends AbstractGenericDaoImplMock<EventTOWithText, Long> implements
		IEventTOWithTextDAO {

	@Override
	protected void populateBeanWithPK(final EventTOWithText beanToPopulate) {
		// New beans take their id from nextId() on first save.
		beanToPopulate.setId(nextId());
	}

	@Override
	protected boolean isPkPresent(final EventTOWithText beanToSaveOrUpdate) {
		// A non-null id marks the bean as already stored.
		return beanToSaveOrUpdate.getId() != null;
	}

	@Override
	protected boolean isCorrespondingPk(final EventTOWithText beanToCheck, final Long possibleCorrespondingId) {
		// Throws NullPointerException if the checked bean has no id.
		return beanToCheck.getId().equals(possibleCorrespondingId);
	}

}
