/*
 * Checks that a session whose client never polls does not block a broadcast to the others. The
 * silent session may hold one waiting notification. Two events are broadcast from a separate
 * thread, which must end within 30 seconds, and the polling session must then hold both events in
 * order.
 */
package com.daldetro.session.service.notification.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.session.dao.session.impl.MainSessionRegistryImpl;

import java.util.Arrays;

import org.junit.Test;

/**
 * Notifications pushed to the sessions of the remote clients.
 */
public class NotificationMgrImplTest {

	/** A session whose client stopped polling holds a broadcast up for a while only; the other sessions get every event. */
	@Test
	public void aSessionThatStopsPollingDoesNotStopTheBroadcast() throws Exception {
		final MainSessionRegistryImpl registry = new MainSessionRegistryImpl();
		registry.registerNewSession("silent", "silent", new byte[0]);
		registry.registerNewSession("polling", "polling", new byte[0]);
		// With a cap of one, the second event finds the silent session's queue full. The broadcast
		// has to get past that instead of waiting for it to empty.
		registry.getSessionInformationPourNotification("silent").setMaxWaitingNotificationCount(1);
		final NotificationMgrImpl notificationMgr = new NotificationMgrImpl();
		notificationMgr.setSessionRegistry(registry);
		final SesEventObject first = new SesEventObject(this, 1, 1);
		final SesEventObject second = new SesEventObject(this, 2, 1);
		final Thread broadcast = new Thread(() -> {
			notificationMgr.perform(first);
			notificationMgr.perform(second);
		});
		broadcast.start();
		try {
			// Joining with a timeout leaves a blocked thread alive, so the next assertion fails
			// instead of hanging the build.
			broadcast.join(30000);
			assertFalse(broadcast.isAlive());
			assertEquals(Arrays.asList(first, second), registry.getSessionInformationPourNotification("polling").getAndClearNotifications());
		} finally {
			// Runs in finally so the silent session is removed even when an assertion fails.
			registry.removeSessionInformation("silent");
		}
	}
}
