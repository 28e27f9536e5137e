/*
 * Stores the automatic status address, enable bit and period from the request frame in the
 * session, then acknowledges.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de status automatique.
 * 
 */

public class TraiteRequeteStatusAuto extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		// lecture du message

		byte[] dataFrame = traiteRequeteSession.getDataFrame();
		int adresseDestinataire = dataFrame[1] & 0xFF;
		int periodeEnvoi = dataFrame[3] & 0xFF;
		int periodEnvoi05S = dataFrame[4] & 0xFF;

		// Only bit 0 of byte 3 counts: 0x03 enables sending, while 0x02 disables it.
		boolean activerEnvoi = (periodeEnvoi & 1) == 1;

		// Takes the low 6 bits, subtracts 32 and multiplies by 500: byte 0x2A gives (42-32)*500 =
		// 5000, and the range is -16000 to 15500.
		periodEnvoi05S &= 63;
		periodEnvoi05S -= 32;
		periodEnvoi05S *= 500;

		traiteRequeteSession.setAdresseDestinataireStatusAuto(adresseDestinataire);
		traiteRequeteSession.setStatusAutoEnabled(activerEnvoi);
		traiteRequeteSession.setStatusAutoPeriod(periodEnvoi05S);

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
