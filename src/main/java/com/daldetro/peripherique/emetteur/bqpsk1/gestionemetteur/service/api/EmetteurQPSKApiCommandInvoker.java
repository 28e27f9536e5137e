/*
 * Exposes the BQPSK1 transmitter commands as typed methods and tracks which of them still await an
 * answer. The constructor binds a string key to one command object, and each API method runs the
 * command under its key through `executeSesCommand`. Any `CommandException` is turned back into
 * the checked exception it wraps by `throwCause`. Running commands register with `ajouterCommande`
 * and get an integer identifier. Protocol callbacks (`finExecution`, `fatalError`,
 * `receptionTimeout`, `nackGrave`) route results to those entries, while `notification` queues
 * unsolicited replies for `pollResultatEmetteurQPSKApiCommand`. Every read or change of the
 * pending-command map happens while holding a single monitor shared with the session.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.SesCommandInvoker;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ResultatEmetteurQPSKApiCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionStateFactory;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class EmetteurQPSKApiCommandInvoker
        extends SesCommandInvoker<IEmetteurQPSKApiCommand, ISessionEmetteurQPSK>
        implements IEmetteurQPSKApiCommandInvoker {
    /**
     * Keys under which the constructor registers each command and with which the matching API
     * method looks it up again in `executeSesCommand`.
     */
    private static final String SEND_FIRMWARE_BLOCK = "sendFirmwareBlock";
    private static final String ATTENDRE_PLUS_DE_COMMANDE = "attendrePlusDeCommande";
    private static final String MODE_DE_FONCTIONNEMENT = "modeDeFonctionnement";
    private static final String STOP_EMISSION_CONTINUE = "stopEmissionContinue";
    private static final String START_EMISSION_CONTINUE = "startEmissionContinue";
    private static final String AUTORISER_EMETTEUR = "autoriserEmetteur";
    private static final String ENUMERER_EMETTEUR = "enumererEmetteur";
    private static final String STATUS_AUTO = "statusAuto";
    private static final String NO_COMMAND_IN_EXECUTION = "noCommandInExecution";
    private static final String NB_OF_COMMAND_IN_EXECUTION = "nbOfCommandInExecution";
    private static final String DEMANDE_STATUS_LIAISON = "demandeStatusLiaison";
    private static final String SWAPPER_BOUCLE = "swapperBoucle";
    private static final String ENVOYER_MESSAGE = "envoyerMessage";
    private static final String DEMARRER_RF = "demarrerRF";
    private static final String ARRETER_RF = "arreterRF";
    private static final String DEMANDE_STATUS_LONG = "demandeStatusLong";
    private static final String RAZ_COMPTEUR_LIAISON = "razCompteurLiaison";
    private static final String RAZ_PTR_ET_DATA = "razPtrEtData";
    private static final String DEMANDE_STATUS_RF = "demandeStatusRF";
    private static final String RESET = "reset";
    private static final String ACTIVER_TRANSPARENCE_RS = "activerTransparenceRS";
    private static final String DESACTIVER_TRANSPARENCE_RS = "desactiverTransparenceRS";
    private static final String EMETTEUR_AUTORISATION = "emetteurAutorisation";
    private static final String LINK_TEST = "linkTest";
    private static final String WAIT_REBOOT = "waitReboot";
    /**
     * numero des commandes en cours.
     */
    private final NavigableMap<Integer, ICommandListenerBQPSK1> commandeEnCours = new TreeMap<Integer, ICommandListenerBQPSK1>();
    /**
     * Monitor guarding `commandeEnCours` and the session's deferred-reply queue. `setSession`
     * hands it to the session so both sides lock and wait on the same object, and each change here
     * ends with `notifyAll` to wake threads waiting on it.
     */
    private final Object mutex = new Object();
    /**
     * Used directly by `reset`, `numberOfCommandInExecution`, `attendrePlusDeCommandeEnCours`, the
     * polling and notification paths and the timeout setters. `setSession` must therefore run
     * before any of them.
     */
    private ISessionEmetteurQPSK session;
    /**
     * Called by `fatalError` and `receptionTimeout` after the pending commands have been told. It
     * must be set before either callback can arrive.
     */
    private IEmetteurQPSKApiCommandInvokerListener listener;

    /**
     * Binds 25 keys, each to one command instance created here. A key with no binding in this list
     * cannot be run by `executeSesCommand`.
     */
    public EmetteurQPSKApiCommandInvoker() {
        this.setSesCommand(RAZ_COMPTEUR_LIAISON, new EmetteurQPSKApiCommandRazCompteurLiaison());
        this.setSesCommand(RAZ_PTR_ET_DATA, new EmetteurQPSKApiCommandRazPtrData());
        this.setSesCommand(DEMANDE_STATUS_LONG, new EmetteurQPSKApiCommandDemandeStatusLong());
        this.setSesCommand(ARRETER_RF, new EmetteurQPSKApiCommandArreterRF());
        this.setSesCommand(DEMARRER_RF, new EmetteurQPSKApiCommandDemarrerRF());
        this.setSesCommand(ENVOYER_MESSAGE, new EmetteurQPSKApiCommandEnvoyerMessage());
        this.setSesCommand(SWAPPER_BOUCLE, new EmetteurQPSKApiCommandSwaperBoucle());
        this.setSesCommand(DEMANDE_STATUS_LIAISON, new EmetteurQPSKApiCommandDemandeStatusLiaison());
        this.setSesCommand(DEMANDE_STATUS_RF, new EmetteurQPSKApiCommandDemandeStatusRF());
        this.setSesCommand(NO_COMMAND_IN_EXECUTION, new EmetteurQPSKApiCommandGetNoCommandInExec());
        this.setSesCommand(NB_OF_COMMAND_IN_EXECUTION, new EmetteurQPSKApiCommandGetNumberOfCommandInExec());
        this.setSesCommand(ATTENDRE_PLUS_DE_COMMANDE, new EmetteurQPSKApiCommandAttendrePlusDeCommandInExec());
        this.setSesCommand(RESET, new EmetteurQPSKApiCommandReset());
        this.setSesCommand(STATUS_AUTO, new EmetteurQPSKApiCommandStatusAuto());
        this.setSesCommand(ACTIVER_TRANSPARENCE_RS, new EmetteurQPSKApiCommandActiverTransparenceRS());
        this.setSesCommand(DESACTIVER_TRANSPARENCE_RS, new EmetteurQPSKApiCommandDesactiverTransparenceRS());
        this.setSesCommand(ENUMERER_EMETTEUR, new EmetteurQPSKApiCommandEnumererEmetteur());
        this.setSesCommand(AUTORISER_EMETTEUR, new EmetteurQPSKApiCommandAutoriserEmetteur());
        this.setSesCommand(EMETTEUR_AUTORISATION, new EmetteurQPSKApiCommandEmetteurAutorisation());
        this.setSesCommand(START_EMISSION_CONTINUE, new EmetteurQPSKApiCommandDemarrerEmissionContinue());
        this.setSesCommand(STOP_EMISSION_CONTINUE, new EmetteurQPSKApiCommandArreterEmissionContinue());
        this.setSesCommand(MODE_DE_FONCTIONNEMENT, new EmetteurQPSKApiCommandModeDeFonctionnement());
        this.setSesCommand(LINK_TEST, new EmetteurQPSKApiCommandCommunicationLinkTest());
        this.setSesCommand(WAIT_REBOOT, new EmetteurQPSKCommandWaitReboot());
        this.setSesCommand(SEND_FIRMWARE_BLOCK, new EmetteurQPSKApiCommandSendFirmwareBlock());
    }

    @Override
    public void setListener(IEmetteurQPSKApiCommandInvokerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSession(ISessionEmetteurQPSK session) {
        this.session = session;
        // Order matters: the session gets this invoker's mutex, so waits and notifications on
        // either side meet on the same monitor.
        session.setMutex(this.mutex);
    }

    @Override
    public void razCompteurLiaison(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            // Same pattern in each API method: run the command bound to the key against the given
            // session, then let `throwCause` rethrow what the command actually failed with.
            this.executeSesCommand(pSession, RAZ_COMPTEUR_LIAISON);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void razPtrEtData(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, RAZ_PTR_ET_DATA);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void demandeStatusLong(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, DEMANDE_STATUS_LONG);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void demandeStatusLiaison(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, DEMANDE_STATUS_LIAISON);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void demandeStatusRF(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, DEMANDE_STATUS_RF);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void demarrerRF(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, DEMARRER_RF);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void envoyerMessage(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, ENVOYER_MESSAGE);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void arreterRF(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, ARRETER_RF);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void swapperBoucle(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, SWAPPER_BOUCLE);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void reset() throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            // Runs against the session stored by `setSession`, not a caller-supplied one.
            this.executeSesCommand(session, RESET);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void arreterStatusAuto(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        // The parameters are placed on the session before the command runs, because
        // `executeSesCommand` passes the command only the session and key. `false` with period 0
        // switches the automatic status off.
        StatusAutoRequeteDataBQPSK1 statusAutoParam = new StatusAutoRequeteDataBQPSK1(false, 0);
        pSession.setStatusAutoParam(statusAutoParam);
        try {
            this.executeSesCommand(pSession, STATUS_AUTO);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void demarrerStatusAuto(ISessionEmetteurQPSK pSession, int periodeEnDemiSeconde) throws EmetteurQPSKApiCommandException, ConnexionException {
        // The period is passed through unchanged, and `true` switches the automatic status on.
        StatusAutoRequeteDataBQPSK1 statusAutoParam = new StatusAutoRequeteDataBQPSK1(true, periodeEnDemiSeconde);
        pSession.setStatusAutoParam(statusAutoParam);
        try {
            this.executeSesCommand(pSession, STATUS_AUTO);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void activerTransparenceRS(ISessionEmetteurQPSK pSession, int adresseCible) throws EmetteurQPSKApiCommandException, ConnexionException {
        // The target address travels to the command through the session, so it must be set before
        // execution.
        pSession.setAdresseDestinataire(adresseCible);
        try {
            this.executeSesCommand(pSession, ACTIVER_TRANSPARENCE_RS);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void desactiverTransparenceRS(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, DESACTIVER_TRANSPARENCE_RS);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void enumererEmetteur(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, ENUMERER_EMETTEUR);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void autoriserEmetteur(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, AUTORISER_EMETTEUR);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void obtenirAutorisationEmetteur(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, EMETTEUR_AUTORISATION);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void demarrerEmissionContinue(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, START_EMISSION_CONTINUE);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void arreterEmissionContinue(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, STOP_EMISSION_CONTINUE);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void communicationLinkTest(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, LINK_TEST);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void positionnerModeDeFonctionnement(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, MODE_DE_FONCTIONNEMENT);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void waitReboot(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, WAIT_REBOOT);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void sendFirmwareBlock(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, SEND_FIRMWARE_BLOCK);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public void noCommandInExecution(ISessionEmetteurQPSK pSession) throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(pSession, NO_COMMAND_IN_EXECUTION);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    @Override
    public int numberOfCommandInExecution() throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            this.executeSesCommand(session, NB_OF_COMMAND_IN_EXECUTION);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
        // The count is read from the session only after the command has filled it in. If the
        // command fails, the exception leaves before this line.
        return session.getNumberOfCommandInExecution();
    }

    @Override
    public void attendrePlusDeCommandeEnCours() throws EmetteurQPSKApiCommandException, ConnexionException {
        try {
            // Uses the stored session, like `reset`.
            this.executeSesCommand(session, ATTENDRE_PLUS_DE_COMMANDE);
        } catch (CommandException exception) {
            this.throwCause(exception);
        }
    }

    /**
     * Compares exact classes, so a subclass of either checked exception does not match and is
     * wrapped instead. For example, a cause of class `ConnexionException` is rethrown as is, but a
     * subclass of it ends as `EmetteurRuntimeException`. Every path ends in a throw, so a caller's
     * catch block never falls through to its following code.
     */
    private void throwCause(CommandException exception) throws EmetteurQPSKApiCommandException, ConnexionException {
        Throwable cause = exception.getCause();
        Class<? extends Throwable> causeClass = cause.getClass();
        if (causeClass == EmetteurQPSKApiCommandException.class) {
            throw (EmetteurQPSKApiCommandException) cause;
        } else if (causeClass == ConnexionException.class) {
            throw (ConnexionException) cause;
        }
        // `EmetteurRuntimeException` is not in the throws clause, so it is necessarily unchecked
        // and reaches callers undeclared, carrying the original cause.
        throw new EmetteurRuntimeException(null, cause, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.LOW, false);
    }

    /**
     * Ajoute une commande à la liste des commandes en cours.
     * @param emetteurQPSKApiCommand a ajout.
     * @return le numero de la commande.
     */
    @Override
    public int ajouterCommande(ICommandListenerBQPSK1 emetteurQPSKApiCommand){
        // The new identifier is one more than the highest pending key, found cheaply because the
        // map is a `TreeMap`. With keys {0, 3} the next is 4, and with an empty map numbering
        // restarts at 0. After the highest entry is removed its number is handed out again: {0,
        // 1}, remove 1, add gives 1. A last key of `Integer.MAX_VALUE` would wrap to
        // `Integer.MIN_VALUE`.
        synchronized (this.mutex){
            int commandIdentifier;
            if(commandeEnCours.isEmpty()){
                commandIdentifier = 0;
            }
            else{
                commandIdentifier = commandeEnCours.lastKey();
                commandIdentifier++;
            }
            commandeEnCours.put(commandIdentifier, emetteurQPSKApiCommand);
            mutex.notifyAll();
            return commandIdentifier;
        }
    }

    /**
     * retire la commande de la liste.
     * @param commandIdentifier de la commande à retirer.
     */
    @Override
    public void finDeLaCommande(int commandIdentifier){
        synchronized (this.mutex){
            // Removing an identifier that is no longer pending leaves the map unchanged.
            this.commandeEnCours.remove(commandIdentifier);
            mutex.notifyAll();
        }
    }

    @Override
    public ResultatEmetteurQPSKApiCommand pollResultatEmetteurQPSKApiCommand() {
        synchronized (this.mutex){
            // Takes the oldest entry appended by `notification`, under the same lock as the
            // append.
            ResultatEmetteurQPSKApiCommand result = session.getQueueReponseDiffere().pollFirst();
            mutex.notifyAll();
            return result;
        }
    }

    @Override
    public void fatalError(Throwable throwable) {
        synchronized (this.mutex){
            if(logger.isDebugEnabled()){
                logger.debug("fatal error");
            }
            // Each pending command is told of the error and the map is then emptied, so later
            // `finExecution` calls for those identifiers find nothing and do nothing.
            for (Map.Entry<Integer, ICommandListenerBQPSK1> entry : commandeEnCours.entrySet())
            {
                entry.getValue().fatalError(throwable);
            }
            commandeEnCours.clear();
            mutex.notifyAll();
        }
        // The invoker's own listener is called after the mutex is released, so its handling does
        // not run while holding the monitor.
        listener.fatalError(throwable);
    }

    @Override
    public void receptionTimeout() {
        synchronized (this.mutex){
            if(logger.isDebugEnabled()){
                logger.debug("fatal error");
            }
            // Same sweep as `fatalError`: each pending command is notified, then all are dropped
            // before the outer listener is called outside the lock.
            for (Map.Entry<Integer, ICommandListenerBQPSK1> entry : commandeEnCours.entrySet())
            {
                entry.getValue().receptionTimeout();
            }
            commandeEnCours.clear();
            mutex.notifyAll();
        }
        listener.receptionTimeout();
    }

    @Override
    public void finExecution(int commandIdentifier, CommandQPSKExecutionState state, IReponseDataBQPSK1 reponseData) {
        synchronized (this.mutex){
            if(logger.isDebugEnabled()){
                logger.debug("fin execution");
            }
            // The entry is removed before it is notified. A command already cleared by
            // `fatalError`, `receptionTimeout` or `nackGrave`, or ended by `finDeLaCommande`, is
            // silently ignored.
            ICommandListenerBQPSK1 command = commandeEnCours.remove(commandIdentifier);
            if(command != null) {
                command.finExecution(commandIdentifier, state, reponseData);
            }
            mutex.notifyAll();
        }
    }

    @Override
    public void notification(IReponseDataBQPSK1 reponseData, boolean bufferCounterError, int courant, int recu) {
        synchronized (this.mutex){
            if(logger.isDebugEnabled()){
                logger.debug("notification");
            }
            CommandQPSKExecutionStateFactory stateFactory = CommandQPSKExecutionStateFactory.getInstance();
            // An unsolicited reply is tied to no command, so the state is built as a successful
            // end with null fields and -1 in the last position. The buffer-counter flag and the
            // `courant`/`recu` values are kept.
            CommandQPSKExecutionState state = stateFactory.finExecutionOK(null, null, bufferCounterError, courant, recu, -1);
            ResultatEmetteurQPSKApiCommand resultat = new ResultatEmetteurQPSKApiCommand(state, reponseData);
            // Queued at the back and read from the front by `pollResultatEmetteurQPSKApiCommand`,
            // giving first-in first-out order.
            session.getQueueReponseDiffere().addLast(resultat);
            mutex.notifyAll();
        }
    }

    @Override
    public void nackGrave(NackGraveReponseDataBQPSK1 nackGraveReponseData) {
        synchronized (this.mutex){
            if(logger.isDebugEnabled()){
                logger.debug("nack grave");
            }
            // Every pending command receives the nack and the map is cleared. Unlike `fatalError`
            // and `receptionTimeout`, the invoker's listener is not called.
            for (Map.Entry<Integer, ICommandListenerBQPSK1> entry : commandeEnCours.entrySet())
            {
                entry.getValue().nackGrave(nackGraveReponseData);
            }
            commandeEnCours.clear();
            mutex.notifyAll();
        }
    }

    @Override
    public void setCommandTimeout(Long commandTimeout){
        // The timeout setters only forward to the session's protocol API, so they need
        // `setSession` first.
        session.getProtocolAPI().setCommandTimeout(commandTimeout);
    }

    @Override
    public void setReceptionTimeout(long receptionTimeout) {
        session.getProtocolAPI().setReceptionTimeout(receptionTimeout);
    }

    @Override
    public void setReceptionTimeoutEnabled(boolean receptionTimeoutEnabled) {
        IProtocolBQPSK1API protocolAPI = session.getProtocolAPI();
        protocolAPI.setReceptionTimeoutEnabled(receptionTimeoutEnabled);
    }
}
