/*
 * One link in a chain of transport handlers, covering the NONE type with the NONE driver. A
 * configuration for another type or driver is passed to the next handler, and a matching one gets
 * a NoneConnection. Its only system resource name is the fixed key "NONE".
 */
package com.daldetro.commun.technical.transport.none;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.List;

public class NoneConnectionHandler extends AbstractTransportHandler {
	// ////////////////////////////////////////////////////////////////////////
	public NoneConnectionHandler(AbstractTransportHandler handlerSuivant) {
		super(handlerSuivant, EnumConnectionType.NONE,
				EnumConnectionDriver.NONE, EnumSystemResourceType.KEYNAME);
	}// NoneConnectionHandler()

	// ////////////////////////////////////////////////////////////////////////
	public NoneConnectionHandler() {
		super(EnumConnectionType.NONE, EnumConnectionDriver.NONE,
				EnumSystemResourceType.KEYNAME);
	}// NoneConnectionHandler()

	@Override
	public ISesConnexion getConnexion(
			ConnexionConfiguration transportConfiguration)
			throws ConnexionException {
		EnumConnectionType type = transportConfiguration.gimeType();
		EnumConnectionDriver driver = transportConfiguration.gimeDriver();
		String systemResourceName = transportConfiguration
				.gimeSystemResourceName();
		// A missing type or driver is an error raised before any matching, so the configuration
		// never reaches a later handler.
		if (null == type || null == driver) {
			throw new ConnexionException("bad device resource",
					transportConfiguration);
		}// if
		// Type and driver are compared first, so a null resource name only fails for
		// configurations this handler owns.
		if (!this.type.equals(type) || !this.driver.equals(driver)) {
			return invoqueSuivant(transportConfiguration);
		}// if
		if (null == systemResourceName) {
			throw new ConnexionException("bad device resource",
					transportConfiguration);
		}// if
        // The connection keeps the configuration as given: the transmitters hand in their RS232 settings.
		ISesConnexion connexion = new NoneConnection(transportConfiguration.getConfiguration(), transportConfiguration.getSesDeviceResource());
		if (null != connexion) {
			return connexion;
		}// if
		return invoqueSuivant(transportConfiguration);
	}// getConnexion()

	@Override
	protected void internalUpdateSystemResourceNameList(
			EnumConnectionType type, EnumConnectionDriver driver,
			List<String> systemResourceNameList) throws ConnexionException {
		// Adds "NONE" only when asked about this handler's own type and driver; any other pair
		// leaves the list unchanged.
		if (this.type.equals(type) && this.driver.equals(driver)) {
            systemResourceNameList.add("NONE");
		}// if
	}// internalUpdateSystemResourceNameList()

	// ////////////////////////////////////////////////////////////////////////
}// NoneConnectionHandler
