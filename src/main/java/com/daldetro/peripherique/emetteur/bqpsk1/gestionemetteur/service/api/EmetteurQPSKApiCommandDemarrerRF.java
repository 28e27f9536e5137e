package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransmissionRfRequeteDataBQPSK1;

/**
 * This command is responsible to send <b>demarreTransmissionRf</b> api service request to API and put command to the waiting commands queue
 */
public class EmetteurQPSKApiCommandDemarrerRF extends AbstractEmetteurQPSKApiWaitingCommand
{
		
	/**
	 * Call <b>demarreTransmissionRf</b> api service method
	 * @throws ProtocolAPIException if a protocol api problem occurs
	 * @throws ConnexionException if a communication problem occurs
	 */
	@Override
	protected void executeApiCommand() throws ProtocolAPIException, ConnexionException 
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("start radio frequency transmission");
		}
		
        // The store code bytes are passed to the request as returned by the session.
        byte[] codeMagasin = session.getCodeMagasin();
        // The session's wakeup flag goes into the compteARebours position of the request.
        boolean compteARebours = session.getTransmitterDoWakeup();
        
        // Constructor order is compteARebours, champFaible, transmission type, then store code;
        // the session supplies each value.
        TransmissionRfRequeteDataBQPSK1 transmissionRfParam = new TransmissionRfRequeteDataBQPSK1(
                    compteARebours, session.isChampFaible(), session.getTransmissionType(), codeMagasin);
        // Here the data comes first, unlike emissionContinue where it comes last.
        protocolBQPSK1API.demarreTransmissionRf(transmissionRfParam, commandIdentifier, adresseDestinataire);
	}
}
