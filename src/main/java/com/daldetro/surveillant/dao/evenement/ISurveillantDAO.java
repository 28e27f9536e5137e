/*
 * Contract for storing, reading, querying, updating and deleting surveillant events, with every
 * operation reporting failures as DAOException.
 */
package com.daldetro.surveillant.dao.evenement;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;

public interface ISurveillantDAO {

	void ajouterEvenement(final IEventTO evenement) throws DAOException;

	IEventTO getEvent(final Long identifiant) throws DAOException;

	/**
	 * Returns at most maxElementReturned events matching the request's filters, in its requested
	 * order.
	 */
	List<IEventTO> getEvents(final EventRequest request, final int maxElementReturned) throws DAOException;

	void update(final IEventTO evenement) throws DAOException;

	void deleteEvenenement(final IEventTO eventToDelete) throws DAOException;

}
