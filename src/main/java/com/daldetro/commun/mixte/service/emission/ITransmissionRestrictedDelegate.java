package com.daldetro.commun.mixte.service.emission;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;

/**
 * Operations that change the transmission system: sending, continuous emission, start and stop,
 * deletion and exchange rate changes. Most report through an EmissionSystemOperationResultTO
 * rather than throwing, and askSwitchPage returns an int. The delete methods split transmissions
 * by repeat value: 99 is day repeat, any other value is standard, and deleteAllTransmissions
 * covers both.
 */
public interface ITransmissionRestrictedDelegate {

    /**
     * Sends the message for the firmware family. Unlike
     * transmitMessageOnOneLoop it declares no checked exception, so failures can only come back in
     * the returned result.
     */
    EmissionSystemOperationResultTO transmitMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String codeMagasin, int numeroDeBoucle,
            String message);

    /**
     * Takes raw message text and a single loop number, and declares
     * SesTechnicalException.
     */
    EmissionSystemOperationResultTO transmitMessageOnOneLoop(EnumTransmissionType typeTransmission, String message, int boucleTransmission,
            String codeMagasin) throws SesTechnicalException;

    /**
     * permet de démarrer une emission en continu
     * @param typeTransmission le type de la transmission
     * @param identifier l'identifiant de l'émetteur
     * @param numeroBoucle le numéro de la boucle
     * @return l'état de la demande
     */
    EmissionSystemOperationResultTO startContinuousTransmission(EnumTransmissionType typeTransmission, int identifier, int numeroBoucle);

    /**
     * permet d'arrêter une emission en continu
     * @param identifier l'identifiant de l'émetteur
     * @param numeroEmetteur le numéro de l'émetteur
     * @return l'état de la demande
     */
    EmissionSystemOperationResultTO stopContinuousTransmission(int identifier, int numeroEmetteur);

    /**
     * start the emission system
     * @return the state of the emission system
     */
    EmissionSystemOperationResultTO startTransmissionMessageMgr();

    /**
     * stop the emission system
     * @return the state of the emission system
     */
    EmissionSystemOperationResultTO stopTransmissionMessageMgr();

    /**
     * Supprime toutes les transmissions du gestionnaire de transmission
     * @return l'etat de la demande
     * @throws SesTechnicalException si le nombre de transmissions est inconnu ou incoherent
     */
    EmissionSystemOperationResultTO deleteAllTransmissions() throws SesTechnicalException;

    /**
     * Supprime les transmissions standards du gestionnaire de transmission (repeat != 99)
     * @return l'etat de la demande
     * @throws SesTechnicalException si le nombre de transmissions standards est inconnu ou incoherent
     */
    EmissionSystemOperationResultTO deleteStdTransmissions() throws SesTechnicalException;

    /**
     * Supprime les transmissions day repeat du gestionnaire de transmission (repeat == 99)
     * @return l'etat de la demande
     * @throws SesTechnicalException si le nombre de transmissions de daytime est inconnu ou incoherent
     */
    EmissionSystemOperationResultTO deleteDayRepeatTransmissions() throws SesTechnicalException;

    /** Supprime le fichier persistant des transmissions */
    void deleteTransmissionPersistentFile() throws SesTechnicalException;

    /** Determine si le message doit etre transmis des le demarrage du gestionnaire de TRansmission */
    EmissionSystemOperationResultTO defineTransmissionStartState(boolean d_isMessageTransMisAuDemarrage);

    /**
     * Permet de générer les messages nécéssaires à la reconfiguration du module (le buffer étant en 555 c'est la premiere phase pour pouvoir ensuite
     * transmettre le taux de change)
     * @return l'état de la demande
     */
    EmissionSystemOperationResultTO isValidBufferConfiguration();

    /**
     * Permet de modifier le taux de change d'une page
     * @param exchangeRateConfiguration La configuration du taux de change si null utilise la configuration de l'ESL
     * @param templateChamp TemplateChamp
     * @return l'état de la demande
     * @throws SesTechnicalException si erreur
     */
    EmissionSystemOperationResultTO modifyExchangeRate(ListTemplateChampTauxChangeConfigurationTO exchangeRateConfiguration,
            TemplateChamp templateChamp) throws SesTechnicalException;

    /**
     * @param page contient le numero de la page
     * @param timestampBegin l'horodatage de début
     * @return l'état de la demande
     * @throws SesTechnicalException exception.
     */
    int askSwitchPage(int page, long timestampBegin) throws SesTechnicalException;

}
