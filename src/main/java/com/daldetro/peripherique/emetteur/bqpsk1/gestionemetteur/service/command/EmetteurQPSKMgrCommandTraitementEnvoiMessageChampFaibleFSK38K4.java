package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeSlowTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

/**
 * Traitement utilisé en mode FSK (faible débit ou champ faible) pour l'émetteur en modulation FSK38K4
 */
public class EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFaibleFSK38K4 extends AbstractEmetteurQPSKMgrCommandTraitementEnvoiMessage implements IEmetteurQPSKMgrCommand
{
	/**
	 * Les temps de transmission et de réveil sont computés par ce "service"
	 */
	private static final IEmetteurTransmissionTimeSrv TRANSMITTER_TRANSMISION_TIME_SRV = EmetteurFSKModeSlowTransmissionTimeSrv.getInstance();

	/**
	 * Same radio mode test as the champ fort FSK38K4 variant. The difference lies in the time
	 * service used.
	 */
	@Override
	protected boolean inRadioTransmissionSpecificMode(EtatUnEmetteurTO etatUnEmetteur)
	{
		return etatUnEmetteur.isInFSK38K4RadioTransmission();
	}

	@Override
	protected IEmetteurTransmissionTimeSrv getEmetteurTransmissionTimeSrv()
	{
		return TRANSMITTER_TRANSMISION_TIME_SRV;
	}

	@Override
	protected long tempsDeReveil()
	{
		// Wake-up time comes from the slow-mode service, not a fixed value.
		return TRANSMITTER_TRANSMISION_TIME_SRV.wakeupTime();
	}

	@Override
	protected byte[] computeMessageToSend(byte[] messageByte)
	{
		// on envoi en direct
		return messageByte;
	}

	@Override
	protected byte[] endOfBatchData()
	{
		// Encoded with the platform default charset. The same end-of-batch marker is used by the
		// champ fort FSK38K4 variant.
		return "ML".getBytes();
	}

}
