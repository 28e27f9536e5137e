/*
 * Hibernate-backed EventTOWithText DAO that takes all its behaviour from AbstractGenericDaoImpl
 * and only fixes the entity and key types.
 */
package com.daldetro.surveillant.dao.evenement.impl;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.surveillant.dao.evenement.IEventTOWithTextDAO;

@SuppressWarnings("serial")
public class SpringHibernateEventTOWithTextDAOImpl extends AbstractGenericDaoImpl<EventTOWithText, Long> implements
		IEventTOWithTextDAO {

}
