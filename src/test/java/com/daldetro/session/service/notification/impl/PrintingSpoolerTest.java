/*
 * Checks that PrintingSpooler does not let the notifications held for a client whose session has
 * ended block those of another client. Clients "gone" and "client" each spool a CLIENT_GUI
 * notification and then a DP one. The session of "gone" is removed before process() runs. The
 * "client" session must then hold its two notifications, direct first and then held. The bus proxy
 * returns null for every call.
 */
package com.daldetro.session.service.notification.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotificationToSpool;
import com.daldetro.session.dao.session.impl.MainSessionRegistryImpl;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

/**
 * The spooler of the print notifications: a second print cause of a client waits until the
 * client's first demand is over, then is flushed to the client's session.
 */
public class PrintingSpoolerTest {

	/**
	 * The same PrintingSpoolerTest class is the source of every notification, and each differs
	 * only in client id and print cause.
	 */
	private static ImpressionNotification notification(final String clientId, final EnumPrintCause cause) {
		return new ImpressionNotification(PrintingSpoolerTest.class, null, new PrintInformation("1", cause, clientId));
	}

	/** The held notifications of a client whose session ended do not keep those of the next client waiting. */
	@Test
	public void aGroupOfAnEndedSessionDoesNotHoldTheNextOnesBack() throws Exception {
		final MainSessionRegistryImpl registry = new MainSessionRegistryImpl();
		// Each session id equals its client id, so "gone" can later be removed by the same name it
		// spools under.
		for (final String client : new String[] { "gone", "client" }) {
			registry.registerNewSession(client, client, new byte[0]);
			registry.getSessionInformation(client).setClientId(client);
		}
		final NotificationMgrImpl notificationMgr = new NotificationMgrImpl();
		notificationMgr.setSessionRegistry(registry);
		final PrintingSpooler spooler = new PrintingSpooler();
		spooler.setNotificationMgr(notificationMgr);
		spooler.setSessionRegistry(registry);
		spooler.setBusEvent((IBusEventAsync) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IBusEventAsync.class },
				(proxy, method, args) -> null));
		// With a zero maximum gap and the 10 ms sleep before process(), more time has passed since
		// each client's last demand than the limit allows.
		spooler.setMaxTimeBetweenTwoPrintingDemand(0);
		final ImpressionNotification direct = notification("client", EnumPrintCause.CLIENT_GUI);
		final ImpressionNotification held = notification("client", EnumPrintCause.DP);
		// The notifications of "gone" are spooled first, so they sit ahead of those of "client"
		// when process() runs.
		for (final ImpressionNotification notification : new ImpressionNotification[] { notification("gone", EnumPrintCause.CLIENT_GUI),
				notification("gone", EnumPrintCause.DP), direct, held }) {
			spooler.perform(new ImpressionNotificationToSpool(notification));
		}
		// The session is removed only after spooling, so the spooler already holds notifications
		// for a client that no longer has a session.
		registry.removeSessionInformation("gone");
		Thread.sleep(10);

		spooler.process();

		assertEquals(Arrays.asList(direct, held), registry.getSessionInformationPourNotification("client").getAndClearNotifications());
	}
}
