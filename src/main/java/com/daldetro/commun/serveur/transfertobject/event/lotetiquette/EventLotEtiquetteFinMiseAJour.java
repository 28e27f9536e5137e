/*
 * Event marking the end of an update of a named label batch, under the message batch domain with
 * the finished action; the batch name is its only payload.
 */
package com.daldetro.commun.serveur.transfertobject.event.lotetiquette;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventLotEtiquetteFinMiseAJour extends SesEventObject {

	private static final long serialVersionUID = 1L;
	
	private String nomLot;

	/**
	 * Leaves nomLot null; the public constructor chains here and then assigns the name, which a
	 * setter can still replace.
	 */
	protected EventLotEtiquetteFinMiseAJour(Object source) {
		super(source, EventConstante.TYPE_FIN_LOT_ETIQUETTE_POUR_EMISSION, EventConstante.DOMAIN_LOT_DE_MESSAGE, EventConstante.ACTION_TERMINE);

	}

	public EventLotEtiquetteFinMiseAJour(Object source, String nomLot) {
		this(source);
		this.nomLot = nomLot;

	}

	public String getNomLot() {
		return nomLot;
	}

	public void setNomLot(String nomLot) {
		this.nomLot = nomLot;
	}

}
