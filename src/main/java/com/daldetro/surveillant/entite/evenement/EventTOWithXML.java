/*
 * Base event transfer object for XML text. Its constructors are protected, so only subclasses or
 * this package create it, passing the id, the type, domain and action codes and two dates up.
 */
package com.daldetro.surveillant.entite.evenement;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;

import java.util.Date;

/**
 * <p>
 * Event displaying a bit of arbitrary text.<br>
 * <br>
 */
public class EventTOWithXML extends EventTOWithText {


	private static final long serialVersionUID = 1L;

	protected EventTOWithXML() {
		super();
	}

	protected EventTOWithXML(Long pIdentifiant, Integer pEventType, Integer pDomain, Integer pAction, Date pDebut, Date pFin) {
		super(pIdentifiant, pEventType, pDomain, pAction, pDebut, pFin);
	}

}
