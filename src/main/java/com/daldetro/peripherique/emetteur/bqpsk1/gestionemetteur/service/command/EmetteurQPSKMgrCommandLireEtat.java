/*
 * Runs the lireEtat sequence for one session. It first sets the default timeout and calls
 * obtenirEtatFrais, and ends with demarrerStatusAuto. In buffer mode it also walks every possible
 * transmitter slot in the session's EtatEmetteurQPSKTO and tries a long status on each authorised
 * slot the state reports as not connected. API and connection failures are rethrown as
 * CommandException so that EmetteurQPSKMgrCommandInvoker can translate them.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.TransmitterMonitoringLogger;

public class EmetteurQPSKMgrCommandLireEtat
    extends AbstractEmetteurQPSKMgrCommand
{
    //
    // --- AbstractEmetteurQPSKMgrCommand ---------------------------------------------------
    //

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(ISessionEmetteurQPSK session)
        throws CommandException
    {
        try
        {
            defaultTimeout(session);
            
            obtenirEtatFrais(session);
            
            // si le mode est buffer
            AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
            // Outside buffer mode, only the timeout, obtenirEtatFrais and demarrerStatusAuto run.
            if (configuration.isModeBuffer())
            {
                // on tente un status long pour chaque émetteur autorisé non connecté
            	EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
            	// Slots are counted from 0, but state is looked up by address, so the loop keeps
            	// both numbers.
            	int nombreEmetteurPossibleEtat = etatEmetteur.getNombrePossible();
                for (int indexEmetteur = 0; indexEmetteur < nombreEmetteurPossibleEtat; indexEmetteur++)
                {
                	int 				  adresseEmetteur;
                	EtatUnEmetteurTO etatDUnEmetteur;
                	
                	// 34 : adresse du premier émetteur
                	adresseEmetteur = indexEmetteur + 34;
                	// The address is the index plus 34; for example, index 0 gives 34 and index 3
                	// gives 37. The authorisation check below takes the index, not the address.
                	etatDUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
					if (!etatDUnEmetteur.isConnecte() &&
						configuration.isEmetteurAutoriseGroupe1EtOu2(indexEmetteur))
					{
						// The stored disconnect trace becomes the cause of a fresh Exception, so
						// the log entry shows the current call stack with that trace attached.
						TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur,
														 new Exception("caller trace", etatDUnEmetteur.getDisconnectTrace()));
                        // Only slots that are both unconnected and authorised get this attempt;
                        // connected or unauthorised slots are skipped.
                        essaiDemandeStatusLongDUnEmetteurCluster(session, adresseEmetteur);
					}
                }
            }
            
            // relance du status automatique
            demarrerStatusAuto(session);
        }
        catch (EmetteurQPSKApiCommandException exception)
        {
            // API failures become a LOW-level command exception that keeps the source's
            // recoverable flag. Because demarrerStatusAuto is inside the try, it is skipped
            // whenever an earlier step throws.
            throw newEmetteurCommandException(exception.getMessage(),
                                              exception,
                                              EnumError.EMETTEUR_QPSK_API_COMMAND,
                                              EnumMeaningLevel.LOW,
                                              exception.isRecoverable());
        }
        catch (ConnexionException exception)
        {
            // The ConnexionException becomes the cause, which lets the invoker's traiteException
            // rethrow it unchanged as a ConnexionException.
            throw new CommandException(exception);
        }
    }
}
