package com.daldetro.emission.entite.bean;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * émission de messages G4, identifiée en mémoire uniquement
 */
public class EmissionMessageG4 extends AbstractEmissionMessage implements
		Serializable {

	private static final long serialVersionUID = 4594094445737214845L;

	/**
	 * Both fields are transient. After deserialization they hold null, because field initializers
	 * are not rerun for a Serializable class.
	 */
	private final transient String emissionId;

	/**
	 * liste des id etiquette pour les statuts
	 */
	private final transient Set<IdentiteEtiquette> identiteEtiquetteSet = new HashSet<IdentiteEtiquette>();

	/**
	 * @param identifiantEmission
	 *            identifiant de l'émission, conservé uniquement en mémoire
	 */
	public EmissionMessageG4(final String identifiantEmission) {
		super();
		this.emissionId = identifiantEmission;
	}

	/**
	 * supprime le message de la liste des messages en cours d'émission<br>
	 * s'il n'y est pas rien n'est fait
	 * 
	 * @param message
	 *            le message à supprimer
	 */
	public void removeAwaitingMessage(final Message message) {
		// This removes the message from the sending list, not the waiting list. A message that is
		// not there is ignored.
		listeMessageEnCours.remove(message);
	}

	/**
	 * @return identifiant de l'émission, conservé uniquement en mémoire
	 */
	@Override
	public String gimeId() {
		return emissionId;
	}

	/**
	 * With the check disabled, setMessageEnAttente works without a final label.
	 */
	@Override
	public void assertEtiquetteFinalStateNotNull() {
		/*
		 * pas de contrôle pour les émissions message G4
		 */
	}

	/**
	 * @return la liste des id etiquette pour les statuts
	 */
	public Set<IdentiteEtiquette> getIdentiteEtiquetteSet() {
		return identiteEtiquetteSet;
	}

}
