/*
 * Generic DAO for EventTOWithText records keyed by Long identifiers, with only the inherited
 * operations.
 */
package com.daldetro.surveillant.dao.evenement;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.technical.dao.GenericDao;

public interface IEventTOWithTextDAO extends GenericDao<EventTOWithText, Long> {

}
