package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.ISesCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;

/**
 * 
 * Cette interface represente une commande qui appelle les méthodes de l'API 
 * fournit par le protocole BQPSK1.
 * 
 */
public interface IEmetteurQPSKApiCommand
        extends ISesCommand<ISessionEmetteurQPSK>, ICommandListenerBQPSK1 {

    /**
     * 
     * Activer la commande.
     * 
     */
    void execute(ISessionEmetteurQPSK session) throws CommandException;

    /**
     * 
     * Arrêter la commande.
     * 
     */
    @Override
    void stop();

}
