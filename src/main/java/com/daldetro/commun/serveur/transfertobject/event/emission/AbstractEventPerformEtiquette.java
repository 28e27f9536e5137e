/*
 * Base event for an action performed on a label, carrying the label identity before and after the
 * change. Subclasses pick the type and action, while the domain is always
 * DOMAIN_EMISSION_VERS_UNE_ETIQUETTE. Both identities are final and set only by the constructor,
 * and neither is checked for null.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public abstract class AbstractEventPerformEtiquette extends SesEventObject {

	/**
	 * Identity before the change; the getter hands back this same reference, as for the new
	 * identity below.
	 */
	private final IIdentiteEtiquetteTO identiteAncienneEtiquette;
	private final IIdentiteEtiquetteTO identiteNouvelleEtiquette;
	
	public AbstractEventPerformEtiquette(Object source, int type, int action, IIdentiteEtiquetteTO identiteAncienneEtiquette, IIdentiteEtiquetteTO identiteNouvelleEtiquette) {
		super(source, type, EventConstante.DOMAIN_EMISSION_VERS_UNE_ETIQUETTE, action);
		this.identiteAncienneEtiquette = identiteAncienneEtiquette;
		this.identiteNouvelleEtiquette = identiteNouvelleEtiquette;
	}

	public IIdentiteEtiquetteTO getIdentiteAncienneEtiquette() {
		return identiteAncienneEtiquette;
	}

	public IIdentiteEtiquetteTO getIdentiteNouvelleEtiquette() {
		return identiteNouvelleEtiquette;
	}
}
