package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeFastTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

/**
 * Traitement utilisé en mode FSK (fort débit et puissance élevée) pour l'émetteur en modulation FSK38K4
 */
public class EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFortFSK38K4 extends AbstractEmetteurQPSKMgrCommandTraitementEnvoiMessage implements IEmetteurQPSKMgrCommand
{
	/**
	 * Fast-mode service. The champ faible FSK38K4 variant uses the slow-mode one, and nothing else
	 * differs between the two classes.
	 */
	private static final IEmetteurTransmissionTimeSrv TRANSMITTER_TRANSMISSION_TIME_SRV = EmetteurFSKModeFastTransmissionTimeSrv.getInstance();

	@Override
	protected boolean inRadioTransmissionSpecificMode(EtatUnEmetteurTO etatUnEmetteur)
	{
		return etatUnEmetteur.isInFSK38K4RadioTransmission();
	}

	@Override
	protected IEmetteurTransmissionTimeSrv getEmetteurTransmissionTimeSrv()
	{
		return TRANSMITTER_TRANSMISSION_TIME_SRV;
	}

	/**
	 * Le temps de réveil est fourni par le service de temps de transmission
	 */
	@Override
	protected long tempsDeReveil()
	{
		return TRANSMITTER_TRANSMISSION_TIME_SRV.wakeupTime();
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
		return "ML".getBytes();
	}

}
