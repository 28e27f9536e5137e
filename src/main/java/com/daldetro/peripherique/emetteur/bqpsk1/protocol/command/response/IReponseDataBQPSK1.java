/*
 * Common accessors for a decoded response: the sender address, a settable destination address, and
 * a settable flag.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

public interface IReponseDataBQPSK1 {
    void setAdresseDestinataire(int adresseDestinataire);

    int getAdresseDestinataire();

    int getAdresseExpediteur();

    void setIsAutoSentByTransmitter();

    boolean isAutoSentByTransmiter();

}
