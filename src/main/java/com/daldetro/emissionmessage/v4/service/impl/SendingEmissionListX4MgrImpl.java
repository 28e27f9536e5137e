/*
 * Supplies messages from the V4 emission list for the shared list manager it extends, taking one
 * whole emission per call. obtenirMessageImpl takes the next emission from the inherited cursor
 * and may rewind once to the start of the list. It checks that the emission's label belongs to the
 * store held in the inherited lotStoreCode, moves the emission back to its start and returns its
 * next message. obtenirMessageOfExistingShelfLabelImpl does the same but skips emissions whose
 * label identity is not in a caller-given set. Batches never close or break here, so a change of
 * store code is thrown as an EmissionException rather than starting a new batch.
 */
package com.daldetro.emissionmessage.v4.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.AbstractSendingEmissionMessageListMgr;

import java.util.Set;

public class SendingEmissionListX4MgrImpl extends AbstractSendingEmissionMessageListMgr {

	public SendingEmissionListX4MgrImpl() {
		super(EnumFamilleFirmwareEtiquette.V4);
		
		logger.info("ListeEmissionEnCoursV4Mgr");
	}

	
	@Override
	protected void remettreMessageDansLaListeImpl(Message message) {
		// The returned message is not used; putting it back only moves the inherited emission
		// cursor back through positionnerEmissionPrecedente.
		this.positionnerEmissionPrecedente();
	}


	/**
	 * @return always false for this case
	 */
	@Override
	public boolean doesLastMessageCloseLot() {
		return false;
	}


	
	/**
	 * @return always false for this case
	 */
	@Override
	public boolean isLotBreak() {
		return false;
	}


	@Override
	protected Message obtenirMessageImpl(boolean onlyNext) throws EmissionException {
		logger.info("obtenirMessageImpl");
		Message messageSuivant = null;

		AbstractEmissionMessage emission = obtenirEmissionSuivante();
		// When the list is exhausted and the caller allows more than the next entry, rewind once
		// and try again; if the list is still empty the result stays null. With onlyNext true, the
		// end of the list simply yields null.
		if (emission == null && onlyNext == false) {
			logger.debug("rewind list Emission.");
			this.rewindEmission();
			emission = obtenirEmissionSuivante();
		}

		if (logger.isInfoEnabled()) {
			logger.info("Emission:"+emission);
		}

		//If we have a message then return it
		if (emission != null) {
			ShelfLabelForJoafip etiquette = emission.getEtiquetteFinalState();
			IdentiteEtiquette identiteEtiquette = etiquette.getIdentiteEtiquette();
			String codeMagasin = identiteEtiquette.getCodeMagasin();

			if (logger.isDebugEnabled()) {
				logger.debug("codeMagasin:"+codeMagasin+" codeMagasinCourantDuLot:"+lotStoreCode);
			}
			
			// The first emission of a batch fixes the store code. A later emission from another
			// store, for example store A followed by a label of store B, throws instead of opening
			// a new batch, which matches isLotBreak always returning false.
			if (lotStoreCode == null) {
				lotStoreCode = codeMagasin;
			} else {
				if (lotStoreCode.equals(codeMagasin) == false) {
					throw new EmissionException("store code change from "+lotStoreCode+ " to "+codeMagasin);
				}
			}			
			// Rewinding the emission first means its opening message is returned even if the
			// emission was partly read before.
			emission.positionnerAuDebut();
			messageSuivant = emission.messageSuivant();
		}

		if (logger.isDebugEnabled()) {
			logger.debug("messageSuivant:"+messageSuivant);
		}

		return messageSuivant;
	}


	@Override
	protected Message obtenirMessageOfExistingShelfLabelImpl(Set<IdentiteEtiquette> identiteEtiquetteSet, boolean onlyNext) throws EmissionException {
		logger.info("obtenirMessageOfExistingShelfLabelImpl");
		Message messageSuivant = null;

		AbstractEmissionMessage emission = null;
		boolean emissionForExistingShelfLabelFound = false;
		// Seeding rewindAlreadyDone with onlyNext allows at most one rewind, and none when
		// onlyNext is true, so the loop cannot cycle forever over a list holding no matching
		// label.
		boolean rewindAlreadyDone = onlyNext;

		do {
			emission = obtenirEmissionSuivante();
			if (emission == null && onlyNext == false && rewindAlreadyDone == false) {
				this.rewindEmission();
				rewindAlreadyDone = true;
				emission = obtenirEmissionSuivante();
			}
			if (emission != null) {
				IdentiteEtiquette identiteEtiquetteToFind = emission.getIdentiteEtiquette();
				// Null entries in the set are skipped; break stops at the first matching identity
				// so the flag stays true.
				for(IdentiteEtiquette currentIdentiteEtiquette : identiteEtiquetteSet) {
					if (currentIdentiteEtiquette != null) {
						emissionForExistingShelfLabelFound = currentIdentiteEtiquette.equals(identiteEtiquetteToFind);
						if (emissionForExistingShelfLabelFound) {
							break;							
						}
					}					
				}
			}
		}while(emission != null && emissionForExistingShelfLabelFound==false);

		if (logger.isInfoEnabled()) {
			logger.info("Emission:"+emission);
		}

		//If we have a message AND the shelf label is a user shelf label then return it
		if (emission != null && emissionForExistingShelfLabelFound) {
			ShelfLabelForJoafip etiquette = emission.getEtiquetteFinalState();
			IdentiteEtiquette identiteEtiquette = etiquette.getIdentiteEtiquette();
			String codeMagasin = identiteEtiquette.getCodeMagasin();

			if (logger.isDebugEnabled()) {
				logger.debug("codeMagasin:"+codeMagasin+" codeMagasinCourantDuLot:"+lotStoreCode);
			}
			
			// Unlike obtenirMessageImpl, this path never records a store code: a null lotStoreCode
			// throws, so the batch must already hold a store code from an earlier call.
			if (lotStoreCode == null) {
				throw new EmissionException("store code is null or has changed from "+lotStoreCode+ " to "+codeMagasin);
			} else {
				if (lotStoreCode.equals(codeMagasin) == false) {
					throw new EmissionException("store code is null or has changed from "+lotStoreCode+ " to "+codeMagasin);
				}
			}			
			emission.positionnerAuDebut();
			messageSuivant = emission.messageSuivant();
		}

		if (logger.isDebugEnabled()) {
			logger.debug("messageSuivant:"+messageSuivant);
		}

		return messageSuivant;
	}
	
}
