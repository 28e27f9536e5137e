/*
 * Positive response that adds the PC packet number and checksum to the common data. Equality and
 * hashing use only these two values, so addresses and packet bytes do not affect them.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

public abstract class AbstractReponsePositiveDataBQPSK1 extends AbstractReponseDataBQPSK1
		implements IReponsePositiveDataBQPSK1 {

	private final int numeroPaquetPC;
	private final int checkSumPaquetPC;

	public AbstractReponsePositiveDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC,
			byte[] pacquet) {
		super(adresseExpediteur, pacquet);
		this.numeroPaquetPC = numeroPaquetPC;
		this.checkSumPaquetPC = checkSumPaquetPC;
	}

	@Override
	public int getNumeroPaquetPC() {
		return numeroPaquetPC;
	}

	@Override
	public int getCheckSumPaquetPC() {
		return checkSumPaquetPC;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals;
		if (obj == this) {
			equals = true;
		} else if (obj instanceof AbstractReponsePositiveDataBQPSK1) {
			AbstractReponsePositiveDataBQPSK1 reponsePositiveData = (AbstractReponsePositiveDataBQPSK1) obj;
			// The instanceof test admits every subclass, so only the two header values decide the
			// result here.
			equals = this.numeroPaquetPC == reponsePositiveData.numeroPaquetPC
					&& this.checkSumPaquetPC == reponsePositiveData.checkSumPaquetPC;
		} else {
			equals = false;
		}
		return equals;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the 31-multiplier mix over the same two fields that equals compares; for example,
		// checksum 5 and number 2 give (31+5)*31+2 = 1118.
		result = prime * result + checkSumPaquetPC;
		result = prime * result + numeroPaquetPC;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PC packet number=");
		builder.append(numeroPaquetPC);
		builder.append("\nPC packet checksum=");
		builder.append(checkSumPaquetPC);
		builder.append(" 0x");
		// Prints the checksum again in hex; for example, 42 appends "0x2a".
		builder.append(Integer.toString(checkSumPaquetPC, 16));
		builder.append('\n');
		builder.append(super.toString());
		return builder.toString();
	}
}
