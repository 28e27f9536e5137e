package com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * EventTO portant le nombre d'étiquettes dont les informations n'ont été mises à jour avec une catégorie NOT_DEFINED.
 */
public class EventTOEtiquetteUpdateByNotDefinedCount extends EventTOStatistic {

	private static final long serialVersionUID = 1L;


	public EventTOEtiquetteUpdateByNotDefinedCount() {

		// This class differs from the other label-update counters only by its first argument, 20.
		// They all pass 4.
		super(EventTOConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_NOT_DEFINED_COUNT, EventTOConstante.DOMAIN_ETIQUETTE);
	}
}
