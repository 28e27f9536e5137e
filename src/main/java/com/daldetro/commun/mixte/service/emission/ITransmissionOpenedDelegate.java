package com.daldetro.commun.mixte.service.emission;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;

import java.util.Set;

/**
 * Queries on the transmission system and on the push message templates of a firmware family. Only
 * the two template methods declare SesTechnicalException; the state getters report through their
 * returned transfer objects.
 */
public interface ITransmissionOpenedDelegate {

    /**
     * @return l'état du transmissionSystem
     */
    EmissionSystemOperationResultTO gimeTransmissionSystemState();

    /**
     * @return retourne true si le system d'émission a correctement été démarré
     */
    boolean isTransmissionManagerStarted();

    /**
     * permet de gérer les template de sliderMessage pour la gestion du push
     * @param familleFirmware la famille etiquette
     * @throws SesTechnicalException si erreur
     * @return les clé des messages défini pour le push
     */
    Set<String> gimeMessageKeySet(EnumFamilleFirmwareEtiquette familleFirmware) throws SesTechnicalException;

    /**
     * permet de gérer les template de sliderMessage pour la gestion du push
     * @param familleFirmware la famille etiquette
     * @param messageKey la clé du message
     * @throws SesTechnicalException si erreur
     * @return le message associé
     */
    MessageDescriptionTO gimeMessageDescription(EnumFamilleFirmwareEtiquette familleFirmware, String messageKey) throws SesTechnicalException;

    /**
     * @return les informations d'états de l'emetteur cf {@link EmissionSystemStateInformationTO}
     */
    EmissionSystemStateInformationTO gimeTransmitterStateInfo();

}
