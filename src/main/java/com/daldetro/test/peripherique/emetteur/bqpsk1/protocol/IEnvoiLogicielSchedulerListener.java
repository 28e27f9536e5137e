package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * interface de listener, pour recevoir les modifications de statut du
 * Scheduler.
 */
public interface IEnvoiLogicielSchedulerListener
{
    /**
     * Exception
     * 
     * @param exception
     *            Exception
     */
    void envoiLogicielException(Exception exception);

    /**
     * Fin
     * 
     * @param status
     *            status long de redémarrage reçu
     */
    void finEnvoiLogiciel(boolean status);

    /**
     * Envoi d'un paquet
     * 
     * @param data
     *            data à envoyer
     * @param first
     *            premier paquet
     * @param last
     *            dernier paquet
     * @param destinataire
     *            destinataire du message
     * @throws ProtocolAPIException
     *             ProtocolAPIException
     * @throws ConnexionException
     *             ConnexionException
     */
    void envoiPaquetLogiciel(byte[] data, boolean first, boolean last, int destinataire) throws ProtocolAPIException, ConnexionException;

    /**
     * Called just before the last packet is sent. A thrown exception is reported through
     * envoiLogicielException, and the last packet is not sent.
     */
    void attenteStatusLongRedemarrage() throws ProtocolAPIException, ConnexionException;

    /**
     * Called while receiver memory is full. The scheduler then waits for a StatusLiaison response
     * through notification.
     */
    void envoiDemandeStatus(int adresseDestinataire) throws ProtocolAPIException, ConnexionException;
}
