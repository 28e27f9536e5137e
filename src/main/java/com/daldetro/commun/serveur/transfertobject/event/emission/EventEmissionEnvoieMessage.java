/*
 * Event for sending a message toward a label, in domain DOMAIN_EMISSION_VERS_UNE_ETIQUETTE with
 * type TYPE_ENVOIE_MESSAGE and action ACTION_CREE. It pairs the firmware family of the target
 * label with an optional text message. The family can be replaced later through its setter, while
 * the message is fixed at construction.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventEmissionEnvoieMessage extends SesEventObject {

	/** Serial Version UID */
	private static final long serialVersionUID = -2357870478229824376L;
	
	/**
	 * Null when the two-argument constructor is used; with no setter, it cannot be added
	 * afterwards.
	 */
	private String message;

	private EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

	public EventEmissionEnvoieMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, Object source) {
		super(source, EventConstante.TYPE_ENVOIE_MESSAGE, EventConstante.DOMAIN_EMISSION_VERS_UNE_ETIQUETTE, EventConstante.ACTION_CREE);
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;
	}
	
	/**
	 * Chains to the two-argument constructor so the event codes and family are set before the
	 * message is stored.
	 */
	public EventEmissionEnvoieMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, Object source, String message) {
		this(familleFirmwareEtiquette, source);
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}

	public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
		return familleFirmwareEtiquette;
	}

	public void setFamilleFirmwareEtiquette(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;
	}
	
	
}
