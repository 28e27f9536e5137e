package com.daldetro.generationmessage.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

/**
 * Un ICreateurMsg permet de construire les messages destinés aux étiquettes.
 */
public interface ICreateurMsg  {
    
    /**
     * L'Etiquette pour laquelle voulez traiter cette emission
     *
     * @return l'Etiquette pour laquelle voulez traiter cette emission
     */
    EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette();

    /**
     * Initialiser le createur.
     *
     * @param modeSlowTransmissionTime temps de transmission en mode lent.
     * @param modeFastTransmissionTime temps de transmission en mode rapide.
     * @throws CreateurMessageException
     */
    void initialiser(IEmetteurTransmissionTimeSrv modeSlowTransmissionTime, IEmetteurTransmissionTimeSrv modeFastTransmissionTime) throws CreateurMessageException;

    /**
     * Crée le message à émettre.
     *
     * @param emission emission à émettre.
     * @return message.
     * @throws CreateurMessageException en cas d'échec.
     */
    AbstractEmission creerMessage(AbstractEmission emission) throws CreateurMessageException;

    /**
     * Crée un message de caracterisation.
     *
     * @param codeMagasin
     * @return le message
     * @throws CreateurMessageException en cas d'échec de la création
     */
    Message creerMessageCaracterisation(String codeMagasin) throws CreateurMessageException;


    /**
     * Permet de construire le message pour un changement de page.
     *
     * @param indexTemplatePage identifiant du template page.
     * @param dureeChangement   duree de changement de page en seconde.
     * @return message
     * @throws CreateurMessageException en cas d'échec.
     */
    byte[] creerMessageChangementPage(int indexTemplatePage, long dureeChangement) throws CreateurMessageException;

    /**
     * CreateurListGroupMgr forwards its family-aware variant here after choosing the creator by
     * getFamilleFirmwareEtiquette.
     */
    public byte[] gimeMessageForExchangeRate(TemplateChamp templateChampExchangeRate) throws CreateurMessageException;

    
    /**
     * Those getters are distinct from initialiser, whose pair CreateurListGroupMgr picks by the
     * family transmission type.
     */
    IEmetteurTransmissionTimeSrv getModeSlowTransmissionTime();

    IEmetteurTransmissionTimeSrv getModeFastTransmissionTime();

    /**
     * CreateurListGroupMgr also casts creators to ICreateurMsgSousService and ICreateurMsgDefini.
     * A creator lacking either throws ClassCastException on those calls.
     */
    public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr);

    public void setTemplateMgr(ITemplateMgr templateMgr);
}
