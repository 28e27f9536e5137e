/*
 * Acknowledgement response that keeps a memory state value and reads three flags from its low
 * bits. Equality adds that value to the packet number and checksum the parent compares.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;

public class AckReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1 {

	/**
	 * Only bits 0 (empty), 1 (full) and 2 (channel with unconnected transmitter) are read; for
	 * example, 0x05 makes the empty and channel flags true and the full flag false.
	 */
	private int etatMemoire;

	public AckReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC, byte[] pacquet,
			int etatMemoire) {
		super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
		this.etatMemoire = etatMemoire;
	}

	public boolean isMemoryEmpty() {
		return (etatMemoire & 0x01) == 0x01;
	}

	public boolean isMemoryFull() {
		return (etatMemoire & 0x02) == 0x02;
	}

	public boolean isVoiePresenteEmetteurNonConnecte() {
		return (etatMemoire & 0x04) == 0x04;
	}

	@Override
	public int hashCode() {
		// Objects that are equal under equals share this value, so hashing on it alone stays
		// consistent with equals.
		return etatMemoire;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals;
		if (obj == this) {
			equals = true;
		} else if (obj instanceof AckReponseDataBQPSK1) {
			AckReponseDataBQPSK1 ackReponseData = (AckReponseDataBQPSK1) obj;
			// Both sides are already known to be acknowledgements, so the parent's check adds the
			// number and checksum comparison.
			equals = super.equals(obj) && etatMemoire == ackReponseData.etatMemoire;
		} else {
			equals = false;
		}
		return equals;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Ack\nmemory empty=");
		builder.append(isMemoryEmpty());
		builder.append("\nmemory full=");
		builder.append(isMemoryFull());
		builder.append("\ncanal with unconnected emitter=");
		builder.append(isVoiePresenteEmetteurNonConnecte());
		builder.append('\n');
		builder.append(super.toString());
		return builder.toString();
	}
}
