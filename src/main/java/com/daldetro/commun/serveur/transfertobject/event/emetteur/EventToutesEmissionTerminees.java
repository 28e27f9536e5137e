/*
 * Event signalling that all messages and message batches have been processed. It carries the
 * shelf-label firmware families involved. One constructor takes a whole collection and the other
 * takes a single family, and both produce the same type, domain and action.
 */
package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * cet envent est envoyé pour indiquer que tous les message et lot de message ont été traités
 */
public class EventToutesEmissionTerminees extends SesEventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds whatever reference the first constructor received, with no copy, so outside changes to
	 * that collection show through this event.
	 */
	private final Collection<EnumFamilleFirmwareEtiquette> shelfLabelTypeCollection;

	public EventToutesEmissionTerminees(final Object source,
		final Collection<EnumFamilleFirmwareEtiquette> shelfLabelTypeCollection) {
		super(source, EventConstante.TYPE_EMISSION_TERMINEE, EventConstante.DOMAIN_EMETTEUR, EventConstante.ACTION_TERMINE);
		this.shelfLabelTypeCollection = shelfLabelTypeCollection;
	}

	/**
	 * Wraps the single family in a new ArrayList, so the collection always has exactly one element
	 * here, even if that element is null.
	 */
	public EventToutesEmissionTerminees(final Object source,
		final EnumFamilleFirmwareEtiquette shelfLabelType) {
		super(source, EventConstante.TYPE_EMISSION_TERMINEE, EventConstante.DOMAIN_EMETTEUR, EventConstante.ACTION_TERMINE);
		this.shelfLabelTypeCollection = new ArrayList<>();
		this.shelfLabelTypeCollection.add(shelfLabelType);
	}

	/**
	 * Returns the stored collection itself rather than a copy, so a caller that changes it changes
	 * the event's own contents.
	 */
	public Collection<EnumFamilleFirmwareEtiquette> getShelfLabelTypeCollection() {
		return this.shelfLabelTypeCollection;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return "toutes emissions terminées: " + super.toString();
	}

}
