/*
 * Acts as one link in a chain of transport handlers for the TCP_SERVER type and driver. On a
 * match, getConnexion checks for a resource name and an Rs232Configuration and builds a
 * TcpIpServerRS232Connexion. Any other pair goes to the next handler through invoqueSuivant.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.util.List;

/**
 * gestion des transport par serveur socket TCP qui communique en flux serie
 *
 */
public class ServerSocketHandler extends AbstractTransportHandler {

	public ServerSocketHandler() {
		// Registers TCP_SERVER as both type and driver, with KEYNAME as the resource kind.
		super(EnumConnectionType.TCP_SERVER, EnumConnectionDriver.TCP_SERVER, EnumSystemResourceType.KEYNAME);
	}

	public ServerSocketHandler(AbstractTransportHandler handlerSuivant) {
		super(handlerSuivant, EnumConnectionType.TCP_SERVER, EnumConnectionDriver.TCP_SERVER, EnumSystemResourceType.KEYNAME);
	}
	
	@Override
	public void internalUpdateSystemResourceNameList(final EnumConnectionType connexionType, final EnumConnectionDriver driver, final List<String> systemResourceNameList) throws ConnexionException {
		// pour l'instant on ne gère rien ici...
	}

	@Override
	public ISesConnexion getConnexion(final ConnexionConfiguration transportConfiguration) throws ConnexionException {
		final EnumConnectionType type = transportConfiguration.gimeType();
		final EnumConnectionDriver driver = transportConfiguration.gimeDriver();
		final String systemResourceName = transportConfiguration.gimeSystemResourceName();
		
		ISesConnexion connexion;
		// A missing type or driver fails here even when another handler further down the chain
		// could have served it.
		if(null == type || null == driver)
			throw new ConnexionException("bad device resource", transportConfiguration);

		// Both type and driver must match; a match on only one of them still forwards the request.
		if(this.type.equals(type) && this.driver.equals(driver)) {
			if(null == systemResourceName)
				throw new ConnexionException("bad device resource", transportConfiguration);
				
			final Rs232Configuration configuration;
			try{
				configuration = (Rs232Configuration) transportConfiguration.getConfiguration();
			} catch(ClassCastException e) {
				throw new ConnexionException("bad configuration according to device resource properties", e, transportConfiguration);
			}
			
			// The resource name is passed through unparsed, so its format is whatever
			// TcpIpServerRS232Connexion expects.
			connexion = new TcpIpServerRS232Connexion(systemResourceName, configuration, transportConfiguration.getSesDeviceResource());
		} else
			connexion = invoqueSuivant(transportConfiguration);
		
		return connexion;
	}

}
