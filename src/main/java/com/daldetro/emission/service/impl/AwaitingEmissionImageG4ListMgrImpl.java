/*
 * Manages the awaiting list for G4 labels, where emissions are fed to a factorization service
 * instead of being taken one by one. tryToFactorizeNextEmission pulls the highest-priority
 * emission and hands it to the sending list if the service accepts it, or puts it back if not.
 * startNewBumBatch starts a batch, then the built message and the count of factorized labels are
 * read back from the same service. initialize needs setCreateurMsg and setFactorizationService to
 * have been called first, because it copies the fast and slow transmission time modes into the
 * factorization service.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.emissionmessage.g4.service.impl.SendingEmissionListG4MgrImpl;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.service.factorization.IG4FactorizationEmissionService;
import com.daldetro.generationmessage.service.ICreateurMsg;

public class AwaitingEmissionImageG4ListMgrImpl extends AbstractAwaitingEmissionListMgrImpl {

	// IoC
	private transient SendingEmissionListG4MgrImpl sendingEmissionListG4MgrImpl;
	private transient ICreateurMsg createurMsg;
	private IG4FactorizationEmissionService factorizationService;
	
	/**
	 * Last emission taken by tryToFactorizeNextEmission, kept for getEmissionImageG4ToFactorize;
	 * null when the list was empty at that call.
	 */
	private transient EmissionImageG4 emissionImageG4ToFactorize;
	
	public AwaitingEmissionImageG4ListMgrImpl() {
		super(EnumFamilleFirmwareEtiquette.G4);
	}

	@Override
	public void initialize(IEtiquetteConfigurationTO etiquetteConfiguration) {
		super.initialize(etiquetteConfiguration);
		// snapshot in G4 emission factorization service
		factorizationService.setModeFastTransmissionTime(createurMsg.getModeFastTransmissionTime());
		factorizationService.setModeSlowTransmissionTime(createurMsg.getModeSlowTransmissionTime());
	}


	// ce n'est pas utilise en G4
	@Override
	public AbstractEmissionMessage removeMostPrioritaryEmission() throws EmissionException {
		// Always throws; G4 emissions leave the list through
		// removeMostPriorityEmissionFromAwaitingEmissionList instead.
		throw new EmissionException("This method should never be called in G4 mode");
	}

	public boolean tryToFactorizeNextEmission() throws EmissionException, G4FactorizationException {
		// The removal and any re-add are separate mutex blocks, so between them other callers do
		// not see this emission in the list; the removal does no service-state check.
		this.emissionImageG4ToFactorize = removeMostPriorityEmissionFromAwaitingEmissionList();
		boolean factorizationSucced = false;
		if (emissionImageG4ToFactorize != null) {
			factorizationSucced = factorizationService.tryToAddEmissionImage(emissionImageG4ToFactorize);
			if (factorizationSucced) {
				sendingEmissionListG4MgrImpl.addEmissionImage(emissionImageG4ToFactorize);
			} else {
				// AbstractAwaitingEmissionListMgrImpl.addOrReplaceEmission re-saves awaitingEmissionList in DB
				addOrReplaceEmission(emissionImageG4ToFactorize);
			}
		}
		return factorizationSucced;
	}

	
	public EmissionImageG4 getEmissionImageG4ToFactorize() {
		return emissionImageG4ToFactorize;
	}

	public EmissionImageG4 removeMostPriorityEmissionFromAwaitingEmissionList() throws EmissionException {
		synchronized (mutex) {
			loadAwaitingEmissionList();
			// Returns null when the list is empty; no removal event is fired here, unlike the
			// message-list variant.
			EmissionImageG4 emissionImageG4 = (EmissionImageG4) awaitingEmissionList.removeMostPriorityEmission();
			saveAwaitingEmissionList();
			return emissionImageG4;
		}
	}

	/**
	 * IoC
	 */
	public void setSendingEmissionListG4MgrImpl(SendingEmissionListG4MgrImpl sendingEmissionListG4MgrImpl) {
		this.sendingEmissionListG4MgrImpl = sendingEmissionListG4MgrImpl;
	}

	/**
	 * IoC
	 */
	public void setCreateurMsg(ICreateurMsg createurMsg) {
		this.createurMsg = createurMsg;
	}

	/**
	 * IoC
	 */
	public void setFactorizationService(IG4FactorizationEmissionService factorizationService) {
		this.factorizationService = factorizationService;
	}
	
	@Override
	public void fusionnerMessageEnAttente(AbstractEmission initialEmission, AbstractEmission finalEmission) throws EmissionException {
		// Merges the incoming initialEmission into the awaiting finalEmission, whose final states
		// must carry the same label id; otherwise throwInconsistencyError is called with the
		// incoming emission.
		if (finalEmission.getEtiquetteFinalState().gimeId().equals(initialEmission.getEtiquetteFinalState().gimeId())) {
			// Etat Initial de la transaction fusionnee :
			//     - conserve si l'etat initial de la transaction entrante est egal a l'etat final en attente
			//     - sinon supprime, avec un log de rupture si l'etat initial entrant existe
			if (initialEmission.getEtiquetteInitialState()== null  ||
					(!finalEmission.getEtiquetteFinalState().equals(initialEmission.getEtiquetteInitialState()))) {
				if (initialEmission.getEtiquetteInitialState() != null) {
					// logs de rupture
					finalEmission.logRupture(initialEmission.getEtiquetteInitialState(),finalEmission.getEtiquetteFinalState());
				}
				finalEmission.setEtiquetteInitialState((ShelfLabelForJoafip) null);
			}
			
			// Etat Final de la transaction fusionnee : celui de la transaction entrante
			finalEmission.setEtiquetteFinalState(initialEmission.getEtiquetteFinalState());
			
			// Contrainte d'envoi de la transaction fusionnee : fusion des contraintes d'envoi des 2 transactions
			ContrainteEmission contrainteAutreEmission = initialEmission.getContrainteEmission();
			try {
				// Cloned before fusionner so the merge changes the clone and not the constraint
				// instance that finalEmission referenced before.
				finalEmission.setContrainteEmission(finalEmission.getContrainteEmission().clone());
			} catch (CloneNotSupportedException e) {
				logger.warn("ne doit jamais arriver", e);
				throw new EmissionRuntimeException(e);
			}
			finalEmission.getContrainteEmission().fusionner(contrainteAutreEmission);
			
		} else {
			// etiquettes differentes : incoherence
			finalEmission.throwInconsistencyError(initialEmission);
		}

		// Liste des identifiants de la transaction fusionnee : concatenation de la liste finale et de la liste entrante
		finalEmission.getTransactionKeyList().addAll(initialEmission.getTransactionKeyList());
		if (logger.isInfoEnabled()) {
			logger.info("fusionner " + finalEmission.getTransactionKeyList().get(0));
		}
	}
	
	public void startNewBumBatch(long batchMaxTransmissionTime) {
		factorizationService.startBatch(batchMaxTransmissionTime);
	}
	
	public EmissionMessageG4 gimeEmissionMessageFromFactorization() throws EmissionException {
		try {
			return factorizationService.gimeEmissionMessage();
		} catch (G4FactorizationException e) {
			// Wraps the factorization failure so callers only handle EmissionException.
			throw new EmissionException(e);
		}
	}

	public int gimeCountShelfLabelFactorized() {
		return factorizationService.gimeCountShelflabelFactorized();
	}

}
