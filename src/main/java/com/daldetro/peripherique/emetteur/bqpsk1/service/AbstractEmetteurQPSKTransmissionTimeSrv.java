package com.daldetro.peripherique.emetteur.bqpsk1.service;

import com.daldetro.peripherique.emetteur.service.AbstractEmetteurTransmissionTimeSrv;

/**
 * Emetteur BQPSK : calcul commun des durées de transmission
 */

public abstract class AbstractEmetteurQPSKTransmissionTimeSrv extends AbstractEmetteurTransmissionTimeSrv {

	protected AbstractEmetteurQPSKTransmissionTimeSrv() {
		super();
	}

	/**
	 * Nombre de quartets (4-bit nibbles, équivaut à un caractère hexadécimal) correspondant au message à émettre.
	 * 
	 * Il y a :
	 * - un nibble par caractère hexadécimal
	 * - huit nibbles pour les caractères spéciaux S, P, Z et T
	 * - seize nibbles pour les caractères s, z et U
	 * - 480 nibbles pour le caractère W
	 * Les autres caractères sont ignorés.
	 * 
	 * @param paquetDeMessage
	 *            message à émettre
	 * @param length
	 *            longueur du message à émettre. Soit length<=paquetDeMessage.length
	 * @return nombre de quartets du message
	 */
	protected int nombreQuartetDuMessage(byte[] paquetDeMessage, int length) {
		int nombreDeQuartets = 0;
		// length must not exceed paquetDeMessage.length or the loop throws
		// ArrayIndexOutOfBoundsException. With length 0 the array is never read, so the result is
		// 0.
		for (int index = 0; index < length; index++) {
			// Bytes are matched against ASCII codes, so lowercase 'a' to 'f' are not hex digits
			// here and are ignored.
			switch (paquetDeMessage[index]) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
				nombreDeQuartets++;
				break;
			case 'S':
			case 'P':
			case 'Z':
				nombreDeQuartets += 8;
				break;
			case 'T':
				nombreDeQuartets += 8;
				break;
			case 's':
			case 'z':
			case 'U':
				nombreDeQuartets += 16;
				break;
			case 'W':
				// 15 * 32 = 480 nibbles for each 'W'.
				nombreDeQuartets += 15 * 32;
				break;

			default:
				// ignorer les autres
				break;
			}
		}
		return nombreDeQuartets;
	}

	@Override
	protected long rs232TransmissionTime(int dataLength) {
		return 0;
	}

	@Override
	public int bitSize(byte[] data) {
		// Each counted nibble costs 54 bits. For example "S1" gives 8 + 1 = 9 nibbles, so 486
		// bits. A null array raises NullPointerException.
		return this.nombreQuartetDuMessage(data, data.length)
				* 54;
	}

	@Override
	public int bitSize(long duration) {
		// The duration in milliseconds is scaled by the baud rate, for example 2000 ms at 600 baud
		// gives 1200 bits. Integer division truncates any fractional bit.
		return (int) (duration * this.radioBaudRate() / 1000);
	}

	/**
	 * @return débit radio
	 */
	protected abstract int radioBaudRate();

}
