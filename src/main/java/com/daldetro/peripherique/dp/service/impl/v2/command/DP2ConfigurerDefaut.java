/*
 * Resets the handheld part of the v2 device to its default configuration through a single protocol
 * call, turning a ProtocolAPIException into a DPCommandException for the caller.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.DPCommandException;

/**
 * Configuration par défaut de la partie portable de la douchette v2.
 * 
 */

public class DP2ConfigurerDefaut extends AbstractDP2MgrCommand {
	
	@Override
	protected void executeImpl() throws DPCommandException, ConnexionException {
		try {
			protocolDP2API.configurationDefautPortable();
		} catch (ProtocolAPIException exception) {
			throw new DPCommandException(exception);
		}
	}

}
