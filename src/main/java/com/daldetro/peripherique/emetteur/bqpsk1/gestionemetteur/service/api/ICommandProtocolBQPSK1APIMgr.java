package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;

/**
 * 
 * Cette interface permet la gestion de la reception des réponses envoyées par
 * les dispositifs connectés par le protocole BQPSK1.
 * 
 */
public interface ICommandProtocolBQPSK1APIMgr extends ICommandListenerBQPSK1 {

}
