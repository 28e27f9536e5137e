/*
 * Event published when the input manager finishes a file. It carries the URI, an id string and the
 * report, and copies the read, error and warning line counts out of that report when it is built.
 * The counts have setters, while the report and id are fixed after construction.
 */
package com.daldetro.commun.serveur.transfertobject.event.inputmanager;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;

import java.net.URI;

public class EventStopReadFile extends SesEventObject {

	private static final long serialVersionUID = 1L;
	private URI chemin;
	private int nbLigneLu;
	private int nbLigneErreur;
	private int nbLigneWarning;
	private String boFileId;
	private ReportInputManagerTO reportInputManagerTO;

	/**
	 * Fixes only the type, domain and finished action; every payload field is set by the public
	 * constructor.
	 */
	protected EventStopReadFile(Object source) {
		super(source, EventConstante.TYPE_INPUT_MANAGER_TERMINE_TRAITEMENT_FICHIER, EventConstante.DOMAIN_INPUT_MANAGER, EventConstante.ACTION_TERMINE);
	}

	/**
	 * The report must not be null, since its three counts are read here and a null would throw
	 * NullPointerException.
	 */
	public EventStopReadFile(Object source, URI chemin, ReportInputManagerTO rapportInputManager, String boFileId) {
		this(source);
		this.chemin = chemin;
		this.reportInputManagerTO = rapportInputManager;
		// Copied once: a later setNbLigneErreur(5) changes getNbLigneErreur but not what the
		// stored report's getErrorLineCount returns.
		this.nbLigneLu = rapportInputManager.getReadLineCount();
		this.nbLigneErreur = rapportInputManager.getErrorLineCount();
		this.nbLigneWarning = rapportInputManager.getWarningLineCount();
		this.boFileId = boFileId;

	}

	public void setNbLigneErreur(int nbLigneErreur) {
		this.nbLigneErreur = nbLigneErreur;
	}

	public void setChemin(URI chemin) {
		this.chemin = chemin;
	}

	public void setNbLigneLu(int nbLigneLu) {
		this.nbLigneLu = nbLigneLu;
	}

	public void setNbLigneWarning(int nbLigneWarning) {
		this.nbLigneWarning = nbLigneWarning;
	}

	public int getNbLigneLu() {
		return nbLigneLu;
	}

	public URI getChemin() {
		return chemin;
	}

	public int getNbLigneErreur() {
		return nbLigneErreur;
	}

	public int getNbLigneWarning() {
		return nbLigneWarning;
	}

	/**
	 * Returns the same report object the constructor received, without a copy.
	 */
	public ReportInputManagerTO getReportInputManagerTO() {
		return reportInputManagerTO;
	}

	public String getBoFileId() {
		return boFileId;
	}

}
