/*
 * Plugs the ICASTE_SERIAL library into the RS-232 handler chain, with resources identified by
 * name. Once AbstractRs232Handler has matched type, driver and library, createConnection builds a
 * JCommSerialRs232Connexion for the requested device.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumLibraryType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.List;

public class JCommSerialHandler extends AbstractRs232Handler {


	public JCommSerialHandler(final AbstractTransportHandler handlerSuivant) {
		super(handlerSuivant, EnumSystemResourceType.NAME,
				EnumLibraryType.ICASTE_SERIAL);
	}

	public JCommSerialHandler() {
		super(EnumSystemResourceType.NAME, EnumLibraryType.ICASTE_SERIAL);
	}

	@Override
	protected ISesConnexion createConnection(final String systemResourceName,
			final Rs232Configuration rs232Configuration,
			final ConnexionConfiguration transportConfiguration)
			throws ConnexionException {
		return new JCommSerialRs232Connexion(systemResourceName,
				rs232Configuration, transportConfiguration.getSesDeviceResource());
	}

	@Override
	protected void librarySpecificUpdateSystemResourceNameList(
			final EnumConnectionType typeConnexion,
			final EnumConnectionDriver connectionDriver,
			final List<String> resourceNameList) throws ConnexionException {


		// Offers a fixed set of names, COM1 through COM19, without probing which ports exist; the
		// loop stops before 20.
		for (int portNummber = 1; portNummber < 20; portNummber++) {
			resourceNameList.add("COM" + portNummber);
		}
	}

}
