/*
 * Round-trip tests of the event DAO against the test database. An EventTOLong of a type no module
 * uses must come back from getEvent as the same class with its value. A getEvents query on that
 * type must return only it. An EventTO of type 65 must come back as an EventTO with the same id
 * and start date. After each test, rows are deleted by that type or by the id kept in warningId.
 */
package com.daldetro.surveillant.dao.evenement.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOLong;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.surveillant.dao.evenement.ISurveillantDAO;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SurveillantDAOImplTest {

	/** an event type no module uses */
	private static final int TYPE = 9001;

	private final ISurveillantDAO dao = bean("ISurveillantDAO");
	/**
	 * Stays null in the first test, where the "id = ?" half of the cleanup then matches no row and
	 * only the type filter deletes.
	 */
	private Long warningId;

	@After
	public void deleteEvents() {
		jdbc().update("delete from evenement where event_type = ? or id = ?", TYPE, warningId);
	}

	@Test
	public void anEventIsReadBackAsTheKindItWasStoredAs() throws Exception {
		final EventTOLong event = new EventTOLong(TYPE, 3, 1);
		event.setDebut(new Date());
		event.setValue(42L);
		dao.ajouterEvenement(event);

		final IEventTO lu = dao.getEvent(event.getId());
		assertEquals(EventTOLong.class, lu.getClass());
		assertEquals(42L, ((EventTOLong) lu).getValue());
		final EventRequest request = new EventRequest();
		request.setEventType(TYPE);
		// Ten is only an upper bound: the count of one relies on type 9001 rows being deleted
		// after every test.
		final List<IEventTO> events = dao.getEvents(request, 10);
		assertEquals(1, events.size());
		assertEquals(event.getId(), events.get(0).getId());
	}

	@Test
	public void anEmissionWarningIsKeptAsXml() throws Exception {
		final EventTO warning = new EventTO(65, 3, 1, new Date());
		dao.ajouterEvenement(warning);
		// Type 65 is not covered by the type-based cleanup, so the new row's id is kept for
		// deleteEvents.
		warningId = warning.getId();

		final IEventTO lu = dao.getEvent(warningId);
		assertEquals(EventTO.class, lu.getClass());
		assertEquals(warningId, lu.getId());
		assertEquals(warning.getDebut(), lu.getDebut());
	}
}
