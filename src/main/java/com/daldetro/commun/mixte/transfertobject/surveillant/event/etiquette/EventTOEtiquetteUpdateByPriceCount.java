package com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * EventTO portant le nombre d'étiquettes dont les informations n'ont été mises à jour
 * localement que lors d'un changement de prix.
 */
public class EventTOEtiquetteUpdateByPriceCount extends EventTOStatistic {

	private static final long serialVersionUID = -6551939497773630769L;


	public EventTOEtiquetteUpdateByPriceCount() {

		// This class differs from the other label-update counters only by its first argument, 18.
		// They all pass 4 as the second.
		super(EventTOConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_PRICE_COUNT, EventTOConstante.DOMAIN_ETIQUETTE);
	}
}
