/*
 * Resets the connected device and then clears its link counter. Each step's response is checked
 * before the next step is sent: a long status after the reset, then an ack after the counter
 * reset. Failures are wrapped in the same way as the other commands.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLongReponseDataBQPSK1;

/**
 * RESET command
 */
public class EmetteurQPSKMgrCommandReset extends AbstractEmetteurQPSKMgrCommand
{
   @Override
   public void execute(ISessionEmetteurQPSK session) throws CommandException
   {
      // Taken before the try so that both requests go through the same invoker.
      IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();

      try
      {
         defaultTimeout(session);

         // Done before anything is sent, so a wrong target fails before the reset is issued.
         destinataireEstDispositifConnecte(session);

         apiCommandInvoker.reset();

         // The counter reset is sent only after the reset response has been checked as a long
         // status.
         validerDonneesReponse(session, StatusLongReponseDataBQPSK1.class);

         apiCommandInvoker.razCompteurLiaison(session);

         validerDonneesReponse(session, AckReponseDataBQPSK1.class);
      }
      catch (EmetteurQPSKApiCommandException exception)
      {
         throw newEmetteurCommandException(exception.getMessage(), exception, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW, exception.isRecoverable());
      }
      catch (ConnexionException exception)
      {
         throw new CommandException(exception);
      }
   }
}
