/*
 * Event published when the input manager starts on a file, carrying the file URI and the number of
 * lines to read, both changeable later through setters.
 */
package com.daldetro.commun.serveur.transfertobject.event.inputmanager;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.net.URI;

public class EventStartReadFile extends SesEventObject {

	private static final long serialVersionUID = 1L;
	private URI chemin;
	private int nbLigneALire;

	/**
	 * Leaves the path null and the count zero; the public constructor chains here and then sets
	 * both.
	 */
	protected EventStartReadFile(Object source) {
		super(source, EventConstante.TYPE_INPUT_MANAGER_DEBUTE_TRAITEMENT_FICHIER, EventConstante.DOMAIN_INPUT_MANAGER, EventConstante.ACTION_DEBUTE);
	}

	/**
	 * Takes the path before the count, the reverse of EventReadManyLine's order.
	 */
	public EventStartReadFile(Object source, URI chemin, int nbLigneALire) {
		this(source);
		this.chemin = chemin;
		this.nbLigneALire = nbLigneALire;

	}

	public URI getChemin() {
		return chemin;
	}

	public int getNbLigneALire() {
		return nbLigneALire;
	}

	public void setChemin(URI chemin) {
		this.chemin = chemin;
	}

	public void setNbLigneALire(int nbLigneALire) {
		this.nbLigneALire = nbLigneALire;
	}

}
