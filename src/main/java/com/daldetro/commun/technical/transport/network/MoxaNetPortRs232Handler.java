/*
 * Acts as one link in a chain of transport handlers. getConnexion builds a
 * MoxaNetPortRs232Connexion only when the requested type and driver equal this handler's
 * RS232/MOXA pair; otherwise it forwards the request to the next handler. The connexion comes back
 * unopened, carrying the raw resource name.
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
 * permet de gerer une connexion RS232 via un boitier moxa
 *
 */
public class MoxaNetPortRs232Handler extends AbstractTransportHandler {

	public MoxaNetPortRs232Handler() {
		super(EnumConnectionType.RS232, EnumConnectionDriver.MOXA, EnumSystemResourceType.NAME);
	}

	public MoxaNetPortRs232Handler(AbstractTransportHandler handlerSuivant) {
		// This variant links a following handler, which invoqueSuivant forwards to for requests
		// this one does not match.
		super(handlerSuivant, EnumConnectionType.RS232, EnumConnectionDriver.MOXA, EnumSystemResourceType.NAME);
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
		// A missing type or driver is rejected at once, before any comparison or forwarding.
		if(null == type || null == driver)
			throw new ConnexionException("bad device resource", transportConfiguration);

		// A null resource name is checked only on a match; when the pair differs, the whole
		// configuration is forwarded unchanged.
		if(this.type.equals(type) && this.driver.equals(driver)) {
			if(null == systemResourceName)
				throw new ConnexionException("bad device resource", transportConfiguration);
				
			final Rs232Configuration configuration;
			try{
				// A configuration of another class raises ClassCastException, which is rethrown as
				// a ConnexionException carrying the transport configuration.
				configuration = (Rs232Configuration) transportConfiguration.getConfiguration();
			} catch(ClassCastException e) {
				throw new ConnexionException("bad configuration according to device resource properties", e, transportConfiguration);
			}
			
			connexion = new MoxaNetPortRs232Connexion(systemResourceName, configuration, transportConfiguration.getSesDeviceResource());
		} else
			connexion = invoqueSuivant(transportConfiguration);
		
		return connexion;
	}
}
