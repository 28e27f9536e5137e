package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * interface de listener, pour recevoir les modifications de statut du
 * Scheduler.
 */
public interface IRawDataSchedulerListener
{
    /**
     * fin de l'envoi de données, attente de fin de transmission
     */
    void attenteFinDeTransmission();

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
     * envoi d'une commande brute
     * 
     * @param commandType
     * @param data
     * @param adresseDestinataire
     * @param transmissionType
     * @throws ProtocolAPIException
     * @throws ConnexionException
     */
    void envoiRawCommand(int commandType, byte[] data, int adresseDestinataire, EnumTransmissionType transmissionType) throws ProtocolAPIException, ConnexionException;

    /**
     * exception
     * 
     * @param exception
     *            exception
     */
    void envoiDataException(Exception exception);

    /**
     * debut de l'envoi des data
     */
    void enEnvoiData();

    /**
     * fin de l'envoi des data
     */
    void finEnvoiData();

    /**
     * pause de l'envoi des data
     */
    void pauseEnvoiData();
}
