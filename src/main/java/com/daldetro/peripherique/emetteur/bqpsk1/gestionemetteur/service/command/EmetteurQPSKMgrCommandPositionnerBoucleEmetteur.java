/*
 * Puts the transmitter given by the session's number into the loop of the session's group. It
 * first sets the default timeout and calls obtenirEtatFrais. In buffer mode it enumerates the
 * transmitters, validates the reply and works on the cluster transmitter at the derived address.
 * In the other mode it uses the standalone unit at address 34. If the transmitter is connected, it
 * requests a long status. When isModeCommute is true and getBoucleEnCours differs from
 * getNumeroDeGroupe, it then asks for a swap. Failures are translated as in
 * EmetteurQPSKMgrCommandLireEtat.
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
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EnumerationEmetteurReponseDataBQPSK1;

public class EmetteurQPSKMgrCommandPositionnerBoucleEmetteur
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
               
            // selon le mode
            AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
            // The state object is taken before enumererEmetteur runs. The transmitter's entry is
            // read from it only after the enumeration.
            EtatEmetteurQPSKTO 						  etatEmetteur = session.getEtatEmetteur();
            // The non-buffer branch uses the fixed address 34 and does no enumeration. It logs
            // nothing for an unconnected unit and never calls demarrerStatusAuto.
            if (configuration.isModeBuffer())
            {
                // si mode buffer
                // énumération des émetteurs du buffer
                int numeroEmetteur = session.getNumeroEmetteur(); 
                // 34 : adresse du premier émetteur
                int adresseEmetteur = numeroEmetteur - 1 + 34;
                // The address is numero minus 1 plus 34, so transmitter number 1 is at 34 and
                // number 3 at 36. The session number is therefore counted from 1.
                enumererEmetteur(session);
                // The enumeration reply is checked as EnumerationEmetteurReponseDataBQPSK1 before
                // the connected flag is read. If the check throws, demarrerStatusAuto below is not
                // reached.
                validerDonneesReponse(session, EnumerationEmetteurReponseDataBQPSK1.class);
                // si connecte
                EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
        		// A connected transmitter always gets demandeStatusLongDUnEmetteurCluster. The
        		// swap follows only in isModeCommute with a different loop; for example, current
        		// loop 2 with group 1 swaps, while loop 1 with group 1 does not.
        		if (etatUnEmetteur.isConnecte())
                {
                    // demande de status long de l'emetteur connecte
        			demandeStatusLongDUnEmetteurCluster(session, adresseEmetteur);
                    // si mode commute et non dans la bonne boucle
                    if (etatUnEmetteur.isModeCommute() &&
                        etatUnEmetteur.getBoucleEnCours() != session.getNumeroDeGroupe())
                    {
                        // swap de boucle
                        swapBoucleEmetteurCluster(session, etatUnEmetteur);
                    }
                }
        		else 
        		{
        			/* si l'émetteur n'est pas connecté */
        			if (configuration.isEmetteurAutoriseGroupe1EtOu2(numeroEmetteur - 1))
        			{
						// An unconnected transmitter gets no request here and is only logged. It
						// is logged only when authorised for group 1 and/or 2 by its index, numero
						// minus 1. Either way, buffer mode then calls demarrerStatusAuto.
						TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur,
														 new Exception("caller trace", etatUnEmetteur.getDisconnectTrace()));
        			}
        		}
                
                // relance du status automatique
                demarrerStatusAuto(session);
            }
            else
            {
                // sinon si mode non buffer
                // demande de status long à l'émetteur standalone
                EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(34);
                // si connecte
                if (etatUnEmetteur.isConnecte())
                {
                    // demande de status long de l'emetteur standalone
                    demandeStatusLongBufferOuEmetteurStandalone(session);
                    // si mode commute et non dans la bonne boucle
                    if (etatUnEmetteur.isModeCommute() &&
                        etatUnEmetteur.getBoucleEnCours() != session.getNumeroDeGroupe())
                    {
                        // swap de boucle
                        swapBoucleEmetteurStandalone(session, etatUnEmetteur);
                    }
                }
                // si pas connecte
                // ne rien faire
            }
        }
        catch (EmetteurQPSKApiCommandException exception)
        {
            // Uses the same translation as EmetteurQPSKMgrCommandLireEtat: LOW level, keeping the
            // source's recoverable flag.
            throw newEmetteurCommandException(exception.getMessage(),
                                              exception,
                                              EnumError.EMETTEUR_QPSK_API_COMMAND,
                                              EnumMeaningLevel.LOW,
                                              exception.isRecoverable());
        }
        catch (ConnexionException exception)
        {
            // The ConnexionException is wrapped so that the invoker's traiteException can unwrap
            // it back into a ConnexionException.
            throw new CommandException(exception);
        }
    }
}
