/*
 * Estimates, in milliseconds, how long an FSK transmitter takes to send a telegram at 600 bits per
 * second by counting the coded bits of each symbol, and converts a duration back to a bit count;
 * subclasses add their own wake-up delay on top.
 */
package com.daldetro.peripherique.emetteur.bfsk.service;

import com.daldetro.peripherique.emetteur.service.AbstractEmetteurTransmissionTimeSrv;

public abstract class AbstractEmetteurFSKTransmissionTimeSrv extends AbstractEmetteurTransmissionTimeSrv {
	/**
	 * Uppercase hex digits count 11 bits, 'S' one bit and 'M' two, and any other byte none, so
	 * 'S','M','A' gives 14 bits.
	 */
	private int nombreDeBitDuMessage(byte[] paquetDeMessage, int length) {
		int nombreDeBit = 0;
		for (int index = 0; index < length; index++) {
			switch (paquetDeMessage[index]) {
			case 'S': // 1 seul bit codé
				nombreDeBit += 1;
				break;
			case 'M':// 2 bits codés
				nombreDeBit += 2;
				break;
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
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
				nombreDeBit += 11;
				break;
			default: // caractere inconnu
				break;
			}
		}
		return nombreDeBit;
	}

	protected long dataBitsTransmissionDuration(byte[] paquetDeMessage, int length) {
		// Integer division truncates, so 14 bits give 14000/600 = 23 ms.
		return nombreDeBitDuMessage(paquetDeMessage, length) * 1000 / 600;// 600bits/sec
	}

	protected long dataBitsTransmissionDuration(int length) {
		// Treats every symbol as an 11-bit hex digit: 3 symbols give 33000/600 = 55 ms, and
		// bitSize(55) gives back 33.
		return length * 11 * 1000 / 600;// 600bits/sec
	}

	@Override
	protected long rs232TransmissionTime(int dataLength) {
		return dataLength * 11 * 1000 / 9600;
	}

	@Override
	public int bitSize(long duration) {
		return (int) (duration * 600L / 1000L);
	}

	@Override
	public int bitSize(byte[] data) {
		return nombreDeBitDuMessage(data, data.length);
	}
}
