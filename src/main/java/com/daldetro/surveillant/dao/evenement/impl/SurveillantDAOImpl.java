/*
 * Persists surveillant events through an EventTOWithText delegate DAO, converting between the
 * events callers pass and the text-bearing rows that are stored. An event that is not already an
 * EventTOWithText is wrapped, according to its type, in an XML entity whose text is the XStream
 * form of the whole event. On read, that entity is rebuilt into the original event and given the
 * stored id. Queries are Hibernate criteria built from an EventRequest, runtime failures become
 * DAOException, and afterPropertiesSet requires the delegate to be injected.
 */
package com.daldetro.surveillant.dao.evenement.impl;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest.Comparaison;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.surveillant.assistant.XStreamSurveillantHelper;
import com.daldetro.surveillant.dao.evenement.IEventTOWithTextDAO;
import com.daldetro.surveillant.dao.evenement.ISurveillantDAO;
import com.daldetro.surveillant.entite.evenement.EventTOEmissionGenerationWarningWithXML;
import com.daldetro.surveillant.entite.evenement.EventTOWithXML;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class SurveillantDAOImpl implements ISurveillantDAO, InitializingBean {

	/**
	 * One converter serves both writing the stored text and rebuilding events on read, with every
	 * module's aliases registered.
	 */
	private final XStream xstream = XStreamSurveillantHelper.buildXStream();

	private IEventTOWithTextDAO eventTOWithTextDAO;

	protected final transient Logger logger = Logger.getLogger(getClass());

	@Override
	public void ajouterEvenement(final IEventTO evenement) throws DAOException {
		try {
			if (logger.isInfoEnabled()) {
				logger.info("save event: " + evenement);
			}
			final EventTOWithText eventToSave = getEventWithText(evenement);
			eventTOWithTextDAO.save(eventToSave);
			// The wrapper is what gets saved, so its generated id must be copied back or the
			// caller could not later update or delete this event.
			evenement.setId(eventToSave.getId());
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@Override
	public List<IEventTO> getEvents(final EventRequest request, final int maxElementReturned) throws DAOException {
		try {

			final DetachedCriteria criteria = DetachedCriteria.forClass(EventTOWithText.class);

			// Orders are added as id, then fin, then debut, so id ranks first when several are
			// set; for each field, asc wins if both flags are on.
			if (request.isAscId()) {
				criteria.addOrder(Order.asc("id"));
			} else if (request.isDescId()) {
				criteria.addOrder(Order.desc("id"));
			}

			if (request.isAscTimeFin()) {
				criteria.addOrder(Order.asc("fin"));
			} else if (request.isDescTimeFin()) {
				criteria.addOrder(Order.desc("fin"));
			}

			if (request.isAscTimeDebut()) {
				criteria.addOrder(Order.asc("debut"));
			} else if (request.isDescTimeDebut()) {
				criteria.addOrder(Order.desc("debut"));
			}

			// A comparison adds a restriction only when it is not NONE. For example,
			// comparaisonBegin GE with begin set gives debut >= begin, while NULL or NOT_NULL
			// ignore the value.
			final Criterion expressionId = getCriteria("id", request.getId(), request.getComparaisonId());
			if (null != expressionId) {
				criteria.add(expressionId);
			}

			final Criterion expressionDateDebut = getCriteria("debut", request.getBegin(), request
					.getComparaisonBegin());
			if (null != expressionDateDebut) {
				criteria.add(expressionDateDebut);
			}

			final Criterion expressionDateFin = getCriteria("fin", request.getEnd(), request.getComparaisonEnd());
			if (null != expressionDateFin) {
				criteria.add(expressionDateFin);
			}

			if (request.isEventTypePresent()) {
				criteria.add(Restrictions.eq("eventType", request.getEventType()));
			}

			if (request.isDomainPresent()) {
				criteria.add(Restrictions.eq("domain", request.getDomain()));
			}

			if (request.isActionPresent()) {
				criteria.add(Restrictions.eq("action", request.getAction()));
			}

			final List<IEventTO> listResult = new ArrayList<IEventTO>();
			// Fetches from row 0 up to maxElementReturned rows, then unwraps each one so callers
			// get the original event type.
			final List<EventTOWithText> list = eventTOWithTextDAO.findByCriteria(criteria, 0, maxElementReturned);

			for (final EventTO e : list) {
				listResult.add(getEventTO(e));
			}
			return listResult;

		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@Override
	public void update(final IEventTO evenement) throws DAOException {
		try {
			if (logger.isInfoEnabled()) {
				logger.info("update event: " + evenement);
			}
			// Goes through the same conversion as save, so a non-text event reaches the delegate
			// as a new wrapper carrying its id.
			eventTOWithTextDAO.update(getEventWithText(evenement));
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@Override
	public IEventTO getEvent(final Long identifiant) throws DAOException {
		try {

			// A null result from the delegate passes through getEventTO as null.
			return getEventTO(eventTOWithTextDAO.get(identifiant));

		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@Override
	public void deleteEvenenement(final IEventTO eventToDelete) throws DAOException {
		try {
			logger.info("delete event: " + eventToDelete);
			eventTOWithTextDAO.delete(getEventWithText(eventToDelete));
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	/**
	 * XML entities are deserialized from their text and the id is then taken from the row, because
	 * the XML was written before saving, when the event may have had no id yet. Other entities,
	 * and null, are returned unchanged.
	 */
	private EventTO getEventTO(final EventTO eventTO) {
		if (null == eventTO) {
			return null;
		}
		if (eventTO instanceof EventTOWithXML) {
			final EventTO eventToReturn = (EventTO) xstream.fromXML(((EventTOWithXML) eventTO).getTexte());
			eventToReturn.setId(eventTO.getId());
			return eventToReturn;
		}
		return eventTO;
	}

	private EventTOWithText getEventWithText(final IEventTO evenement) {
		final EventTOWithText eventToSave;
		if (evenement instanceof EventTOWithText) {
			eventToSave = (EventTOWithText) evenement;
		} else {
			// This check must come before the switch, which would otherwise fail with a
			// NullPointerException instead of a descriptive error.
			if (null == evenement.getEventType()) {
				throw new IllegalArgumentException("event type of event can't be null. Event argument is " + evenement);
			}
			switch (evenement.getEventType()) {
			// Only this event type is handled, and any other type throws IllegalArgumentException.
			// Id, type, domain, action and times are copied to columns for filtering and sorting,
			// while the full event goes into the text.
			case EventTOConstante.TYPE_EMISSION_WARNING_DURANT_GENERATION_MESSAGE:
				eventToSave = new EventTOEmissionGenerationWarningWithXML();
				eventToSave.setId(evenement.getId());
				eventToSave.setEventType(evenement.getEventType());
				eventToSave.setDomain(evenement.getDomain());
				eventToSave.setAction(evenement.getAction());
				eventToSave.setDebut(evenement.getDebut());
				eventToSave.setFin(evenement.getFin());
				eventToSave.setTexte(xstream.toXML(evenement));
				break;
			default:
				throw new IllegalArgumentException("event type not managed " + evenement.getEventType()
						+ ". Event argument is " + evenement);
			}
		}
		return eventToSave;
	}

	/**
	 * Maps a comparison to a Hibernate restriction on columnValue, and NONE or any unlisted
	 * comparison yields null.
	 */
	private Criterion getCriteria(final String columnValue, final Object value, final Comparaison comparaison) {
		if (Comparaison.NONE.equals(comparaison)) {
			return null;
		} else if (Comparaison.GE.equals(comparaison)) {
			return Restrictions.ge(columnValue, value);
		} else if (Comparaison.GT.equals(comparaison)) {
			return Restrictions.gt(columnValue, value);
		} else if (Comparaison.LE.equals(comparaison)) {
			return Restrictions.le(columnValue, value);
		} else if (Comparaison.LT.equals(comparaison)) {
			return Restrictions.lt(columnValue, value);
		} else if (Comparaison.EQ.equals(comparaison)) {
			return Restrictions.eq(columnValue, value);
		} else if (Comparaison.NULL.equals(comparaison)) {
			return Restrictions.isNull(columnValue);
		} else if (Comparaison.NOT_NULL.equals(comparaison)) {
			return Restrictions.isNotNull(columnValue);
		}
		return null;
	}

	public IEventTOWithTextDAO getEventTOWithTextDAO() {
		return eventTOWithTextDAO;
	}

	public void setEventTOWithTextDAO(final IEventTOWithTextDAO eventTOWithTextDAO) {
		this.eventTOWithTextDAO = eventTOWithTextDAO;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(eventTOWithTextDAO, "eventTOWithTextDAO is required");
	}

}
