/*
 * Checks that NotificationMgrServeurImpl delivers a print notification to the session of the
 * client named in its PrintInformation. The session is registered as "session" and is then given
 * the client id "client". The notification must end up as the only one waiting for that session.
 * The bus is a dynamic proxy that returns null for every call. The notification manager is a real
 * NotificationMgrImpl over the same registry.
 */
package com.daldetro.session.service.notification.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.session.dao.session.impl.MainSessionRegistryImpl;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

/**
 * Print notifications of the bus routed to the session of their client.
 */
public class NotificationMgrServeurImplTest {

	@Test
	public void aPrintNotificationReachesTheSessionOfItsClient() throws Exception {
		final MainSessionRegistryImpl registry = new MainSessionRegistryImpl();
		registry.registerNewSession("session", "printer", new byte[0]);
		// The session's id and name both differ from this client id, so delivery to this session
		// shows that the match is made on the client id.
		registry.getSessionInformation("session").setClientId("client");
		final NotificationMgrImpl notificationMgr = new NotificationMgrImpl();
		notificationMgr.setSessionRegistry(registry);
		final NotificationMgrServeurImpl serveur = new NotificationMgrServeurImpl();
		serveur.setNotificationMgr(notificationMgr);
		serveur.setSessionRegistry(registry);
		serveur.setBusEvent((IBusEventAsync) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IBusEventAsync.class },
				(proxy, method, args) -> null));
		// The third argument of PrintInformation is the client id that the routing matches against
		// "client" above.
		final ImpressionNotification notification = new ImpressionNotification(this, null,
				new PrintInformation("1", EnumPrintCause.CLIENT_GUI, "client"));

		serveur.perform(notification);

		assertEquals(Collections.singletonList(notification), registry.getSessionInformationPourNotification("session").getAndClearNotifications());
	}
}
