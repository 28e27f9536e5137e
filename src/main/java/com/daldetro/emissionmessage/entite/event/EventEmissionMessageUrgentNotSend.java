/*
 * Event carrying a list of emitter messages: the constructor passes the source and three fixed
 * codes to SesEventObject and keeps the list, which the getter returns and the setter replaces.
 */
package com.daldetro.emissionmessage.entite.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;

import java.util.List;

/**
 * evenement de notification des messages urgents non émis
 * 
 */
public class EventEmissionMessageUrgentNotSend extends SesEventObject {

	private static final long serialVersionUID = 1L;

	private List<MessagePourEmetteur> listMessageNotSend;

	public EventEmissionMessageUrgentNotSend(Object source, List<MessagePourEmetteur> listMessageNotSend) {
		// composant, type d'evenement et evenement
		super(source, 71, 10, 14);
		// The caller's list is stored as is, not copied, so later changes to it show through the
		// getter; null is kept too.
		this.listMessageNotSend = listMessageNotSend;
	}

	public List<MessagePourEmetteur> getListMessageNotSend() {
		return listMessageNotSend;
	}

	public void setListMessageNotSend(List<MessagePourEmetteur> listMessageNotSend) {
		this.listMessageNotSend = listMessageNotSend;
	}
}
