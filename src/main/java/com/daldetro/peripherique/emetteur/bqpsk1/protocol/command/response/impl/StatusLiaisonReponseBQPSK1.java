/*
 * Decodes the connection status response, but only when the payload is exactly 7 bytes and the
 * header stored in the session by the frame decoder has type 0x30. After the leading fields read
 * by readEnteteNumeroPaquetCheckSumPC, five single bytes follow: the faulty packet, three status
 * bytes and the last valid packet. These are stored as the session's response data together with
 * the sender address and the whole frame. In any other case it returns false and leaves the
 * session untouched, so other decoders can be tried.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;

import org.apache.log4j.Logger;

public class StatusLiaisonReponseBQPSK1 extends
	AbstractReponseDataDecoderBQPSK1 {

	private static final Logger LOGGER = Logger.getLogger(StatusLiaisonReponseBQPSK1.class);

	private static final int REPONSE_TYPE_STATUS_LIAISON = 0x30;

	@Override
	public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException {
		boolean decoded = false;
		// The length is tested first, so for a payload of any other size the session header is
		// never read.
		if (dataByte.length == 0x07) {
			final PaquetReponseEnteteDataBQPSK1 paquetData = session
					.getPaquetEnteteData();
			if (paquetData.getTypeDePaquet() == REPONSE_TYPE_STATUS_LIAISON) {
				// Reading restarts on the payload rather than the full frame, while the full frame
				// is still handed to the data object.
				setFrame(dataByte);
				readEnteteNumeroPaquetCheckSumPC();

				final int paquetEnDefaut = readIntFrom1Byte();
				final int status1 = readIntFrom1Byte();
				final int status2 = readIntFrom1Byte();
				final int status3 = readIntFrom1Byte();
				final int dernierPaquetValide = readIntFrom1Byte();

				final StatusLiaisonReponseDataBQPSK1 statusLiaisonReponseData = new StatusLiaisonReponseDataBQPSK1(
						paquetData.getAdresseExpediteur(), numeroPaquetPC,
						checkSumPaquetPC, frame, paquetEnDefaut, status1,
						status2, status3, dernierPaquetValide);

				session.setReponseData(statusLiaisonReponseData);
				decoded = true;
			}
		}

		if (LOGGER.isDebugEnabled()) {
			if (decoded) {
				LOGGER.debug("is connection status response");
			} else {
				LOGGER.debug("is not connection status response");
			}
		}
		return decoded;
	}
}
