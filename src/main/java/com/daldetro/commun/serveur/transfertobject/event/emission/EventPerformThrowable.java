/*
 * Perform event typed TYPE_PERFORM_POUR_EMISSION_ECHOU with action ACTION_EXCEPTION. It carries
 * the Throwable raised along with the old and new label identities kept by
 * AbstractEventPerformEtiquette.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventPerformThrowable extends AbstractEventPerformEtiquette {

	private static final long serialVersionUID = -4000547785421200078L;
	
	/**
	 * Final and assigned once, after the super call; a null Throwable is accepted as is.
	 */
	private final Throwable throwable;

	/** Constructeur. */
	public EventPerformThrowable(Object source, Throwable throwable, IIdentiteEtiquetteTO identiteAncienneEtiquette, IIdentiteEtiquetteTO identiteNouvelleEtiquette) {
		super(source, EventConstante.TYPE_PERFORM_POUR_EMISSION_ECHOU, EventConstante.ACTION_EXCEPTION, identiteAncienneEtiquette, identiteNouvelleEtiquette);
		this.throwable = throwable;
	}

	/** Getteur. */
	public Throwable getThrowable() {
		return throwable;
	}
	
}
