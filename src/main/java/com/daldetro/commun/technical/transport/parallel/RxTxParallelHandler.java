/*
 * Plugs RxTx parallel ports into the chain of transport handlers. getConnexion builds an
 * RxTxParallelConnexion when the requested type and driver are PARALLEL and SYSTEM_PORT and RxTx
 * lists the named device as a parallel port; otherwise it hands the request to the next handler
 * through invoqueSuivant. internalUpdateSystemResourceNameList fills the caller's list with the
 * parallel port names RxTx reports, which are the names getConnexion accepts.
 */
package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;
import com.daldetro.commun.technical.transport.common.RxTx;

import gnu.io.CommPortIdentifier;

import java.util.List;

@Deprecated
public class RxTxParallelHandler extends AbstractTransportHandler {

	@Deprecated
	public RxTxParallelHandler()
	{
		super(EnumConnectionType.PARALLEL, EnumConnectionDriver.SYSTEM_PORT, EnumSystemResourceType.LIST);
	}

	@Deprecated
	public RxTxParallelHandler(final AbstractTransportHandler handlerSuivant)
	{
		super(handlerSuivant, EnumConnectionType.PARALLEL, EnumConnectionDriver.SYSTEM_PORT, EnumSystemResourceType.LIST);
	}

	@Override
	@Deprecated
	public void internalUpdateSystemResourceNameList(final EnumConnectionType typeConnexion, final EnumConnectionDriver connectionDriver,
			final List<String> resourceNameList)  throws ConnexionException {
		// The type/driver pair is validated before filtering; names are appended to the caller's
		// list as given, without clearing it or removing duplicates.
		checkConnectionDriverValueForConnectionType(typeConnexion, connectionDriver);
		// A request for another type or driver leaves the list untouched.
		if ((this.type.equals(typeConnexion)) && (this.driver.equals(connectionDriver)))
		{
			for (Object obj :  RxTx.getCommPortIdentifierList()) {
				CommPortIdentifier portId = (CommPortIdentifier) obj;
				if (CommPortIdentifier.PORT_PARALLEL == portId.getPortType()) {
					resourceNameList.add(portId.getName());
				}
			}
		}
	}

	@Override
	@Deprecated
	public ISesConnexion getConnexion(final ConnexionConfiguration transportConfiguration) throws ConnexionException {
		ISesConnexion connexion = null;
		// These locals shadow the inherited type and driver fields; the comparisons below use
		// this.type and this.driver for the handler's own values.
		EnumConnectionType type = transportConfiguration.gimeType();
		EnumConnectionDriver driver  =  transportConfiguration.gimeDriver();
		String resourceName =  transportConfiguration.gimeSystemResourceName();
		if ((type == null) || (driver == null)) {
			throw new ConnexionException("bad device resource", transportConfiguration);
		} else if ((type.equals(this.type)) && (driver.equals(this.driver))) {
			if (null == resourceName) {
				throw new ConnexionException("bad device resource", transportConfiguration);
			}
			// Matching type and driver is not enough: a name RxTx does not list as a parallel port
			// is passed down the chain instead of failing here.
			if (RxTxParallelConnexion.acceptDevice(resourceName)) {
				ParallelConfiguration configuration = null;
				try {
					// Once type and driver say parallel, the configuration must be a
					// ParallelConfiguration; any other class is reported as a mismatch with the
					// device resource.
					configuration = (ParallelConfiguration) transportConfiguration.getConfiguration();
				} catch (ClassCastException e) {
					throw new ConnexionException("bad configuration according to device resource properties", e, transportConfiguration);
				}

				connexion = new RxTxParallelConnexion(configuration.getTimeout(), transportConfiguration.getSesDeviceResource());
			} else {
				connexion = invoqueSuivant(transportConfiguration);
			}
		} else {
			connexion = invoqueSuivant(transportConfiguration);
		}
		return connexion;
	}
}
