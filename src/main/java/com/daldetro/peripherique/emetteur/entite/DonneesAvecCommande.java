package com.daldetro.peripherique.emetteur.entite;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;

/**
 * Donnée accompagnée de la commande liée
 * 
 * 
 */

public class DonneesAvecCommande {
	/**
	 * The array is stored by reference and getData() returns the same array, so changes through
	 * either are shared.
	 */
	private final byte[] data;
	private final ICommandRequeteBQPSK1 commandRequete;
	private final boolean forceCRAtStartOfPacquet;

	/**
	 * @param commandRequete
	 * commande à associer
	 * @param data
	 * données
	 */
	public DonneesAvecCommande(ICommandRequeteBQPSK1 commandRequete, byte[] data, boolean forceCRAtStartOfPacquet) {
		this.commandRequete = commandRequete;
		this.data = data;
		this.forceCRAtStartOfPacquet = forceCRAtStartOfPacquet;
	}

	/**
	 * Signale à la commande que ses données ont été envoyées
	 */
	public void hasBeenSent() {
		// A null commandRequete passed to the constructor only fails here, with
		// NullPointerException.
		this.commandRequete.dataHasBeenSent();
	}

	/**
	 * @return the data
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * @return the forceCRAtStartOfPacquet
	 */
	public boolean isForceCRAtStartOfPacquet() {
		return forceCRAtStartOfPacquet;
	}
}
