package com.daldetro.session.dao.session.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.Collections;

import org.junit.Test;

/**
 * The registry of the remote clients' sessions and of their notifications.
 */
public class MainSessionRegistryImplTest {

	/** A store login replaces the session's information; the notifications already waiting stay for the client. */
	@Test
	public void aWaitingNotificationOutlivesTheStoreLogin() throws Exception {
		final MainSessionRegistryImpl registry = new MainSessionRegistryImpl();
		registry.registerNewSession("session", "client", new byte[0]);
		final SesEventObject event = new SesEventObject(this, 1, 1);
		registry.getSessionInformationPourNotification("session").perform(event);

		registry.initAStoreSession("session");

		assertEquals(Collections.singletonList(event), registry.getSessionInformationPourNotification("session").getAndClearNotifications());
	}
}
