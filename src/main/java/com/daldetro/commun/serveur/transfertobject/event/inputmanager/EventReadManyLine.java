/*
 * Progress event from the input manager that carries how many lines of a file have been read so
 * far, how many are to be read, and the file URI. All three fields stay mutable through setters
 * after construction.
 */
package com.daldetro.commun.serveur.transfertobject.event.inputmanager;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.net.URI;

public class EventReadManyLine extends SesEventObject {

	private static final long serialVersionUID = -9214446701424380683L;
	private int nbLigneLu;
	private int nbLigneALire;
	private URI chemin;

	/**
	 * Fixes the type, domain and value action, leaving both counts at zero and the path null until
	 * the public constructor or the setters fill them.
	 */
	protected EventReadManyLine(Object source) {
		super(source, EventConstante.TYPE_INPUT_MANAGER_LIT_DES_LIGNES_DUN_FICHIER, EventConstante.DOMAIN_INPUT_MANAGER, EventConstante.ACTION_VALUE);
	}

	/**
	 * Argument order is read count, then total, then path: (src, 40, 100, uri) means 40 of 100
	 * lines read; swapping the two ints still compiles.
	 */
	public EventReadManyLine(Object source, int nbLigneLu, int nbLigneALire, URI chemin) {
		this(source);
		this.nbLigneALire = nbLigneALire;
		this.nbLigneLu = nbLigneLu;
		this.chemin = chemin;
	}

	public int getNbLigneALire() {
		return nbLigneALire;
	}

	public int getNbLigneLu() {
		return nbLigneLu;
	}

	public URI getChemin() {
		return chemin;
	}

	public void setNbLigneALire(int nbLigneALire) {
		this.nbLigneALire = nbLigneALire;
	}

	public void setNbLigneLu(int nbLigneLu) {
		this.nbLigneLu = nbLigneLu;
	}

	public void setChemin(URI chemin) {
		this.chemin = chemin;
	}

}
