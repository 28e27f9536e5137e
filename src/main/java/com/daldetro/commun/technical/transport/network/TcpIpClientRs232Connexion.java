/*
 * Connects to a plain TCP server named by a "host:port" resource string, parsing it at open time
 * and handing host and port to the inherited connect. checkReachable pings the host through the
 * endpoint kept by the parent class.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * permet de communiquer en TCP-IP en client normal
 * @see AbstractTcpClientRs232Connexion
 */
public class TcpIpClientRs232Connexion extends AbstractTcpClientRs232Connexion {
	private static final Logger LOGGER = Logger.getLogger(TcpIpClientRs232Connexion.class);

	// la ressource systeme
	private final transient String systemResourceName;
	
	public TcpIpClientRs232Connexion(String systemResourceName, Rs232Configuration configuration, SesDeviceResource sesDeviceResource) throws ConnexionException {
		super(configuration, sesDeviceResource);
		
		this.systemResourceName = systemResourceName;
	}

	@Override
	protected void openImpl() throws ConnexionException {
		try {
			opened = false;
			
			// The name is split at the first ':', so "device:4001" gives host "device" and port
			// 4001. A missing or empty side is rejected before parsing.
			int separatorIndex = systemResourceName.indexOf(':');
			
			if(separatorIndex == -1 || systemResourceName.substring(0, separatorIndex).equals("") || systemResourceName.substring(separatorIndex + 1).equals(""))
					throw new ConnexionException("bad device resource property values");
					
			String host = systemResourceName.substring(0, separatorIndex);
			int serverPort = Integer.parseInt(systemResourceName.substring(separatorIndex + 1));

			connect(host, serverPort);
		} catch(NumberFormatException exception) {
			LOGGER.fatal("bad device resource property values " + systemResourceName, exception);
			throw new ConnexionException("bad device resource property values", exception);
		}
	}
	
	@Override
	public void checkReachable() throws IOException {
		// InetAddress.isReachable takes a timeout in milliseconds, so the host gets only 5 ms to
		// answer.
		if(!hostEndpoint.getAddress().isReachable(5))
			throw new IOException("unreahable host " + hostEndpoint.getAddress());
	}

	@Override
	public String toString() {
		return systemResourceName + " " + configuration; 
	}
}
