package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;

/**
 * This command retrieves the active commands count from protocol api <b>numberOfCommandInExecution</b> service and stores it in the session
 */
public class EmetteurQPSKApiCommandGetNumberOfCommandInExec implements IEmetteurQPSKApiCommand
{

    /**
     * Retrieve active commands count from protocol api <b>numberOfCommandInExecution</b> service and store it in the session
     * @param session transmitter session
     * @throws CommandException whenever a failure occurs during action execution
     */
    @Override
    public void execute(ISessionEmetteurQPSK session) throws CommandException
    {
        // This command sends no request and uses no identifier, so it gets no answer later and the
        // callbacks below do nothing. The count is available only through the session after
        // execute returns.
        IProtocolBQPSK1API protocolBQPSK1API = session.getProtocolAPI();
        // The count is a snapshot of the protocol API state at the moment of the call. It can
        // change as soon as another command starts or finishes.
        int nbOfCommandInExecution = protocolBQPSK1API.numberOfCommandInExecution();
        // The session is the only place the count is stored; callers must read it from there.
        session.setNumberOfCommandInExecution(nbOfCommandInExecution);
   }
    
    
    /**
     * Does nothing
     */
    @Override
    public void finExecution(int commandIdentifier, CommandQPSKExecutionState state, IReponseDataBQPSK1 reponseData)
    {
    }

    /**
     * Does nothing
     */
    @Override
    public void notification(IReponseDataBQPSK1 reponseData, boolean bufferCounterError, int courant, int recu)
    {
    }

    /**
     * Does nothing
     */
    @Override
    public void nackGrave(NackGraveReponseDataBQPSK1 nackGraveReponseData)
    {
    }

    /**
     * Does nothing
     */
    @Override
    public void receptionTimeout()
    {
    }
  
    /**
     * Does nothing
     */
    @Override
    public void fatalError(Throwable throwable)
    {   
    }

    /**
     * Does nothing
     */
    @Override
    public void stop()
    {   
    }
}
