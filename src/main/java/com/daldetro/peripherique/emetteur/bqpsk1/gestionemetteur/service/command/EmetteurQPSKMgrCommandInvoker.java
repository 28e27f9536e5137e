/*
 * Runs each transmitter-management operation as a command object held by the inherited
 * SesCommandInvoker, where each object is stored under a string key. The constructor registers the
 * commands under their keys. Each public method then passes the session and one key to
 * executeSesCommand, so the command objects do the device work and this class only picks them. The
 * two message-sending methods choose one of two keys from the session's transmission type. Every
 * CommandException raised on the way goes through traiteException, so the only checked exceptions
 * that reach callers are EmetteurQPSKMgrCommandException and ConnexionException.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.SesCommandInvoker;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;

public class EmetteurQPSKMgrCommandInvoker
    extends SesCommandInvoker<IEmetteurQPSKMgrCommand, ISessionEmetteurQPSK>
    implements IEmetteurQPSKMgrCommandInvoker
{
    //
    // --- static constantes ----------------------------------------------------------------
    //
    private static final String                                 DEMARRER_EMISSION_CONTINUE                  = "demarrerEmissionContinue";
    private static final String                                 ARRETER_EMISSION_CONTINUE                   = "arreterEmissionContinue";
    private static final String                                      POSITIONNER_BOUCLE_EMETTEUR            = "positionnerBoucleEmetteur";
    private static final String                                 LIRE_ETAT                                   = "lireEtat";
    private static final String                                 POSITIONNER_BOUCLE_EMISSION                 = "positionnerBoucleEmission";
    private static final String                                 ARRETER_EMISSIONS                           = "arreterEmissions";
    private static final String                                 TRAITEMENT_ENVOI_MESSAGE_CHAMP_FAIBLE_XSK36K= "traitementEnvoiMessageChampFaibleXSK36K";
    private static final String                                 TRAITEMENT_ENVOI_MESSAGE_CHAMP_FORT_XSK36K  = "traitementEnvoiMessageChampFortXSK36K";
    private static final String                                 TRAITEMENT_ENVOI_MESSAGE_CHAMP_FAIBLE_FSK38K4= "traitementEnvoiMessageChampFaibleFSK38K4";
    private static final String                                 TRAITEMENT_ENVOI_MESSAGE_CHAMP_FORT_FSK38K4  = "traitementEnvoiMessageChampFortFSK38K4";
    private static final String                                 CONFIGURE_FOR_TRANSMISSION                  = "configureForTransmission";
    private static final String                                 CONFIGURE_FOR_CONTROL                       = "configureForControl";
    private static final String                                 RESET                                       = "reset";
    private static final String                                 LINK_TEST                                   = "linkTest";

    //
    // --- initialisation -------------------------------------------------------------------
    //
    public EmetteurQPSKMgrCommandInvoker()
    {
        super();

        // Each key gets one command instance, created once in this constructor. The public methods
        // reach that instance only through the same constant, so a new operation needs both a
        // registration here and a method that uses the matching key.
        setSesCommand(CONFIGURE_FOR_TRANSMISSION, new EmetteurQPSKMgrCommandConfigurerModeEmission());         
        setSesCommand(CONFIGURE_FOR_CONTROL, new EmetteurQPSKMgrCommandConfigurerModeControle());         
        // The four message-sending commands differ by the ChampFaible/ChampFort pair and by the
        // XSK36K/FSK38K4 pair. traiterPourEnvoiMessageChampFaible and
        // traiterPourEnvoiMessageChampFort pick among them at call time.
        setSesCommand(TRAITEMENT_ENVOI_MESSAGE_CHAMP_FAIBLE_XSK36K, new EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFaibleXSK36K());       
        setSesCommand(TRAITEMENT_ENVOI_MESSAGE_CHAMP_FORT_XSK36K, new EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFortXSK36K());       
        setSesCommand(TRAITEMENT_ENVOI_MESSAGE_CHAMP_FAIBLE_FSK38K4, new EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFaibleFSK38K4());       
        setSesCommand(TRAITEMENT_ENVOI_MESSAGE_CHAMP_FORT_FSK38K4, new EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFortFSK38K4());       
        setSesCommand(ARRETER_EMISSIONS, new EmetteurQPSKMgrCommandArreterEmissions());               
        setSesCommand(POSITIONNER_BOUCLE_EMISSION, new EmetteurQPSKMgrCommandPositionnerBoucleEmission());    
        setSesCommand(LIRE_ETAT, new EmetteurQPSKMgrCommandLireEtat());                      
        setSesCommand(POSITIONNER_BOUCLE_EMETTEUR, new EmetteurQPSKMgrCommandPositionnerBoucleEmetteur());
        setSesCommand(DEMARRER_EMISSION_CONTINUE, new EmetteurQPSKMgrCommandDemarrerEmissionContinue());
        setSesCommand(ARRETER_EMISSION_CONTINUE, new EmetteurQPSKMgrCommandArreterEmissionContinue());
        setSesCommand(RESET, new EmetteurQPSKMgrCommandReset());     
        setSesCommand(LINK_TEST, new EmetteurQPSKMgrCommandCommunicationLinkTest());      
    }

    //
    // --- implémentation de l'interface ----------------------------------------------------
    //
    
    //
    // --- IEmetteurQPSKMgrCommandInvoker ---------------------------------------------------
    //
    @Override
    public void configureForTransmission(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            // The command registered under this key runs with the given session. Its failures come
            // back as CommandException and are translated in the catch block.
            executeSesCommand(session, CONFIGURE_FOR_TRANSMISSION);
        }
        catch (CommandException exception)
        {
            // traiteException ends by throwing on every path, so after a command failure this
            // method never returns normally.
            traiteException(exception);
        }
    }
    
    /**
     * Follows the same pattern as configureForTransmission, but with the CONFIGURE_FOR_CONTROL
     * command. Only the order of the declared exceptions differs, and that order has no effect on
     * callers.
     */
    @Override
    public void configureForControl(ISessionEmetteurQPSK session)
        throws ConnexionException, 
               EmetteurQPSKMgrCommandException
    {
        try
        {
            executeSesCommand(session, CONFIGURE_FOR_CONTROL);
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    /**
     * Picks the command from the session's transmission type at call time, so that type must
     * already be set on the session. QPSK_FSK_36K runs the XSK36K command and FSK_38K4 runs the
     * FSK38K4 command.
     */
    @Override
    public void traiterPourEnvoiMessageChampFaible(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            // A null transmission type makes this switch on an enum throw NullPointerException
            // before any command runs.
            switch (session.getTransmissionType())
            {
                case QPSK_FSK_36K:
                    executeSesCommand(session, TRAITEMENT_ENVOI_MESSAGE_CHAMP_FAIBLE_XSK36K);
                    break;
                case FSK_38K4:
                    executeSesCommand(session, TRAITEMENT_ENVOI_MESSAGE_CHAMP_FAIBLE_FSK38K4);
                    break;
                default:
                    // Any other type fails at once, with no cause and VERY_HIGH level, and no
                    // command is executed for this session.
                    throw new EmetteurQPSKMgrCommandException("bad transmission type: " + session.getTransmissionType(),
                                                              null,
                                                              EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
                                                              EnumMeaningLevel.VERY_HIGH,
                                                              false);
            }
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }
    
    /**
     * Mirrors traiterPourEnvoiMessageChampFaible but uses the ChampFort commands. For example,
     * FSK_38K4 selects TRAITEMENT_ENVOI_MESSAGE_CHAMP_FORT_FSK38K4, and the same unknown-type rule
     * applies.
     */
    @Override
    public void traiterPourEnvoiMessageChampFort(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            switch (session.getTransmissionType())
            {
                case QPSK_FSK_36K:
                    executeSesCommand(session, TRAITEMENT_ENVOI_MESSAGE_CHAMP_FORT_XSK36K);                    
                    break;
                case FSK_38K4:
                    executeSesCommand(session, TRAITEMENT_ENVOI_MESSAGE_CHAMP_FORT_FSK38K4);                    
                    break;
                default:
                    throw new EmetteurQPSKMgrCommandException("bad transmission type: " + session.getTransmissionType(),
                                                              null,
                                                              EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
                                                              EnumMeaningLevel.VERY_HIGH,
                                                              false);
            }
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    /**
     * Runs the single ARRETER_EMISSIONS command. This is separate from arreterEmissionContinue,
     * which runs its own command under ARRETER_EMISSION_CONTINUE.
     */
    @Override
    public void arreterEmissions(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, ARRETER_EMISSIONS);
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    @Override
    public void positionnerBoucleEmission(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, POSITIONNER_BOUCLE_EMISSION);
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }
    
    /**
     * Runs EmetteurQPSKMgrCommandLireEtat. That command calls obtenirEtatFrais, tries a long
     * status on each authorised but unconnected buffer transmitter, and then calls
     * demarrerStatusAuto.
     */
    @Override
    public void lireEtat(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, LIRE_ETAT);  
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    @Override
    public void reset(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, RESET);  
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    @Override
    public void communicationLinkTest(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, LINK_TEST);  
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    @Override
    public void arreterEmissionContinue(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, ARRETER_EMISSION_CONTINUE);  
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    @Override
    public void demarrerEmissionContinue(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, DEMARRER_EMISSION_CONTINUE);  
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    /**
     * Runs EmetteurQPSKMgrCommandPositionnerBoucleEmetteur, which acts on the transmitter given by
     * the session's number. positionnerBoucleEmission reaches a different command through
     * POSITIONNER_BOUCLE_EMISSION.
     */
    @Override
    public void positionnerBoucleDUnEmetteur(ISessionEmetteurQPSK session)
        throws EmetteurQPSKMgrCommandException, 
               ConnexionException
    {
        try
        {
            executeSesCommand(session, POSITIONNER_BOUCLE_EMETTEUR);  
        }
        catch (CommandException exception)
        {
            traiteException(exception);
        }
    }

    /**
     * Takes no session. It calls the inherited stopAllCommands and reports any failure through the
     * same translation as the per-session methods.
     */
    @Override
    public void stopToutesLesCommandes()
        throws ConnexionException, 
               EmetteurQPSKMgrCommandException 
    {
        try 
        {
            stopAllCommands();
        } 
        catch (CommandException exception) 
        {
            traiteException(exception);
        }
    }

    //
    // --- méthodes privées -----------------------------------------------------------------
    //
    private void traiteException(CommandException exception)
        throws ConnexionException, 
               EmetteurQPSKMgrCommandException
    {
        // Turns a command failure into one of the two checked types declared by the public
        // methods, and always ends by throwing.
        Throwable                   cause;
        Class<? extends Throwable>  causeClass;

        // The cause is read with no null check, so every CommandException that reaches here must
        // carry a cause. For example, the command classes wrap a ConnexionException with new
        // CommandException(exception).
        cause = exception.getCause();
        causeClass = cause.getClass();
        // The test compares the exact class rather than using instanceof. A subclass of either
        // exception type is therefore not unwrapped; it falls through to the wrapping at the end.
        if (causeClass == EmetteurQPSKMgrCommandException.class)
        {
            throw (EmetteurQPSKMgrCommandException)cause;
        }
        // A ConnexionException wrapped by a command comes out here unchanged, so callers can tell
        // transport failures apart from command failures.
        if (causeClass == ConnexionException.class)
        {
            throw (ConnexionException)cause;
        }
        // Any other cause keeps the whole CommandException as the cause of a new exception. That
        // exception has a null message, VERY_HIGH level and a false final flag.
        throw new EmetteurQPSKMgrCommandException(null,
                                                  exception,
                                                  EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
                                                  EnumMeaningLevel.VERY_HIGH,
                                                  false);
    }
}
