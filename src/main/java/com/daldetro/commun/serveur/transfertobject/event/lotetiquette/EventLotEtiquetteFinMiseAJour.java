package com.daldetro.commun.serveur.transfertobject.event.lotetiquette;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Event with fixed codes 24, 7, 11, raised with the lot name.
 */
public class EventLotEtiquetteFinMiseAJour extends SesEventObject {

	private static final long serialVersionUID = 1L;
	
	private String nomLot;

	protected EventLotEtiquetteFinMiseAJour(Object source) {
		super(source, 24, 7, 11);

	}

	/**
	 * The name is stored as given, null included.
	 */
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
