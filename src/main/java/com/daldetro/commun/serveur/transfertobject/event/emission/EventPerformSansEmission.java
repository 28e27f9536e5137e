/*
 * Perform event typed TYPE_PAS_D_EMISSION_GENEREE with action ACTION_SANS_EFFET.
 * AbstractEventPerformEtiquette holds the old and new label identities and fixes the domain.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventPerformSansEmission extends AbstractEventPerformEtiquette {

	private static final long serialVersionUID = -626238588258746136L;

	public EventPerformSansEmission(Object source, IIdentiteEtiquetteTO identiteAncienneEtiquette, IIdentiteEtiquetteTO identiteNouvelleEtiquette) {
		super(source, EventConstante.TYPE_PAS_D_EMISSION_GENEREE, EventConstante.ACTION_SANS_EFFET, identiteAncienneEtiquette, identiteNouvelleEtiquette);
	}	
}
