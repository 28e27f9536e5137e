/*
 * Builds simple text payloads for tests through the single-family ICreateurMsg contract, always
 * reporting the V4 firmware family. creerMessage turns an emission's first set label value plus
 * its id into one pending message, while the other helpers derive payloads from a store code or a
 * page number. No fields are kept, so no state is shared and no call order is needed.
 */
package com.daldetro.test.generationmessage.v4.service.impl;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

public class CreateurMsgMock implements ICreateurMsg {

	@Override
	public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
		return EnumFamilleFirmwareEtiquette.V4;
	}
	
	public void initialiser() throws EmissionException {
		// Rien à faire
	}

	@Override
	public AbstractEmission creerMessage(AbstractEmission emission) throws CreateurMessageException {
		try {
			String identifiant = emission.gimeId();
			ShelfLabelForJoafip etiquetteAObtenir = emission.getEtiquetteFinalState();
			// A value of -1 means nothing is set, and the emission then goes back with no pending
			// message.
			int valeur = AbstractEmetteurTestCase.getFirstSettedValue(etiquetteAObtenir);
			if (valeur != -1) {
				// Concatenation puts the value first: value 5 with id "X1" gives the text "5X1",
				// then its default-charset bytes.
				byte[] valeurMessage = (valeur + identifiant).getBytes();
				Message message = new Message(emission.gimeFamilleFirmwareEtiquette(),
						valeurMessage, 0, 0, 0, 0, false);
				// A one-element array replaces the pending messages; the cast fails with
				// ClassCastException if the emission is not an AbstractEmissionMessage.
				Message[] listeMessage = { message };
				((AbstractEmissionMessage)emission).setMessageEnAttente(listeMessage);
			}
			return emission;
		} catch (EmissionException exception) {
			throw new CreateurMessageException(exception);
		}
	}

	@Override
	public Message creerMessageCaracterisation(String codeMagasin) {
		// The payload is the store code's bytes, marked with the V4 family; a null code throws
		// NullPointerException.
		return new Message(EnumFamilleFirmwareEtiquette.V4, codeMagasin.getBytes(), 0, 0, 0, 0, true);
	}

	@Override
	public byte[] creerMessageChangementPage(int numeroPage, long timeOfChange) {
		// Page 0 gives the bytes of "PAGE#0"; the time argument does not change the result.
		return ("PAGE#" + numeroPage).getBytes();
	}

	@Override
	public void initialiser(IEmetteurTransmissionTimeSrv modeSlowTransmissionTime,
			IEmetteurTransmissionTimeSrv modeFastTransmissionTime) throws CreateurMessageException {
		// rien
	}

	@Override
	public void setEtiquetteMgr(IEtiquetteMgr etiquetteManager) {
	}

	@Override
	public void setTemplateMgr(ITemplateMgr templateMgr) {
	}

	@Override
	public byte[] gimeMessageForExchangeRate(TemplateChamp templateChamp) throws CreateurMessageException {
		return null;
	}

  @Override
  public IEmetteurTransmissionTimeSrv getModeFastTransmissionTime() {
    return null;
  }

  @Override
  public IEmetteurTransmissionTimeSrv getModeSlowTransmissionTime() {
    return null;
  }

}
