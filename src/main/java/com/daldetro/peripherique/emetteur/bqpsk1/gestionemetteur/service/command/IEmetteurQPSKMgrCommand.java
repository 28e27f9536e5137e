/*
 * Command contract run against a QPSK transmitter session, with a stop hook inherited from the
 * generic session command.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.ISesCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;

public interface IEmetteurQPSKMgrCommand extends ISesCommand<ISessionEmetteurQPSK>
{
   public void execute(ISessionEmetteurQPSK session) throws CommandException;

   @Override
   public void stop();
}
