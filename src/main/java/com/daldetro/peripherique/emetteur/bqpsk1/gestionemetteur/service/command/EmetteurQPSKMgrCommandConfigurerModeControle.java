/*
 * Readies a session's link in three steps, after setting the default response timeout: it resets
 * the link counter on the buffer or standalone transmitter, resets the board only when the session
 * asks for it, then stops automatic status.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;

public class EmetteurQPSKMgrCommandConfigurerModeControle extends
		AbstractEmetteurQPSKMgrCommand implements IEmetteurQPSKMgrCommand {

	@Override
	public void execute(ISessionEmetteurQPSK session) throws CommandException {
		try{
			// on configure un temps de réponse maximum
			defaultTimeout(session);

			// on réalise un reinit du compteur de liaison
			this.razCompteurLiaisonBufferOuEmetteurStandalone(session);

			// reset de la carte si la configuration le demande
			if(session.getConfigureDoReset()){
				reset(session);
			}

			// Runs whether or not the reset ran, so it always comes last.
			arreterStatusAuto(session);

		}catch (EmetteurQPSKApiCommandException e) {
		      String message = e.getMessage();
		      // API command failures are reported at LOW meaning level and keep the API
		      // exception's recoverable flag.
		      throw newEmetteurCommandException(
		    		  message, e, 
		    		  EnumError.EMETTEUR_QPSK_API_COMMAND, 
		    		  EnumMeaningLevel.LOW, e.isRecoverable());
		}catch(ConnexionException e){
			// Connection failures are wrapped unchanged in a CommandException.
			throw new CommandException(e);
		}
		
	}

}
