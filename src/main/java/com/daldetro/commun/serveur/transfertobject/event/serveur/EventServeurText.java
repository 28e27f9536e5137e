/*
 * Event carrying a free server problem text, built with the server type and domain constants.
 */
package com.daldetro.commun.serveur.transfertobject.event.serveur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Server problem given as a text, with fixed codes 2, 1, 2.
 */
public class EventServeurText extends SesEventObject {

	private static final long serialVersionUID = 1L;

	private final String text;

	public EventServeurText(Object source, String text) {
		// The action is a literal rather than an EventConstante entry; the text is final and read
		// back through getText.
		super(source, EventConstante.TYPE_SERVEUR_TEXT, EventConstante.DOMAIN_SERVEUR, 2);
		this.text = text;
	}

	public String getText() {
		return this.text;
	}
}
