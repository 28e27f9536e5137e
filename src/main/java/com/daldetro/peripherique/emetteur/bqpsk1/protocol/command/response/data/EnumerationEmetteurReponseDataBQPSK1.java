/*
 * Records which transmitters are present, with one flag per address from 34 to 111, plus
 * separately set counts of connected and possible transmitters. Flags are read or written by
 * address or by zero-based index, and each path checks its argument first. toString prints the
 * counts, every slot, then the inherited summary.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

public class EnumerationEmetteurReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1 {

	private final boolean[] emetteurPresents;
	private int nombreDEmetteurConnecte;
	private int nombreEmetteurPossible;

	public EnumerationEmetteurReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC,
			byte[] pacquet) {
		super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
		// There are 78 slots, one for each address from 34 to 111, and each starts false.
		emetteurPresents = new boolean[78];
		for (int i = 0; i < 78; i++) {
			emetteurPresents[i] = false;
		}
	}

	public void setPresentParAdresse(int adresse, boolean present) {
		assertAdresse(adresse);
		// Address 34 maps to index 0 and 100 maps to 66; the index check repeats on the computed
		// value.
		setPresentParIndex(adresse - 34, present);
	}

	public void setPresentParIndex(int index, boolean present) {
		assertIndex(index);
		emetteurPresents[index] = present;
	}

	public boolean getPresentParAdresse(int adresse) {
		assertAdresse(adresse);
		return getPresentParIndex(adresse - 34);
	}

	public boolean getPresentParIndex(int index) {
		assertIndex(index);
		return emetteurPresents[index];
	}

	private void assertAdresse(int adresse) {
		if (adresse < 34 || adresse > 111) {
			// A bad argument raises EmetteurRuntimeException before the array is indexed.
			throw new EmetteurRuntimeException("address must be between 34 and 111", null, EnumError.EMETTEUR_RUNTIME,
					EnumMeaningLevel.VERY_HIGH, false, new Object[0]);
		}
	}

	private void assertIndex(int index) {
		if (index < 0 || index > 77) {
			throw new EmetteurRuntimeException("index must be between 0  and 77", null, EnumError.EMETTEUR_RUNTIME,
					EnumMeaningLevel.VERY_HIGH, false, new Object[0]);
		}
	}

	public void setNombreDEmetteurConnecte(int nombreDEmetteurConnecte) {
		// Independent of the flag array; nothing keeps the count and the flags in step.
		this.nombreDEmetteurConnecte = nombreDEmetteurConnecte;
	}

	public int getNombreDEmetteurConnecte() {
		return nombreDEmetteurConnecte;
	}

	public void setNombreEmetteurPossible(int nombreEmetteurPossible) {
		this.nombreEmetteurPossible = nombreEmetteurPossible;
	}

	public int getNombreEmetteurPossible() {
		return nombreEmetteurPossible;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("number of connected transmitter=");
		builder.append(nombreDEmetteurConnecte);
		builder.append("number of possible transmitter=");
		builder.append(nombreEmetteurPossible);
		for (int i = 0; i < 78; i++) {
			// Prints the address form; for example, index 77 appears as 0X6f.
			builder.append(String.format("\ntransmiter 0X%02x present=", i + 34));
			builder.append(emetteurPresents[i]);
		}
		builder.append('\n');
		builder.append(super.toString());
		return builder.toString();
	}

}
