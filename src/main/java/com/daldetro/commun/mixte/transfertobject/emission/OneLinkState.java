package com.daldetro.commun.mixte.transfertobject.emission;

import java.io.Serializable;

/**
 * Definit l'etat d'une liaison auquel est raccorder un emetteur (vers l'emetteur, de l'emetteur vers la base, ...)
 */
public class OneLinkState implements Serializable
{
	/** Numero de version */
	private static final long serialVersionUID = -4645009221475418060L;
	
	/** liaison active ou non */
	private final boolean dataState;
	
	/** liaison active ou non, null si n/a*/
	private Boolean radioState;

	/**
	 * Constructeur
	 * @param dataState etat de la liaison
	 */
	public OneLinkState(final boolean dataState) {
		// This leaves the radio state null, meaning not applicable, which CommunicationLinkState
		// prints as R_NO.
		this.dataState = dataState;
	}
	
	/**
	 * Constructeur
	 * @param dataState etat de la liaison de donnee
	 * @param radioState etat de la liaison de radio
	 */
	public OneLinkState(final boolean dataState, final Boolean radioState) {
		this.dataState = dataState;
		this.radioState = radioState;
	}
	
	/** @return etat de la liaison de donnee */
	public boolean isDataState() {
		return this.dataState;
	}

	/** @return etat de la liaison de radio */
	public Boolean getRadioState() {
		return radioState;
	}

	/**
	 * The radio state can change after construction, unlike the data state, which is final.
	 */
	public void setRadioState(final Boolean radioState) {
		this.radioState = radioState;
	}
	
	@Override
	public String toString() {
		// An absent radio state prints as "radio=null".
		return "data=" + this.dataState + ", radio=" + this.radioState;
	}


}
