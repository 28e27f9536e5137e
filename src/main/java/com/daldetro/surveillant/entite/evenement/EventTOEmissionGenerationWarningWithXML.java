package com.daldetro.surveillant.entite.evenement;

import java.util.Date;

/**
 * <p>
 * Warning while trying to generate an XML mail representation<br>
 * <br>
 */
public class EventTOEmissionGenerationWarningWithXML extends EventTOWithXML {

	private static final long serialVersionUID = 1L;

	public EventTOEmissionGenerationWarningWithXML() {
		super();
	}

	/**
	 * Adds no state; every argument goes unchanged to EventTOWithXML. The no-argument constructor
	 * is public, unlike the parent's.
	 */
	public EventTOEmissionGenerationWarningWithXML(Long pIdentifiant, Integer pEventType, Integer pDomain, Integer pAction, Date pDebut, Date pFin) {
		super(pIdentifiant, pEventType, pDomain, pAction, pDebut, pFin);
	}

}
