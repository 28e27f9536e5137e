/*
 * Event object that carries the EnumEmissionMessageStopCause of an emission stop. Its fixed codes
 * differ from those of EventEtiquetteEmission in type and sub-type, and share the same category.
 */
package com.daldetro.emission.entite.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;

public class EventStopMessageEmission extends SesEventObject {

	private static final long serialVersionUID = 1L;

	private final EnumEmissionMessageStopCause stopCause;

	public EventStopMessageEmission(Object source, EnumEmissionMessageStopCause stopCause) {
		// type, sous-type et categorie de l'evenement
		super(source, 99
				, 1
				, 12);
		// The cause is fixed at construction and read back through getStopCause.
		this.stopCause= stopCause;
	}

	public EnumEmissionMessageStopCause getStopCause() {
		return stopCause;
	}
}
