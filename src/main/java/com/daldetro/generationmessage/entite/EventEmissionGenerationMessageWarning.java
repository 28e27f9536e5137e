/*
 * Event carrying the warnings collected while generating a message, grouped under one serializable
 * identity. Each CreateurMessageWarning in the list holds a warning type, its debug elements and
 * the object concerned. Both fields can be replaced after construction through the setters.
 */
package com.daldetro.generationmessage.entite;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.io.Serializable;
import java.util.List;

public class EventEmissionGenerationMessageWarning extends SesEventObject {

	private static final long serialVersionUID = 1L;

	/** l'identité recherchée (String par exemple) */
	private Serializable identite;

	/** the list of all the ceator message warning */
	private List<CreateurMessageWarning> listCreateurMessageWarning;

	public EventEmissionGenerationMessageWarning(Object source,
			Serializable identite, List<CreateurMessageWarning> message) {
		super(source, 65, 8, 2);
		this.identite = identite;
		// The caller's list is stored as is, not copied, so later changes to it show through
		// getListCreateurMessageWarning.
		this.listCreateurMessageWarning = message;
	}

	public Serializable getIdentite() {
		return this.identite;
	}

	/**
	 * Getter.
	 * 
	 * @return the listCreateurMessageWarning
	 */
	public List<CreateurMessageWarning> getListCreateurMessageWarning() {
		return this.listCreateurMessageWarning;
	}

	public void setIdentite(Serializable identite) {
		this.identite = identite;
	}

	/**
	 * Setter.
	 * 
	 * @param listCreateurMessageWarning
	 *            the listCreateurMessageWarning to set
	 */
	public void setListCreateurMessageWarning(
			List<CreateurMessageWarning> listCreateurMessageWarning) {
		this.listCreateurMessageWarning = listCreateurMessageWarning;
	}

}
