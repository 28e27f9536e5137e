/*
 * Bundles a MessagePourEmetteur with the IdentiteEtiquette it concerns, so both travel together
 * and can be serialized as one object. Both references are stored as given, with no null check or
 * copy, and either can be swapped later through its setter.
 */
package com.daldetro.peripherique.emetteur.entite;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.io.Serializable;

/**
 * Aggrégat {@link MessagePourEmetteur} + {@link IdentiteEtiquette}
 * 
 * 
 */

public class MessagePourEmetteurWithIdentiteEtiquette implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private rather than private, so other classes in this package can read or replace
	 * these fields without the setters.
	 */
	MessagePourEmetteur messagePourEmetteur;
	IdentiteEtiquette identiteEtiquette;

	public MessagePourEmetteurWithIdentiteEtiquette(MessagePourEmetteur messagePourEmetteur,
	        IdentiteEtiquette identiteEtiquette) {
		this.messagePourEmetteur = messagePourEmetteur;
		this.identiteEtiquette = identiteEtiquette;
	}

	/**
	 * @return the messagePourEmetteur
	 */
	public MessagePourEmetteur getMessagePourEmetteur() {
		return this.messagePourEmetteur;
	}

	/**
	 * @return the identiteEtiquette
	 */
	public IdentiteEtiquette getIdentiteEtiquette() {
		return this.identiteEtiquette;
	}

	/**
	 * @param messagePourEmetteur
	 * the messagePourEmetteur to set
	 */
	public void setMessagePourEmetteur(MessagePourEmetteur messagePourEmetteur) {
		this.messagePourEmetteur = messagePourEmetteur;
	}

	/**
	 * @param identiteEtiquette
	 * the identiteEtiquette to set
	 */
	public void setIdentiteEtiquette(IdentiteEtiquette identiteEtiquette) {
		this.identiteEtiquette = identiteEtiquette;
	}

}
