/*
 * Deprecated V4 list manager that hands out one message per call and reports a batch break when
 * the store changes. obtainsOnlyNextMessage clears the inherited messageClotureLot and
 * ruptureLotDeMessage flags, takes the next emission without any rewind, and compares its label's
 * store code with the inherited lotStoreCode. The end of the list yields null.
 */
package com.daldetro.emissionmessage.v4.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.AbstractSendingEmissionUniqueMessageListMgr;

@Deprecated
public class SendingEmissionUniqueMessageListX4MgrImpl extends AbstractSendingEmissionUniqueMessageListMgr {

	public SendingEmissionUniqueMessageListX4MgrImpl() {
		super(EnumFamilleFirmwareEtiquette.V4);
		
		logger.info("ListeEmissionEnCoursV4Mgr");
	}

	@Override
	protected Message obtainsOnlyNextMessage() throws EmissionException {
		logger.info("obtainsOnlyNextMessage");
		// Both flags are reset on each call so a break reported earlier does not carry over;
		// messageClotureLot is never set true here.
		messageClotureLot = false;
		ruptureLotDeMessage = false;

		Message messageSuivant = null;

		AbstractEmissionMessage emission = obtenirEmissionSuivante();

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
			
			if (lotStoreCode == null) {
				lotStoreCode = codeMagasin;
			} else {
				ruptureLotDeMessage = !lotStoreCode.equals(codeMagasin);
			}

			// On a store change the emission is pushed back and null is returned. lotStoreCode
			// keeps the old store, so the same emission keeps breaking until the code is reset
			// elsewhere. No positionnerAuDebut is called, so messageSuivant continues from the
			// emission's current position.
			if (ruptureLotDeMessage) {
				this.positionnerEmissionPrecedente();
			} else {
				messageSuivant = emission.messageSuivant();
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("messageSuivant:"+messageSuivant);
		}

		return messageSuivant;
	}	
}
