package com.daldetro.transmissionsystem.service.impl;

import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.EslMockQpskTransmitterDevice;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The project's own transmitter emulators on a TCP port of this machine, as the emission tests
 * start them. The ConnexionFactory must be made before.
 */
public final class TransmitterEmulators {

	private TransmitterEmulators() {
	}

	public static int freePort() throws Exception {
		final ServerSocket serverSocket = new ServerSocket(0);
		final int port = serverSocket.getLocalPort();
		serverSocket.close();
		return port;
	}

	/**
	 * A QPSK emulator listening on the port; it waits 500 ms for a client between two reads.
	 * 
	 * @param received
	 *            gets every byte the emulator reads
	 */
	public static EslMockQpskTransmitterDevice qpskEmulator(final int port, final ByteArrayOutputStream received) throws Exception {
		final ISesConnexion connexion = ConnexionFactory.getInstance().createConnection(new ConnexionConfiguration(
				new SesDeviceResource(EnumConnectionType.TCP_SERVER, EnumConnectionDriver.TCP_SERVER, "localhost:" + port),
				new Rs232Configuration(9600, 7, 1, 'E', 500)));
		final ISesConnexion recording = (ISesConnexion) Proxy.newProxyInstance(TransmitterEmulators.class.getClassLoader(),
				new Class<?>[] { ISesConnexion.class }, (proxy, method, args) -> {
					final Object result;
					try {
						result = method.invoke(connexion, args);
					} catch (InvocationTargetException exception) {
						throw exception.getCause();
					}
					if ("read".equals(method.getName()) && ((Integer) result).intValue() != -1) {
						synchronized (received) {
							received.write(((Integer) result).intValue());
						}
					}
					return result;
				});
		final EslMockQpskTransmitterDevice emulator = new EslMockQpskTransmitterDevice(0, recording);
		awaitListening(port);
		return emulator;
	}

	/**
	 * Returns once an emulator's port takes connections: it binds it on a thread of its own. The
	 * probe's connection is replaced by the next client's.
	 */
	public static void awaitListening(final int port) throws Exception {
		for (int attempt = 1;; attempt++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (final ConnectException exception) {
				if (attempt == 100) {
					throw exception;
				}
				Thread.sleep(50);
			}
		}
	}
}
