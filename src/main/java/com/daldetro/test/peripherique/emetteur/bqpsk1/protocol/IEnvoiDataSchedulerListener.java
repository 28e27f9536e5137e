package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * interface de listener, pour recevoir les modifications de statut du
 * Scheduler.
 */
public interface IEnvoiDataSchedulerListener
{
    /**
     * exception
     * 
     * @param exception
     *            exception
     */
    void envoiDataException(Exception exception);

    /**
     * Demande du statut
     * 
     * @param adresseDestinataire
     *            adresse du destinataire
     * @throws ProtocolAPIException
     *             probleme...
     * @throws ConnexionException
     *             probleme...
     */
    void envoiDemandeStatus(int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

    /**
     * envoi d'un paquet de données
     * 
     * @param outputData
     *            data à envoyer
     * @param adresseDestinataire
     *            adresse du destinataire
     * @param transmissionType
     *            mode de transmission
     * @throws ProtocolAPIException
     *             probleme...
     * @throws ConnexionException
     *             probleme...
     */
    void envoiPaquetDonnees(byte[] outputData, int adresseDestinataire, EnumTransmissionType transmissionType) throws ProtocolAPIException, ConnexionException;

    /**
     * envoi de la commande d'activation de la tx.
     * 
     * @throws ProtocolAPIException
     *             probleme...
     * @throws ConnexionException
     *             probleme...
     */
    void demarreTx() throws ProtocolAPIException, ConnexionException;

    /**
     * debut de l'envoi des data
     */
    void enEnvoiData();

    /**
     * envoi de data en pause
     */
    void pauseEnvoiData();

    /**
     * attente tampon vide
     */
    void attenteMemoireVide();

    /**
     * fin de l'envoi de données, attente de fin de transmission
     */
    void attenteFinDeTransmission();

    /**
     * fin de l'envoi des data (tout terminé)
     */
    void finEnvoiData();
}
