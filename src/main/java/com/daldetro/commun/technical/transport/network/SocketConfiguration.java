/*
 * Wraps a socket that is already connected, so it can travel as a connexion configuration.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.IConnexionConfiguration;

import java.net.Socket;

public class SocketConfiguration implements IConnexionConfiguration {
	private final Socket connectedSocket;
	
	public SocketConfiguration(Socket connectedSocket) {
		this.connectedSocket = connectedSocket;
	}

	public Socket getConnectedSocket() {
		return connectedSocket;
	}
}
