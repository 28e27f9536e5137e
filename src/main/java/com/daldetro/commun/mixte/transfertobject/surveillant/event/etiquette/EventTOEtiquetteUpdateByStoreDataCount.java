package com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * EventTO portant le nombre d'étiquettes dont les informations n'ont été mises à jour
 * localement que lors d'un changement de données magasins (archive, optin).
 */
public class EventTOEtiquetteUpdateByStoreDataCount extends EventTOStatistic {

	private static final long serialVersionUID = 1L;


	public EventTOEtiquetteUpdateByStoreDataCount() {

		// This class differs from the other label-update counters only by its first argument, 19.
		// They all pass 4 as the second.
		super(EventTOConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_STORE_DATA_COUNT, EventTOConstante.DOMAIN_ETIQUETTE);
	}
}
