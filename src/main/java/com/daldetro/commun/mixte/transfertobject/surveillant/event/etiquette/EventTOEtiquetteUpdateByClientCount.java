package com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * EventTO portant le nombre d'étiquettes dont les informations n'ont été mises à jour
 * localement que lors d'une demande explicite d'un client.
 */
public class EventTOEtiquetteUpdateByClientCount extends EventTOStatistic {

	private static final long serialVersionUID = 1L;


	public EventTOEtiquetteUpdateByClientCount() {

		// This class differs from the other label-update counters only by its first argument, 17.
		// They all pass 4 as the second.
		super(EventTOConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_CLIENT_COUNT, EventTOConstante.DOMAIN_ETIQUETTE);
	}
}
