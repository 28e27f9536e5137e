/*
 * Validates a raw response frame from the device and moves its parts into the shared session.
 * decode reads the two-byte length, then the type, sender address and packet number, and checks
 * each against fixed ranges. It then reads the last byte as the checksum, compares it with the one
 * from CheckSumBQPSK1, and copies the bytes between header and checksum into the session. A failed
 * check either throws ReponseException or, when the session asked to ignore bad packets, sets the
 * result to false so later steps are skipped.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.CheckSumBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseFrameDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseFrameDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

import org.apache.log4j.Logger;

/**
 * Decode les reponses emises par le peripherique.
 * 
 */
public final class PaquetReponseBQPSK1 extends
		AbstractReponseFrameDecoderBQPSK1 {

	private static final String IN_PAQUET = ", in paquet ";

	private static final Logger LOGGER = Logger.getLogger(PaquetReponseBQPSK1.class);

	private static final String BAD_PACQUET_LENGTH = "bad pacquet length";
	private static final String BAD_CHECKSUM = "bad checksum";
	private static final String BAD_PACKET_TYPE = "bad packet type";
	private static final String BAD_PACKET_ADDRESS = "bad packet address";
	private static final String BAD_PACKET_NUMBER = "bad packet number";

	/**
	 * Two length bytes, three header bytes and one checksum byte surround the payload, so the
	 * payload size is the frame length minus this value.
	 */
	protected final static int FRAME_CONTROL_LENGTH = 6;
	private static final int FRAME_HEADER_LENGTH = 5;

	/**
	 * A single decoder is shared by every caller, so ignoreMauvaisPaquet and the inherited read
	 * position are overwritten at each decode.
	 */
	private static final IReponseFrameDecoderBQPSK1 INSTANCE = new PaquetReponseBQPSK1();

	/**
	 * Copied from the session at the start of each decode and read by the verifie methods; when
	 * true, a bad packet makes decode return false instead of throwing.
	 */
	private boolean ignoreMauvaisPaquet;

	public static IReponseFrameDecoderBQPSK1 getInstance() {
		return INSTANCE;
	}

	private PaquetReponseBQPSK1() {
		super();
	}

	@Override
	public boolean decode(final byte[] frame) throws ReponseException {
		ignoreMauvaisPaquet = session.getIgnoreMauvaisPaquet();
		setFrame(frame);

		boolean decode = true;
		int longueurPaquet = 0;
		try {
			longueurPaquet = readIntFrom2Bytes();
		} catch (final ReponseException exception) {
			if (!ignoreMauvaisPaquet) {
				throw exception;
			}
			decode = false;
		}
		// The declared length must equal the real array length; if reading the length failed in
		// lenient mode, decode is already false and this check is skipped.
		if (decode && (longueurPaquet != frame.length)) {
			final String message = BAD_PACQUET_LENGTH + ", expected is "
					+ frame.length + " result is " + (longueurPaquet) + IN_PAQUET
					+ HelperPacketToString.frameToString(frame);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(message);
			}
			if (!ignoreMauvaisPaquet) {
				throw new ReponseException(message);
			}
			decode = false;
		}
		// lecture de l'entete

		int typeDePaquet = 0;
		// L'adresse de source (l'emetteur)
		int adresseExpediteur = 0;
		// le compteur d'echange entre le P.C. et l'equipement 1 octet de 0 a 63
		int numeroPaquet = 0;
		if (decode) {
			// Stored only once the declared length is known to match the frame.
			session.setLongueurPaquet(longueurPaquet);
			try {
				typeDePaquet = readByte();
				adresseExpediteur = readByte();
				numeroPaquet = readIntFrom1Byte();
			} catch (final ReponseException exception) {
				if (!ignoreMauvaisPaquet) {
					throw exception;
				}
				decode = false;
			}
		}
		if (decode) {
			final PaquetReponseEnteteDataBQPSK1 paquetEnteteData = new PaquetReponseEnteteDataBQPSK1(
					typeDePaquet, adresseExpediteur, numeroPaquet);
			session.setPaquetEnteteData(paquetEnteteData);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("received " + paquetEnteteData.toString());
			}
		}

		if (decode) {
			decode = verifieTypeDePacquet(typeDePaquet);
		}
		if (decode) {
			decode = verifieAdresse(adresseExpediteur);
		}
		if (decode) {
			decode = verifieNumeroPacquet(numeroPaquet);
		}
		int checkSum = 0;
		if (decode) {
			// Jumps straight to the last byte, wherever the header reads left the position: for a
			// 13-byte frame the checksum is read at index 12.
			indexByteCourant = longueurPaquet - 1;
			try {
				checkSum = readIntFrom1Byte();
			} catch (final ReponseException exception) {
				if (!ignoreMauvaisPaquet) {
					throw exception;
				}
				decode = false;
			}
		}

		if (decode) {
			final int checksumAttendu = CheckSumBQPSK1.calculCheckSum(frame,
					longueurPaquet - 1);
			if (checksumAttendu != (checkSum)) {
				final String message = BAD_CHECKSUM + ", expected is "
						+ checksumAttendu + " result is " + (checkSum)
						+ IN_PAQUET + HelperPacketToString.frameToString(frame);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(message);
				}
				if (!ignoreMauvaisPaquet) {
					throw new ReponseException(message);
				}
				decode = false;
			}
		}
		if (decode) {
			// With a 13-byte frame the payload is 13 - 6 = 7 bytes, copied from indices 5 to 11,
			// which leaves out both the header and the checksum.
			final int longueurData = longueurPaquet - FRAME_CONTROL_LENGTH;
			final byte[] dataFrame = new byte[longueurData];
			System.arraycopy(frame, FRAME_HEADER_LENGTH, dataFrame, 0,
					longueurData);
			session.setDataReceived(dataFrame);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("data received "
						+ HelperPacketToString.frameToString(dataFrame));
			}

		}
		// Clearing the flag means a lenient request made through the session covers this one
		// decode only; the next call is strict unless the flag is set again.
		session.setIgnoreMauvaisPaquet(false);
		if (LOGGER.isDebugEnabled() && !decode) {
			LOGGER.debug("bad paquet");
		}
		return decode;
	}

	private boolean verifieNumeroPacquet(final int numeroPaquet)
			throws ReponseException {
		boolean succes = true;
		// Accepts 0 to 63, the range of the exchange counter.
		if ((numeroPaquet < 0x00) || (numeroPaquet > 0x3F)) {
			final String message = BAD_PACKET_NUMBER + " " + (numeroPaquet)
					+ ", in pacquet "
					+ HelperPacketToString.frameToString(frame);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(message);
			}
			if (!ignoreMauvaisPaquet) {
				throw new ReponseException(message);
			}
			succes = false;
		}
		// The counter is written to the session even when the check fails in lenient mode.
		session.setCompteurTrameBufferReceived(numeroPaquet);
		return succes;
	}

	private boolean verifieAdresse(final int adresseExpediteur)
			throws ReponseException {
		boolean succes = true;
		// Only the two sender addresses 0x21 and 0x22 are accepted.
		if ((adresseExpediteur != 0x21) && (adresseExpediteur != 0x22)) {
			final String message = BAD_PACKET_ADDRESS + " "
					+ (adresseExpediteur) + ", in paquet "
					+ HelperPacketToString.frameToString(frame);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(message);
			}
			if (!ignoreMauvaisPaquet) {
				throw new ReponseException(message);
			}
			succes = false;
		}
		// Like the packet counter, the address is stored even when it was rejected in lenient
		// mode.
		session.setAdresseExpediteur(adresseExpediteur);
		return succes;
	}

	private boolean verifieTypeDePacquet(final int typeDePaquet)
			throws ReponseException {
		boolean succes = true;
		// Types outside 0x20 to 0x7F are rejected; unlike the other checks, this one writes
		// nothing to the session.
		if ((typeDePaquet < 0x20) || (typeDePaquet > 0x7F)) {
			final String message = BAD_PACKET_TYPE + " " + (typeDePaquet)
					+ ", in paquet "
					+ HelperPacketToString.frameToString(frame);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(message);
			}
			if (!ignoreMauvaisPaquet) {
				throw new ReponseException(message);
			}
			succes = false;
		}
		return succes;
	}
}
