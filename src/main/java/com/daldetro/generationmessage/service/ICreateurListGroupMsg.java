package com.daldetro.generationmessage.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.Set;

/**
 * Each method takes the firmware family that selects the per-family creator. The family-less
 * initialiser comes from ICreateurMsgSousService.
 */
public interface ICreateurListGroupMsg extends ICreateurMsgSousService {


	/**
	 * Crée le message à émettre.
	 * 
	 * @param emission
	 *            emission à émettre.
	 * @return message.
	 * @throws CreateurMessageException
	 *             en cas d'échec.
	 */
	AbstractEmission creerMessage(AbstractEmission emission) throws CreateurMessageException;

	/**
	 * Crée un message de caracterisation.
	 * 
	 * @param famille
	 *            Famille du firmware étiquette
	 * @param codeMagasin
	 * @return le message
	 * @throws CreateurMessageException
	 *             en cas d'échec de la création
	 */
	Message creerMessageCaracterisation(EnumFamilleFirmwareEtiquette famille, String codeMagasin) throws CreateurMessageException;

	/**
	 * Permet de construire le message pour un changement de page.
	 * 
	 * @param famille
	 *            Famille du firmware de l'étiquette
	 * @param indexTemplatePage
	 *            identifiant du template page.
	 * @param dureeChangement
	 *            duree de changement de page en seconde.
	 * @return message
	 * @throws CreateurMessageException
	 *             en cas d'échec.
	 */
	byte[] creerMessageChangementPage(EnumFamilleFirmwareEtiquette famille, int indexTemplatePage, long dureeChangement) throws CreateurMessageException;

	/**
	 * Exchange-rate message bytes for the family, built from the given template field.
	 */
	byte[] gimeMessageForExchangeRate(EnumFamilleFirmwareEtiquette famille, TemplateChamp templateChampExchangeRate) throws CreateurMessageException;

	/**
	 * Two pairs of transmission times are given. CreateurListGroupMgr hands the X4 pair to
	 * families of type QPSK_FSK_36K and the V2 pair to all others.
	 */
	void initialiser(IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeX4, IEmetteurTransmissionTimeSrv modeFastTransmissionTimeX4, IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeV2,
			IEmetteurTransmissionTimeSrv modeFastTransmissionTimeV2) throws EmissionException;


    /**
     * Message keys defined for the family, as listed by its creator.
     */
    Set<String> donneListListeClefMessage(EnumFamilleFirmwareEtiquette famille);

    /**
     * Description of one key, as returned by that family's creator.
     */
    MessageDescriptionTO donneMessageDescription(EnumFamilleFirmwareEtiquette famille, String clef);

}
