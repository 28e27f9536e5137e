/*
 * Declares how an implementation builds the byte messages for a label: one page-change message,
 * the list of messages that take a label from one state to another, and message descriptions per
 * store code. Apart from the bytes returned and the declared exceptions, results go into
 * collections the caller supplies. These are the CreateurMessageWarning lists and the description
 * map. initialiser hands over the label and LCD configuration.
 */
package com.daldetro.generationmessage.v4.service;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;

import java.util.List;
import java.util.Map;

public interface IMessageMaker {

	/**
	 * Returns one encoded message. Warnings go into p_warnings, and failures arrive as
	 * CreateurMessageException.
	 */
	public byte[] creerMessageChangementPage(IEtiquetteConfigurationTO p_etiquetteConfig, ITemplateMgr templateMgr, int indexTemplatePage, long dureeChangement,
			List<CreateurMessageWarning> p_warnings, boolean isChampFort, ICodeMagasinMgr codeMagasinMgr, TemplateEtiquette templateCourant) throws CreateurMessageException;

	/**
	 * Returns nothing, so the descriptions come back only through the caller's map, keyed by
	 * String.
	 */
	public void genereMessageDescriptionTO(String codeMagasin, Map<String, MessageDescriptionTO> mapReponse) throws CreateurMessageException, ProtocoleException;

	/**
	 * Takes a reference state and the state to reach. Each byte[] in the returned list is a
	 * separate message.
	 */
	public List<byte[]> makeMessages(Etiquette etiquetteRef, Etiquette etiquetteAObtenir, List<CreateurMessageWarning> p_listCreateurMessageWarning, boolean isChampFort) throws CalculDeltaEtatException, ProtocoleException;

	/**
	 * Gets a page index and a label identity along with the caller's list, and returns nothing.
	 */
	public void manageListCreateurMessageWarning(int indexPage, IdentiteEtiquette etiquette, List<CreateurMessageWarning> p_listCreateurMessageWarning);

	public void initialiser(IEtiquetteConfigurationTO etiquetteConfig, IConfigurationLCD configLCD, boolean mappingUnique);

}
