/*
 * Gives message-based emission lists their consumer side. Under mutex it removes the
 * highest-priority emission, waiting briefly while an update session is open, and it merges
 * emissions by delegating to the emission itself.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.EmissionException;

public abstract class AbstractAwaitingEmissionMessageListMgrImpl extends AbstractAwaitingEmissionListMgrImpl {

	public AbstractAwaitingEmissionMessageListMgrImpl(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		super(familleFirmwareEtiquette);
	}

	@Override
	public AbstractEmissionMessage removeMostPrioritaryEmission() throws EmissionException {
		logger.info("retirerEmissionLaPlusPrioritaire");
		synchronized (mutex) {
			AbstractEmissionMessage emission = null;
			if (etatDuService == SERVICE_VIVANT) {
				loadAwaitingEmissionList();
				// With a session open and nothing queued, the list is saved and released, then
				// mutex.wait(3000) frees the monitor for up to 3 s so producers can add; a timeout
				// or interrupt leaves notified false and closes the session.
				if (miseAJourListeEnCours && awaitingEmissionList.isEmpty()) {
					saveAwaitingEmissionList();
					// attente d'une nouvelle emission pendant la session de mise a jour
					try {
						notified = false;
						mutex.wait(3000);
					} catch (InterruptedException e) {
						logger.warn("wait for new emission interrupted", e);
					}
					if (!notified) {
						// timeout ou interruption
						miseAJourListeEnCours = false;
						if (logger.isDebugEnabled()) {
							logger.debug("timeout wake up or interruped. close update batch");
						}
					}
					// Reloads because the list was released before the wait and may have changed.
					loadAwaitingEmissionList();
				}
				// on retire la plus prioritaire de la liste
				emission = (AbstractEmissionMessage) awaitingEmissionList.removeMostPriorityEmission();
				saveAwaitingEmissionList();
				if (emission != null) {
					fireSuppressionEmission(emission);
				}
			}
			return emission;
		}
	}

	@Override
	public void fusionnerMessageEnAttente(AbstractEmission initialEmission, AbstractEmission finalEmission) throws EmissionException {
		finalEmission.fusionnerMessageEnAttente(initialEmission);
	}

}
