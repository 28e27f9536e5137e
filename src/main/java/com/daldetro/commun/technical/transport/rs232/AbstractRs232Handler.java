/*
 * Shared routing for RS-232 handlers in the transport handler chain. A concrete handler serves a
 * request only when the type is RS232, the driver is SYSTEM_PORT, and its own library type is the
 * one ConnexionFactory names as the RS-232 library. Subclasses supply connexions through
 * createConnection and port names through librarySpecificUpdateSystemResourceNameList. Anything
 * not served goes to the next handler through invoqueSuivant.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumLibraryType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.List;

public abstract class AbstractRs232Handler extends AbstractTransportHandler {

	/**
	 * Library this handler implements; it is compared with the factory setting on each call, so
	 * the setting is re-read rather than fixed when the chain is built.
	 */
	private final EnumLibraryType libraryType;

	public AbstractRs232Handler(
			final EnumSystemResourceType typeRessourceBaseParam,
			final EnumLibraryType libraryTypeParam) {
		super(EnumConnectionType.RS232, EnumConnectionDriver.SYSTEM_PORT,
				typeRessourceBaseParam);
		libraryType = libraryTypeParam;
	}

	public AbstractRs232Handler(final AbstractTransportHandler handlerSuivant,
			final EnumSystemResourceType typeRessourceBaseParam,
			final EnumLibraryType libraryTypeParam) {
		super(handlerSuivant, EnumConnectionType.RS232,
				EnumConnectionDriver.SYSTEM_PORT, typeRessourceBaseParam);
		libraryType = libraryTypeParam;
	}

	@Override
	public ISesConnexion getConnexion(
			final ConnexionConfiguration transportConfiguration)
			throws ConnexionException {
		ISesConnexion connexion = null;
		EnumConnectionType type = transportConfiguration.gimeType();
		EnumConnectionDriver driver = transportConfiguration.gimeDriver();
		String resourceName = transportConfiguration.gimeSystemResourceName();
		// A null type or driver fails at once, before any other handler in the chain is tried.
		if ((type == null) || (driver == null)) {
			throw new ConnexionException("bad device resource",
					transportConfiguration);
		}
		// valueOf throws IllegalArgumentException if the factory returns a name that is not an
		// EnumLibraryType constant, and that exception is not wrapped.
		EnumLibraryType defaultLibraryType = EnumLibraryType
				.valueOf(ConnexionFactory.getInstance().gimeRs232LibraryType());
		if ((this.type.equals(type)) && (this.driver.equals(driver))
				&& (libraryType.equals(defaultLibraryType))) {
			// A null resource name is an error only for a matching request; unmatched requests are
			// passed on untouched.
			if (null == resourceName) {
				throw new ConnexionException("bad device resource",
						transportConfiguration);
			}
			Rs232Configuration rs232Configuration = null;
			try {
				rs232Configuration = (Rs232Configuration) transportConfiguration
						.getConfiguration();
			} catch (ClassCastException e) {
				throw new ConnexionException(
						"bad configuration according to device resource properties",
						e, transportConfiguration);
			}

			// A null result from the subclass is not an error: the request falls through to the
			// next handler below.
			connexion = createConnection(resourceName, rs232Configuration,
					transportConfiguration);
			if (null != connexion) {
				return connexion;
			}
		}

		connexion = invoqueSuivant(transportConfiguration);
		return connexion;
	}

	protected abstract ISesConnexion createConnection(
			String systemResourceName, Rs232Configuration rs232Configuration,
			ConnexionConfiguration transportConfiguration)
			throws ConnexionException;

	@Override
	protected void internalUpdateSystemResourceNameList(
			final EnumConnectionType typeConnexion,
			final EnumConnectionDriver connectionDriver,
			final List<String> resourceNameList) throws ConnexionException {
		checkConnectionDriverValueForConnectionType(typeConnexion,
				connectionDriver);
		// This is the same library gate as in getConnexion, so the names offered come only from
		// the library that would also build the connexion.
		EnumLibraryType defaultLibraryType = EnumLibraryType
				.valueOf(ConnexionFactory.getInstance().gimeRs232LibraryType());
		if ((this.type.equals(typeConnexion))
				&& (this.driver.equals(connectionDriver))
				&& (libraryType.equals(defaultLibraryType))) {
			librarySpecificUpdateSystemResourceNameList(typeConnexion,
					connectionDriver, resourceNameList);
		}
	}

	protected abstract void librarySpecificUpdateSystemResourceNameList(
			final EnumConnectionType typeConnexion,
			final EnumConnectionDriver connectionDriver,
			final List<String> resourceNameList) throws ConnexionException;
}
