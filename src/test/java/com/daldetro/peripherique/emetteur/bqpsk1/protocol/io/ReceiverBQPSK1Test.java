/*
 * Checks that ReceiverBQPSK1.start returns instead of blocking when the link fails at once. Three
 * dynamic proxies stand in for the link, the session and the listener. The link throws
 * ConnexionException on clearInput and returns null for any other method. The session hands out
 * that link from getConnexion and null otherwise.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The receiver of the QPSK transmitter link, on its thread.
 */
public class ReceiverBQPSK1Test {

	/**
	 * JUnit fails the test once it runs past 10000 ms, so a start that keeps waiting after the
	 * failure shows up as a failure instead of a hung build.
	 */
	@Test(timeout = 10000)
	public void startReturnsWhenTheLinkFailsAtOnce() throws Exception {
		// the link fails as soon as the receiver clears its input
		final ISesConnexion link = (ISesConnexion) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISesConnexion.class }, (proxy, method, args) -> {
					if ("clearInput".equals(method.getName())) {
						throw new ConnexionException("link lost");
					}
					return null;
				});
		final ISessionBQPSK1 session = (ISessionBQPSK1) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISessionBQPSK1.class }, (proxy, method, args) -> "getConnexion".equals(method.getName()) ? link : null);
		final IReceiverQPSK1Listener listener = (IReceiverQPSK1Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IReceiverQPSK1Listener.class }, (proxy, method, args) -> null);
		final ReceiverBQPSK1 receiver = new ReceiverBQPSK1(listener, null);
		receiver.setSession(session);
		// start runs on the test's own thread and must return normally, because any exception it
		// throws fails the test.
		receiver.start();
	}
}
