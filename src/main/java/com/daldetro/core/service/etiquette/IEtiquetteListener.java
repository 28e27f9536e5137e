/*
 * Receives label lifecycle events for creation, modification and deletion, plus a signal that
 * closes the current update session. The three event callbacks may raise ConfigurationException,
 * while closing the session declares no checked exception.
 */
package com.daldetro.core.service.etiquette;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteSupprime;

public interface IEtiquetteListener {

	/**
	 * on ferme la session de mises a jour etiquette
	 */
	void performFermerSessionDeMiseAJour();

	void performEtiquetteCree(EventEtiquetteCree abstractEventEtiquette)
			throws ConfigurationException;

	void performEtiquetteModifie(EventEtiquetteModifie eventEtiquetteModifie)
			throws ConfigurationException;

	void performEtiquetteSupprime(EventEtiquetteSupprime eventEtiquetteSupprime)
			throws ConfigurationException;
}
