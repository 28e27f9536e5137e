package com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * EventTO portant le nombre d'étiquettes dont les informations n'ont été mises à jour avec aucune catégorie.
 */
public class EventTOEtiquetteUpdateAnyCategoryCount extends EventTOStatistic {

	private static final long serialVersionUID = 6296742719620787704L;


	public EventTOEtiquetteUpdateAnyCategoryCount() {

		// This class differs from the other label-update counters only by its first argument, 21.
		// They all pass 4 as the second.
		super(EventTOConstante.TYPE_ETIQUETTE_MAJ_COUNT, EventTOConstante.DOMAIN_ETIQUETTE);
	}
}
