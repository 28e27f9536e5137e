/*
 * Checks the path of a technical problem through the main monitor. The problem is fired
 * asynchronously on the bus, is stored as an unacknowledged event of type 48, and is then
 * acknowledged by user "1001". setUp records the highest event id before the test, starts the
 * monitor and registers its asynchronous bus listener. tearDown removes the listener, stops the
 * monitor and deletes every event above the recorded id. The wait loop and the cleanup both use
 * that id to tell new rows from old ones.
 */
package com.daldetro.surveillant.service.evenement.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.surveillant.service.evenement.ISurveillantMgr;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * A technical problem reported on the bus reaches the main monitor through its asynchronous
 * listener; its watcher stores it as an event to acknowledge, which a user then acknowledges.
 */
public class SurveillantMgrImplTest {

	private IModule monitor;

	private IBusEventListener listener;

	private ISurveillantMgr<IEventTOWithAcknowledge> surveillantMgr;

	private long firstId;

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		surveillantMgr = StoreServerTestContext.bean("ISurveillantMgr");
		// coalesce turns the null max of an empty table into 0, so every new event id is still
		// greater than firstId.
		firstId = StoreServerTestContext.jdbc().queryForLong("select coalesce(max(id), 0) from evenement");
		// looked up by the mail queue, which runs with the main monitor
		StoreServerTestContext.bean("IMailService");
		StoreServerTestContext.bean("IPersistedMailDAO");
		monitor = StoreServerTestContext.bean("ISurveillantGeneral");
		monitor.standby();
		monitor.start();
		listener = StoreServerTestContext.bean("SurveillantGeneralBusEventAsync");
		// Without this listener on the bus, the fired problem would not reach the monitor and the
		// wait loop would run out.
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").addListener(listener);
	}

	@After
	public void tearDown() throws Exception {
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").removeListener(listener);
		monitor.standby();
		monitor.stop();
		StoreServerTestContext.jdbc().update("delete from evenement where id > ?", firstId);
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	@Test
	public void aTechnicalProblemIsStoredUntilAUserAcknowledgesIt() throws Exception {
		// fireAsync can return before the event is stored, which is why the query below is
		// repeated.
		StoreServerTestContext.<IBusEventAsync> bean("IBusEvent").fireAsync(new EventAsynchronousTechnicalProblem(this,
				new EtiquetteException("the label file is locked")));
		final EventRequest request = new EventRequest();
		// the stored form of the technical problem (event 47)
		request.setEventType(48);
		// Descending ids put the newest event first, so events.get(0) is the one to compare with
		// firstId.
		request.setDescId(true);
		List<IEventTOWithAcknowledge> events = surveillantMgr.getEvents(request).list();
		// Polls at most 50 times, 100 ms apart (about 5 s), until the newest type 48 event is
		// above firstId. If none appears, get(0) or the assertion below fails.
		for (int wait = 0; wait < 50 && (events.isEmpty() || events.get(0).getId() <= firstId); wait++) {
			Thread.sleep(100);
			events = surveillantMgr.getEvents(request).list();
		}
		final IEventTOWithAcknowledge stored = events.get(0);
		assertTrue(stored.getId() > firstId);
		assertFalse(stored.isAcknowledged());

		surveillantMgr.acknowledgeEvent(stored.getId(), "1001");
		// Queried again so that the acknowledgement is read from what the manager now returns, not
		// from the object already held.
		final IEventTOWithAcknowledge acknowledged = surveillantMgr.getEvents(request).list().get(0);
		assertEquals(stored.getId(), acknowledged.getId());
		assertTrue(acknowledged.isAcknowledged());
		assertEquals("1001", acknowledged.getUserWhichAcknowledge());
	}
}
