/*
 * Builds simple text payloads as messages for tests, through the ICreateurListGroupMsg contract,
 * without any real encoding. creerMessage reads the emission's id and final label state, joins the
 * first set value with the id into one payload, and stores it as the emission's only pending
 * message. Two helpers build a characterisation message from a store code and a page-change
 * payload from a page number. The class holds no fields, so calls need no set order and share no
 * state.
 */
package com.daldetro.test.generationmessage.v4.service.impl;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurListGroupMsg;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.Map;
import java.util.Set;

public class CreateurMsgGrpMock implements ICreateurListGroupMsg {

	public void initialiser() throws EmissionException {
		// Rien à faire
	}

	@Override
	public AbstractEmission creerMessage(AbstractEmission emission) throws CreateurMessageException {
		try {
			String identifiant = emission.gimeId();
			ShelfLabelForJoafip etiquetteAObtenir = emission.getEtiquetteFinalState();
			// A result of -1 is the marker for a label with no set value; in that case the
			// emission is returned untouched, with no pending message added.
			int valeur = AbstractEmetteurTestCase.getFirstSettedValue(etiquetteAObtenir);
			if (valeur != -1) {
				// The int is turned to text before the id is added, so a value of 12 and an id
				// "A7" give the text "12A7", encoded with the platform's default charset.
				byte[] valeurMessage = (valeur + identifiant).getBytes();
				Message message = new Message(emission.gimeFamilleFirmwareEtiquette(),
						valeurMessage, 0, 0, 0, 0, false);
				// The cast requires the emission to be an AbstractEmissionMessage; any other
				// subtype fails here with a ClassCastException, which the catch below does not
				// handle.
				Message[] listeMessage = { message };
				((AbstractEmissionMessage)emission).setMessageEnAttente(listeMessage);
			}
			return emission;
		} catch (EmissionException exception) {
			// Any EmissionException raised while reading the emission or setting its messages is
			// wrapped, so callers only deal with CreateurMessageException.
			throw new CreateurMessageException(exception);
		}
	}

	public Message creerMessageCaracterisation(String codeMagasin) {
		// The payload is just the store code's bytes in the default charset, always tagged with
		// the V4 family whatever the label; a null code throws NullPointerException.
		return new Message(EnumFamilleFirmwareEtiquette.V4, codeMagasin.getBytes(), 0, 0, 0, 0, true);
	}

	public byte[] creerMessageChangementPage(int numeroPage, long timeOfChange) {
		// For page 3 this gives the bytes of "PAGE#3"; timeOfChange has no effect on the payload.
		return ("PAGE#" + numeroPage).getBytes();
	}

	@Override
	public void initialiser(IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeX4,
			IEmetteurTransmissionTimeSrv modeFastTransmissionTimeX4,
			IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeV2,
			IEmetteurTransmissionTimeSrv modeFastTransmissionTimeV2)
					throws EmissionException {
	}

  @Override
  public Message creerMessageCaracterisation(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
      String codeMagasin) throws CreateurMessageException {
    return null;
  }

  @Override
  public byte[] creerMessageChangementPage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
      int indexTemplatePage, long dureeChangement) throws CreateurMessageException {
    return null;
  }

  @Override
  public Set<String> donneListListeClefMessage(
      EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
    return null;
  }

  @Override
  public MessageDescriptionTO donneMessageDescription(
      EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String clef) {
    return null;
  }

  @Override
  public void initialiser(Map<Integer, TemplateEtiquette> mapTemplateEtiquette,
      IEtiquetteConfigurationTO etiquetteConfiguration, IConfigurationLCD configurationLCD,
      ITransmissionSystemFieldModeConfiguration transmissionSystemFieldModeConfiguration)
      throws EmissionException {
  }

  @Override
  public byte[] gimeMessageForExchangeRate(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
      TemplateChamp templateChamp) throws CreateurMessageException {
    return null;
  }
}
