/*
 * Decodes the long status response, type 0x32 with an 18-byte payload, into one object holding the
 * software version, device type, a link status, an RF status and a two-byte state. After
 * readEnteteNumeroPaquetCheckSumPC, a 4-byte string and twelve single bytes are read in a fixed
 * order. They are then regrouped: the link bytes go to StatusLiaisonDataBQPSK1, four RF bytes to
 * StatusRFUnEBDataBQPSK1 and two state bytes to EtatReponseData. The sender address from the
 * session header is passed to each part that takes one; on any other size or type the method
 * returns false and stores nothing.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EtatReponseData;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLongReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusRFUnEBDataBQPSK1;

import org.apache.log4j.Logger;

public class StatusLongReponseBQPSK1 extends
	AbstractReponseDataDecoderBQPSK1 {

	private static final Logger LOGGER = Logger.getLogger(StatusLongReponseBQPSK1.class);

	private static final int REPONSE_TYPE_STATUS_LONG = 0x32;

	@Override
	public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException {
		boolean decoded = false;
		// 0x12 is 18 bytes: the 16 read below (4 for the version plus 12 single bytes) follow
		// whatever readEnteteNumeroPaquetCheckSumPC consumes.
		if (dataByte.length == 0x12) {
			final PaquetReponseEnteteDataBQPSK1 paquetData = session
					.getPaquetEnteteData();
			if (paquetData.getTypeDePaquet() == REPONSE_TYPE_STATUS_LONG) {
				setFrame(dataByte);
				readEnteteNumeroPaquetCheckSumPC();
				final String versionLogiciel = readString(0x04);
				final int typeAppareil = readByte();
				final int paquetEnDefautLiaison = readByte();
				final int status1Liaison = readByte();
				final int status2Liaison = readByte();
				final int status3Liaison = readByte();
				final int dernierPaquetValideLiaison = readByte();
				// In the payload, the fourth RF status byte comes after the two state bytes, so
				// these reads must keep this order even though the values are regrouped
				// afterwards.
				final int status1RF = readByte();
				final int status2RF = readByte();
				final int status3RF = readByte();
				final int etat1 = readByte();
				final int etat2 = readByte();
				final int status4RF = readByte();
				final EtatReponseData etat = new EtatReponseData(etat1, etat2);
				final StatusLiaisonDataBQPSK1 statusLiaison = new StatusLiaisonDataBQPSK1(
						paquetData.getAdresseExpediteur(),
						frame, paquetEnDefautLiaison, status1Liaison,
						status2Liaison, status3Liaison,
						dernierPaquetValideLiaison);
				final StatusRFUnEBDataBQPSK1 statusRF = new StatusRFUnEBDataBQPSK1(
						status1RF, status2RF, status3RF, status4RF,
						paquetData.getAdresseExpediteur());
				final StatusLongReponseDataBQPSK1 statusLongData = new StatusLongReponseDataBQPSK1(
						paquetData.getAdresseExpediteur(), numeroPaquetPC,
						checkSumPaquetPC, frame,
						versionLogiciel, typeAppareil,
						statusLiaison, statusRF, etat);

				session.setReponseData(statusLongData);
				decoded = true;
			}
		}

		if (LOGGER.isDebugEnabled()) {
			if (decoded) {
				LOGGER.debug("is long status response");
			} else {
				LOGGER.debug("is not long status response");
			}
		}
		return decoded;
	}
}
