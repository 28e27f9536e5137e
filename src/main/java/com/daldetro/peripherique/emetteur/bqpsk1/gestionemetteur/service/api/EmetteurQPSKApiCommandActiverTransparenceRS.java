/*
 * Waiting command that asks the transmitter at the session's destination address to enable RS232
 * transparency. The caller stays blocked until a completion, timeout, serious nack, fatal error or
 * stop callback.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

public class EmetteurQPSKApiCommandActiverTransparenceRS extends AbstractEmetteurQPSKApiWaitingCommand {

	@Override
	public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
		if (logger.isDebugEnabled()) {
			logger.debug("rs232 transparency request");
		}		
		protocolBQPSK1API.activerTransparenceRs(commandIdentifier, adresseDestinataire);
	}
}
