/*
 * Base class for the commands that manage a QPSK transmitter through the session's API command
 * invoker; the transmitter is either a standalone unit or a buffer in front of a cluster of
 * transmitters. Most protected helpers set the destination address on the session, send one
 * request through the invoker, then call validerDonneesReponse. That check requires an answer of
 * the exact expected class and folds it into the session's EtatEmetteurQPSKTO, together with any
 * deferred answers still queued in the invoker. A cluster transmitter is reached by enabling RS
 * transparency towards its address, sending commands, then disabling transparency. Failures
 * surface as CommandException wrapping an EmetteurQPSKMgrCommandException.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EnumCommunicationState;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ResultatEmetteurQPSKApiCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.EnumCommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.TransmitterMonitoringLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EmetteurAutoriseReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EnumerationEmetteurReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EtatReponseData;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.LesStatusRFDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLongReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusRFReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusRFUnEBDataBQPSK1;

import org.apache.log4j.Logger;

/**
 * Subclasses chain the protected helpers in the order the device needs; the state they update
 * lives in the session, not in this object.
 */
public abstract class AbstractEmetteurQPSKMgrCommand  implements IEmetteurQPSKMgrCommand {

    /**
     * Built from getClass(), so each concrete subclass logs under its own class name rather than
     * under this base class.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Auto-status period, in half-seconds, for a standalone transmitter: 4 half-seconds is 2000 ms
     * once demarrerStatusAuto multiplies by 500.
     */
    protected static final int PERIODE_STATUS_AUTO_EMETTEUR = 4;// demi seconde
    /**
     * Auto-status period, in half-seconds, sent to a buffer; in buffer mode the reception timeout
     * is derived from the number of managed transmitters instead.
     */
    protected static final int TIMEOUT_STATUS_AUTO_BUFFER = 8;// demi seconde

    /**
     * Checks the last command result held by the session and returns its response data only when
     * execution succeeded and the data's runtime class equals expectedReponseClass exactly; a
     * subclass of the expected class is rejected. On success the invoker's queue of deferred
     * results is drained and applied as well. Every failure path throws a CommandException.
     */
    protected IReponseDataBQPSK1 validerDonneesReponse(ISessionEmetteurQPSK session, Class<?> expectedReponseClass) throws CommandException {
        ResultatEmetteurQPSKApiCommand resultatCommande = session.getResultatCommande();
        EnumCommandQPSKExecutionState commandExecutionState = resultatCommande.getCommandExecutionState();
        IReponseDataBQPSK1 reponseData = resultatCommande.getReponseData();

        // erreur fatale
        if( resultatCommande.isEnErreurfatale() ) {
            // A fatal result is rejected before its response data is read, so the transmitter
            // state stays untouched and the stored throwable becomes the cause; the exception is
            // flagged non-recoverable.
            throw newEmetteurCommandException(null,
                    resultatCommande.getThrowable(),
                    EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
                    EnumMeaningLevel.VERY_HIGH,
                    false);
        }
        // The communication state is recorded for the addressed transmitter before success is
        // tested, so a timeout or NACK is still visible in the state after the exception below is
        // thrown.
        miseAjourEtatEmetteur(session,
                reponseData.getAdresseDestinataire(),
                commandExecutionState);
        // Folds whatever data came back (ACK, NACK, status, enumeration) into the state, even when
        // it is not the expected class or the execution failed.
        miseAJourEtatEmetteur(session, reponseData);

        // Only a successful execution can return data; any other execution state goes to the else
        // branch.
        if( resultatCommande.isExecutionOk() ) {

            // Compares Class objects by identity, so only the exact class passes.
            if( expectedReponseClass != reponseData.getClass() ) { // reponse recue differente de celle attendue

                // Waits five seconds and swallows every queued deferred result, applying non-fatal
                // ones to the state, so the next command does not pick up a stale answer.
                validerResponseDiffereeRestante(session);

                String message = "not expected response:\nexpected:"+expectedReponseClass
                        +"\nreceived:"+resultatCommande.toString();

                // Non-recoverable, with the message only and no cause.
                throw newEmetteurCommandException(
                        message,
                        null,
                        EnumError.EMETTEUR_QPSK_MGR_COMMAND_BAD_RESPONSE,
                        EnumMeaningLevel.VERY_HIGH,
                        false);
            }else { // execution ok, des reponses differees peuvent encore rester dans la file

                // Any failed deferred result found here makes this method throw even though the
                // main answer was correct.
                validerReponseDifferee(session); /*
                         * valide egalement les reponses differees presentes dans la file des reponses.
                         */

                return reponseData;
            }

        }else {
            // The full result text and the expected class go into the message; the result text is
            // also passed as a functional message parameter.
            String errorText = "command result is execution failed"
                    + "\nresult command\n" +resultatCommande.toString()
                    + "\nExpected:"+expectedReponseClass;
            // Drains the queue after the same five-second pause before the exception leaves.
            validerResponseDiffereeRestante(session);
            // Non-recoverable failure that carries the result text as its single functional
            // parameter.
            throw newEmetteurCommandException(
                    errorText,
                    null,
                    EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
                    EnumMeaningLevel.VERY_HIGH,
                    false,
                    resultatCommande.toString()
                    );
        }
    }

    /**
     * Polls the invoker until it returns null, applying each deferred result to the transmitter
     * state. It stops at the first fatal or failed result: it drains the rest of the queue, logs
     * the context and throws. An empty queue returns at once without doing anything.
     */
    protected void validerReponseDifferee(ISessionEmetteurQPSK session)
            throws CommandException {

        // The queue belongs to the invoker shared through the session, so results left by earlier
        // commands are seen here too.
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        ResultatEmetteurQPSKApiCommand resultatCommande = apiCommandInvoker.pollResultatEmetteurQPSKApiCommand();

        while( resultatCommande != null ) {

            IReponseDataBQPSK1 reponseData = resultatCommande.getReponseData();
            // A non-fatal response updates the state before the result is checked, just as in
            // validerDonneesReponse; a fatal result carries no response data.
            if(! resultatCommande.isEnErreurfatale() ) {
                miseAJourEtatEmetteur(session, reponseData);
            }

            // Either condition ends the loop with an exception; only a result that is both
            // non-fatal and successful moves on to the next poll.
            if(resultatCommande.isEnErreurfatale()
                    || ! resultatCommande.isExecutionOk() ){
                // cas non prevus
                validerResponseDiffereeRestante(session);

                // The message joins the failed result, the current call stack and the session's
                // state after the queue was drained, so the logged state already includes the
                // remaining deferred answers.
                String errorMessage = "command result failed, result is\n" + resultatCommande.toString()
                        + "\n\nContext is\n"+ThrowableExplorer.stackTrace()
                        + "\nCurrent transmitter state is\n"+session.getEtatEmetteur();
                logger.warn(errorMessage);

                // A fatal deferred result is non-recoverable and keeps its throwable as the cause.
                if(resultatCommande.isEnErreurfatale() ) {
                    throw newEmetteurCommandException(
                            errorMessage,
                            resultatCommande.getThrowable(),
                            EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
                            EnumMeaningLevel.VERY_HIGH,
                            false);
                }else {
                    // A deferred execution failure is the only error in this class raised as
                    // recoverable (true).
                    String message = "execution failed:\n" + resultatCommande.toString();
                    throw newEmetteurCommandException(
                            message,
                            null,
                            EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
                            EnumMeaningLevel.VERY_HIGH,
                            true,
                            resultatCommande.toString()
                            );
                }

            }else {
                // The loop advances only on success; both failure branches leave through a throw.
                resultatCommande = apiCommandInvoker.pollResultatEmetteurQPSKApiCommand();
            }
        }
    }


    /**
     * Waits five seconds so that late answers from the transmitters can reach the invoker's queue,
     * then empties that queue. Non-fatal results update the state; fatal ones are dropped without
     * logging. Used only just before an exception is thrown.
     */
    private void validerResponseDiffereeRestante(ISessionEmetteurQPSK session) {

        try {
            logger.info("wait 5 seconds before get others data");
            // Blocks the calling thread for the full pause; an interrupt cuts it short but the
            // queue is still drained.
            Thread.sleep(5000);
        } catch (InterruptedException exception) {
            logger.warn("while waiting for other transmitter responses",exception);
            // Restores the interrupt flag that the catch cleared, so callers higher up can still
            // see the interruption.
            Thread.currentThread().interrupt();
        }


        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        ResultatEmetteurQPSKApiCommand resultatCommande = apiCommandInvoker.pollResultatEmetteurQPSKApiCommand();

        // Ends when the poll returns null, meaning nothing is queued at that moment; results that
        // arrive later stay for the next command.
        while( resultatCommande != null ) {
            if(! resultatCommande.isEnErreurfatale() ) {
                IReponseDataBQPSK1 reponseData = resultatCommande.getReponseData();
                miseAJourEtatEmetteur(session, reponseData);
            }
            // resultat commande suivant
            resultatCommande = apiCommandInvoker.pollResultatEmetteurQPSKApiCommand();
        }
    }

    /**
     * Maps the execution state of the last command to the last communication state of the
     * transmitter at adresseDestinataire. For example EXECUTION_FAILED_TIMEOUT becomes TIMEOUT,
     * and any state other than the three listed becomes COMMUNICATION_ERROR.
     */
    private void miseAjourEtatEmetteur(ISessionEmetteurQPSK session,
            int adresseDestinataire, EnumCommandQPSKExecutionState commandExecutionState) {
        EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
        // Per-transmitter entries are looked up by device address, the same key the other update
        // methods use.
        EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseDestinataire);
        EnumCommunicationState lastCommunicationState;
        switch (commandExecutionState) {
        case EXECUTION_OK:
            lastCommunicationState = EnumCommunicationState.OK;
            break;
        case EXECUTION_FAILED_TIMEOUT:
            lastCommunicationState = EnumCommunicationState.TIMEOUT;
            break;
        case EXECUTION_NACK_GRAVE:
            lastCommunicationState = EnumCommunicationState.NACK_GRAVE;
            break;
        // Catches every execution state not listed, including ones added to the enum later.
        default:
            lastCommunicationState = EnumCommunicationState.COMMUNICATION_ERROR;
        }

        etatUnEmetteur.setLastCommunicationState(lastCommunicationState);
    }

    /**
     * Dispatches on the exact runtime class of the response to the matching overload below. A
     * class not listed, including a subclass of a listed one, changes nothing. Overload resolution
     * follows the cast, so each branch must cast to the class it tested.
     */
    private void miseAJourEtatEmetteur(ISessionEmetteurQPSK session, IReponseDataBQPSK1 reponseData) {
        Class<? extends IReponseDataBQPSK1> clazz = reponseData.getClass();
        EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
        EnumTransmissionType transmissionType = session.getTransmissionType();

        if(StatusLongReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (StatusLongReponseDataBQPSK1)reponseData, transmissionType, session);
        }else if(AckReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (AckReponseDataBQPSK1)reponseData);
        }else if(NackReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (NackReponseDataBQPSK1)reponseData, transmissionType);
        }else if(NackGraveReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (NackGraveReponseDataBQPSK1)reponseData);
        }else if(StatusRFReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (StatusRFReponseDataBQPSK1)reponseData, session);
        }else if(StatusLiaisonReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (StatusLiaisonReponseDataBQPSK1)reponseData, transmissionType);
        }else if(EnumerationEmetteurReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (EnumerationEmetteurReponseDataBQPSK1)reponseData);
        }else if(EmetteurAutoriseReponseDataBQPSK1.class.equals(clazz)) {
            miseAJourEtatEmetteur(etatEmetteur, (EmetteurAutoriseReponseDataBQPSK1)reponseData);
        }
    }

    /**
     * NACK grave flags are set on the global state, not on one transmitter entry.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur,
            NackGraveReponseDataBQPSK1 nackGraveReponseDataBQPSK1) {
        etatEmetteur.setProblemeMateriel(nackGraveReponseDataBQPSK1.isProblemeMateriel());
        etatEmetteur.setMemoryOverflow(nackGraveReponseDataBQPSK1.isMemoryOverflow());
    }

    /**
     * A plain NACK still carries a link status, which is applied like a link-status answer.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur,
            NackReponseDataBQPSK1 nackReponseDataBQPSK1,
            EnumTransmissionType transmissionType) {
        StatusLiaisonDataBQPSK1 statusLiaison = nackReponseDataBQPSK1.getStatusLiaison();
        miseAJourEtatEmetteur(etatEmetteur,statusLiaison, transmissionType);
    }

    /**
     * Copies the memory empty/full flags and the channel-present-but-transmitter-not-connected
     * flag from an ACK into the entry of the address that answered.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , AckReponseDataBQPSK1 ackReponseDataBQPSK1) {
        int adresseDestinataire = ackReponseDataBQPSK1.getAdresseDestinataire();
        EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseDestinataire);
        boolean memoryEmpty = ackReponseDataBQPSK1.isMemoryEmpty();
        etatUnEmetteur.setMemoryEmpty(memoryEmpty);
        etatUnEmetteur.setMemoryFull(ackReponseDataBQPSK1.isMemoryFull());
        etatUnEmetteur.setVoiePresenteEmetteurNonConnecte(ackReponseDataBQPSK1.isVoiePresenteEmetteurNonConnecte());

        // The debug trace marks the moment memory reports empty while the same entry still says it
        // is transmitting; it reads the in-transmission flag as last set, since an ACK does not
        // update it.
        if( logger.isDebugEnabled() && memoryEmpty && etatUnEmetteur.isInRadioTransmission() ) {
            logger.debug("in transmission and memory empty (from ack response) "
                    +"@"+adresseDestinataire);
        }
    }

    /**
     * Applies a long status in three stages: fields from the embedded state block, then the
     * embedded link status, then the embedded RF status. Because the later stages write some of
     * the same fields (mono-loop mode, switched mode, in-transmission flags, memory empty), their
     * values replace those copied from the state block.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur,
            StatusLongReponseDataBQPSK1 statusLong,
            EnumTransmissionType transmissionType,
            ISessionEmetteurQPSK session) {

        EtatReponseData etat = statusLong.getEtatReponseData();
        int adresseEmetteur = statusLong.getAdresseDestinataire();
        EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
        etatUnEmetteur.setModeMonoBoucle(etat.isModeMonoBoucle());
        // The switch flag is turned into a loop number: set means loop 1, clear means loop 2.
        etatUnEmetteur.setBoucleConfigureSwitch(etat.isSwitchGroupe1() ? 1 : 2);
        etatUnEmetteur.setModeCommute(etat.isModeCommute());
        etatUnEmetteur.setModeMonoBoucle(etat.isModeMonoBoucle());
        etatUnEmetteur.setEntreeDEFCC(etat.getEntreeDEFCC());
        etatUnEmetteur.setEntreeDEF(etat.getEntreeDEF());
        etatUnEmetteur.setBoutonClearDefaut(etat.getBoutonClearDefaut());
        etatUnEmetteur.setModeInterne(etat.isModeInterne());
        etatUnEmetteur.setInduc(etat.getInduc());
        etatUnEmetteur.setCap(etat.getCap());
        etatUnEmetteur.setLmin(etat.getLMin());

        etatUnEmetteur.setVersionLogiciel(statusLong.getVersionLogiciel());
        etatUnEmetteur.setTypeAppareilQPSK(statusLong.getTypeAppareil());

        StatusLiaisonDataBQPSK1 statusLiaison = statusLong.getStatusLiaison();
        // The link status may name its own destination address, so it updates whichever entry that
        // address selects.
        miseAJourEtatEmetteur(etatEmetteur,statusLiaison, transmissionType);
        StatusRFUnEBDataBQPSK1 statusRf = statusLong.getStatusRF();
        boolean autoSentByTransmiter = statusLong.isAutoSentByTransmiter();
        // The RF part is applied with the long status's own auto-sent flag, which decides how
        // transmissionStateUpdated treats it.
        miseAJourEtatEmetteur(etatEmetteur, statusRf,autoSentByTransmiter, session);

    }

    /**
     * Unwraps the link status from a link-status answer and applies it like the one embedded in a
     * NACK or long status.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , StatusLiaisonReponseDataBQPSK1 statusLiaisonReponse, EnumTransmissionType transmissionType) {
        StatusLiaisonDataBQPSK1 statusLiaison = statusLiaisonReponse.getStatusLiaison();
        miseAJourEtatEmetteur(etatEmetteur,statusLiaison, transmissionType);
    }

    /**
     * Applies one link status: the power-up flag goes to the global state, the rest to the entry
     * of the status's address. The session's transmission type decides which radio-transmission
     * flags follow the link's transmission bit.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , StatusLiaisonDataBQPSK1 statusLiaison
            , EnumTransmissionType transmissionType) {
        etatEmetteur.setPowerUp(statusLiaison.isPowerUp());
        int adresse = statusLiaison.getAdresseDestinataire();
        EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresse);
        etatUnEmetteur.setInRadioTransmission(statusLiaison.isRadioTransmission());
        // With FSK_38K4 only the FSK flag tracks transmission and the XSK flag is forced false;
        // with QPSK_FSK_36K it is the reverse; any other type sets both flags to the transmission
        // bit.
        switch (transmissionType) {
        case FSK_38K4:
            etatUnEmetteur.setInFSK38K4RadioTransmission(statusLiaison.isRadioTransmission());
            etatUnEmetteur.setInXSK36KRadioTransmission(false);
            break;
        case QPSK_FSK_36K:
            etatUnEmetteur.setInFSK38K4RadioTransmission(false);
            etatUnEmetteur.setInXSK36KRadioTransmission(statusLiaison.isRadioTransmission());
            break;

        default:
            etatUnEmetteur.setInFSK38K4RadioTransmission(statusLiaison.isRadioTransmission());
            etatUnEmetteur.setInXSK36KRadioTransmission(statusLiaison.isRadioTransmission());
            break;
        }

        // Called after all three transmission flags are written, so the entry sees the new values;
        // the auto-sent flag tells it whether the transmitter sent this status by itself.
        etatUnEmetteur.transmissionStateUpdated(statusLiaison.isAutoSentByTransmiter());

        etatUnEmetteur.setRadioTransmissionEndSucceed(statusLiaison.isRadioTransmissionEndSucceed());
        etatUnEmetteur.setRadioTransmissionFailed(statusLiaison.isRadioTransmissionFailed());

        boolean memoryEmpty = statusLiaison.isMemoryEmpty();
        etatUnEmetteur.setMemoryEmpty(memoryEmpty);
        etatUnEmetteur.setMemoryFull(statusLiaison.isMemoryFull());

        etatUnEmetteur.setModeMonoBoucle(statusLiaison.isModeMonoBoucle());
        etatUnEmetteur.setModeCommute(statusLiaison.isModeCommute());

        etatUnEmetteur.setBourrage(statusLiaison.isBourrage());

        // Debug-only trace of a transmitting entry whose memory is reported empty, tagged as
        // coming from a link status.
        if( logger.isDebugEnabled() && memoryEmpty && etatUnEmetteur.isInRadioTransmission() ) {
            logger.debug("in transmission and memory empty (from status liaison response) "
                    +"@"+adresse);
        }

    }

    /**
     * Unwraps the set of per-transmitter RF statuses from an RF status answer and applies them
     * with the answer's auto-sent flag.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , StatusRFReponseDataBQPSK1 statusRFReponseDataBQPSK1
            ,ISessionEmetteurQPSK session) {
        LesStatusRFDataBQPSK1 statusRFDataBQPSK1 = statusRFReponseDataBQPSK1.getStatusRFData();
        boolean autoSentByTransmiter = statusRFReponseDataBQPSK1.isAutoSentByTransmiter();
        miseAJourEtatEmetteur(etatEmetteur, statusRFDataBQPSK1, autoSentByTransmiter, session);
    }

    /**
     * Applies each RF status in the set to the entry of its own address; an empty set changes
     * nothing.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , LesStatusRFDataBQPSK1 allStatusRf
            , boolean autoSentByTransmiter
            ,ISessionEmetteurQPSK session) {

        for( int adresseEmetteur : allStatusRf.adresseDestinataireSet() ) {
            StatusRFUnEBDataBQPSK1  statusRf = allStatusRf.get(adresseEmetteur);
            miseAJourEtatEmetteur(etatEmetteur, statusRf, autoSentByTransmiter, session);
        }

    }

    /**
     * Applies one transmitter's RF status. A disconnected transmitter only gets connecte=false,
     * and every other field keeps its previous value. A connected one is marked connected and gets
     * its loop, transmission, data-ready, health, memory, loop-error and transmission-counter
     * fields.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , StatusRFUnEBDataBQPSK1 statusRf
            , boolean autoSentByTransmiter
            ,ISessionEmetteurQPSK session) {

        int adresseEmetteur = statusRf.getAdresseDestinataire();
        EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
        if( statusRf.isDeconnecte() ) {
            etatUnEmetteur.setConnecte(false);
            AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
            // The disconnection trace is written only for an address authorised in group 1 and/or
            // 2, so unauthorised transmitters do not fill the monitoring log.
            if( configuration.isEmetteurAutoriseGroupe1EtOu2ParAdresse(adresseEmetteur) ) {
                // The new exception is never thrown; it only wraps the trace kept by the RF status
                // as its cause, so the log shows where the disconnection was detected.
                TransmitterMonitoringLogger.info("protocol #" + adresseEmetteur,
                        new Exception("caller trace", statusRf.getDeconnectedTrace()));
            }
        }else {
            etatUnEmetteur.setConnecte(true);
            etatUnEmetteur.setBoucleEnCours(statusRf.boucleEnCours());
            etatUnEmetteur.setInRadioTransmission(statusRf.getEstEnEmission());
            etatUnEmetteur.setInFSK38K4RadioTransmission(statusRf.getEstEnEmissionFSK38K4());
            etatUnEmetteur.setInXSK36KRadioTransmission(statusRf.getEstEnEmissionXSK36K());

            // Called once the three in-transmission flags are set from this RF status, mirroring
            // the link-status path.
            etatUnEmetteur.transmissionStateUpdated(autoSentByTransmiter);

            etatUnEmetteur.setDataReadyToTransmitInFSK38K4(statusRf.dataReadyToBeTransmittedFSK38K4());
            etatUnEmetteur.setDataReadyToTransmitInXSK36K(statusRf.dataReadyToBeTransmittedXSK36K());

            etatUnEmetteur.setEmetteurOk(statusRf.isEmetteurOk());
            etatUnEmetteur.setEnEmissionContinue(statusRf.isEnEmissionContinue());

            boolean memoryEmpty = statusRf.isMemoireVide();
            etatUnEmetteur.setMemoryEmpty(memoryEmpty);

            etatUnEmetteur.setBouclesOk(statusRf.isBouclesOk());
            etatUnEmetteur.setBoucle1Erreur1LowCurrent(statusRf.isBoucle1Erreur1LowCurrent());
            etatUnEmetteur.setBoucle1Erreur2HighCurrent(statusRf.isBoucle1Erreur2HighCurrent());
            etatUnEmetteur.setBoucle1Erreur3CurrentLeak(statusRf.isBoucle1Erreur3CurrentLeak());
            etatUnEmetteur.setBoucle2Erreur1LowCurrent(statusRf.isBoucle2Erreur1LowCurrent());
            etatUnEmetteur.setBoucle2Erreur2HighCurrent(statusRf.isBoucle2Erreur2HighCurrent());
            etatUnEmetteur.setBoucle2Erreur3CurrentLeak(statusRf.isBoucle2Erreur3CurrentLeak());
            etatUnEmetteur.setCompteurEmission(statusRf.compteurEmission());
        }
    }

    /**
     * Stores the possible and connected counts on the global state, then marks each possible slot
     * connected or not. Slot index n maps to device address n+34, so with 6 possible transmitters
     * addresses 34 to 39 are updated.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , EnumerationEmetteurReponseDataBQPSK1 enumerationEmetteurReponseData) {
        int nombreDEmetteurPossible = enumerationEmetteurReponseData.getNombreEmetteurPossible();
        etatEmetteur.setNombreEmetteurPossible(nombreDEmetteurPossible);
        int nombreDEmetteurConnecte = enumerationEmetteurReponseData.getNombreDEmetteurConnecte();
        etatEmetteur.setNombreDEmetteurConnecte(nombreDEmetteurConnecte);

        for( int index=0; index<nombreDEmetteurPossible; index++) {
            boolean connecte = enumerationEmetteurReponseData.getPresentParIndex(index);
            // Same index-to-address offset of 34 used by the authorisation update and by
            // obtenirEtatFrais.
            EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(index+34);
            etatUnEmetteur.setConnecte(connecte);
        }

    }

    /**
     * Marks each possible slot as authorised or not, using the same index+34 address mapping; with
     * 0 possible transmitters nothing is updated.
     */
    private void miseAJourEtatEmetteur(EtatEmetteurQPSKTO etatEmetteur
            , EmetteurAutoriseReponseDataBQPSK1 emetteurAutoriseReponseData) {
        int nombreDEmetteurPossible = emetteurAutoriseReponseData.getNombreEmetteurPossible();

        for( int index=0; index<nombreDEmetteurPossible; index++) {
            boolean autorise = emetteurAutoriseReponseData.getAutoriseParIndex(index);
            EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(index+34);
            etatUnEmetteur.setAutorise(autorise);
        }

    }

    /**
     * Wraps an EmetteurQPSKMgrCommandException in a CommandException, which is the only checked
     * type that validerDonneesReponse declares. recoverable and functionalMessageParams are passed
     * through unchanged.
     */
    protected CommandException newEmetteurCommandException(
            String message
            , Throwable cause
            , EnumError errorCode
            , EnumMeaningLevel meaningLevel
            , boolean recoverable
            , Object... functionalMessageParams) {
        EmetteurQPSKMgrCommandException exception = new EmetteurQPSKMgrCommandException(
                message,
                cause,
                errorCode,
                meaningLevel,
                recoverable,
                functionalMessageParams);
        return new CommandException(exception);
    }

    /**
     * Has no resources to release; subclasses that hold some can override it.
     */
    @Override
    public void stop() {}

    /*
     * Define the destination address of the ISessionEmetteurQPSK to the connected device address
     */
    protected void destinataireEstDispositifConnecte(ISessionEmetteurQPSK session){
        // Overwrites any destination set by an earlier cluster command, so standalone and buffer
        // requests go to the directly connected device.
        int adresse = session.getAdresseDispositifConnecte();
        session.setAdresseDestinataire(adresse);
    }

    /**
     * Resets the link counter of the directly connected device, a standalone transmitter or the
     * buffer.
     */
    protected void razCompteurLiaisonBufferOuEmetteurStandalone(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        destinataireEstDispositifConnecte(session);
        razCompteurLiaisonDestinataire(session, apiCommandInvoker);
    }

    /**
     * Resets the link counter of one cluster transmitter; RS transparency towards that address
     * must already be active.
     */
    protected void razCompteurLiaisonEmetteurCluster(ISessionEmetteurQPSK session, int adresseEmetteur)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        session.setAdresseDestinataire(adresseEmetteur);
        razCompteurLiaisonDestinataire(session, apiCommandInvoker);
    }

    /**
     * Sends the reset to the session's current destination and requires an ACK.
     */
    private void razCompteurLiaisonDestinataire(ISessionEmetteurQPSK session,
            IEmetteurQPSKApiCommandInvoker apiCommandInvoker)
            throws EmetteurQPSKApiCommandException, ConnexionException,
            CommandException {
        apiCommandInvoker.razCompteurLiaison(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
    }

    /**
     * Requests the long status of the directly connected device and folds it into the state.
     */
    protected void demandeStatusLongBufferOuEmetteurStandalone(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        destinataireEstDispositifConnecte(session);
        apiCommandInvoker.demandeStatusLong(session);
        validerDonneesReponse(session, StatusLongReponseDataBQPSK1.class);
    }

    /*
     * demande le status long de l'emetteur du cluster d'adresse adresseEmetteur
     * via la transparence RS.
     */
    protected void demandeStatusLongDUnEmetteurCluster(ISessionEmetteurQPSK session, int adresseEmetteur)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        // Transparency is enabled and its ACK checked before the try, so a failure there leaves
        // without sending a deactivation.
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        apiCommandInvoker.activerTransparenceRS(session, adresseEmetteur);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
        // Once transparency is active, the finally block always tries to deactivate it, even if
        // the counter reset or status request throws.
        try {
            razCompteurLiaisonEmetteurCluster(session, adresseEmetteur);
            apiCommandInvoker.demandeStatusLong(session);
            validerDonneesReponse(session, StatusLongReponseDataBQPSK1.class);
        } finally {
            desactiverTransparenceRS(session);
        }
    }

    /*
     * essai de demander le status long de l'emetteur du cluster d'adresse adresseEmetteur
     * via la transparence RS.
     * retour false si impossible de lire le status long
     */
    protected boolean essaiDemandeStatusLongDUnEmetteurCluster(ISessionEmetteurQPSK session, int adresseEmetteur)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        // Enabling transparency is outside the try, so a failure there still throws instead of
        // returning false.
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        apiCommandInvoker.activerTransparenceRS(session, adresseEmetteur);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
        boolean statusLongLu;
        try {
            razCompteurLiaisonEmetteurCluster(session, adresseEmetteur);
            apiCommandInvoker.demandeStatusLong(session);
            validerDonneesReponse(session, StatusLongReponseDataBQPSK1.class);
            statusLongLu = true;
        } catch (CommandException exception) {
            statusLongLu = false;
        }
        // Transparency is disabled after both outcomes; a failing deactivation throws even when
        // the status was read.
        desactiverTransparenceRS(session);
        return statusLongLu;
    }

    /*
     * essai de demander le status RF de l'emetteur du cluster d'adresse adresseEmetteur
     * via la transparence RS.
     * retour false si impossible de lire le status RF
     */
    protected boolean essaiDemandeStatusRFDUnEmetteurCluster(ISessionEmetteurQPSK session, int adresseEmetteur)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        // Same sequence as the long-status attempt, but asks for the RF status, which updates
        // connection, loop and transmission fields.
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        apiCommandInvoker.activerTransparenceRS(session, adresseEmetteur);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
        boolean statusRFLu;
        try {
            razCompteurLiaisonEmetteurCluster(session, adresseEmetteur);
            apiCommandInvoker.demandeStatusRF(session);
            validerDonneesReponse(session, StatusRFReponseDataBQPSK1.class);
            statusRFLu = true;
        } catch (CommandException exception) {
            statusRFLu = false;
        }
        desactiverTransparenceRS(session);
        return statusRFLu;
    }

    /**
     * Rebuilds the state from scratch. In buffer mode it stops auto-status, clears all entries,
     * enumerates, reads the long status of every connected cluster transmitter and reads the
     * authorisations. In every mode it ends with the long status of the directly connected device.
     * A cluster read that fails throws and aborts the rest of the refresh.
     */
    protected void obtenirEtatFrais(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        if(session.getConfigurationEmetteur().isModeBuffer()){
            // Auto-status is stopped before the clear so that unsolicited answers do not mix with
            // the polled ones; this method does not restart it.
            arreterStatusAuto(session);

            EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();

            etatEmetteur.effacerLesEtatEmetteur();

            enumererEmetteur(session);

            // The loop bound comes from the enumeration just processed, so a failed enumeration
            // never reaches it.
            int nombreEmetteurPossible = etatEmetteur.getNombrePossible();

            for( int index=0; index<nombreEmetteurPossible; index++) {
                // Slot index to device address: index 0 is address 34.
                int adresseEmetteur = index + 34;
                EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
                if( etatUnEmetteur.isConnecte() ) {
                    demandeStatusLongDUnEmetteurCluster(session, adresseEmetteur);
                }else {
                    AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
                    if( configuration.isEmetteurAutoriseGroupe1EtOu2ParAdresse(adresseEmetteur) ){
                        // A disconnected slot is only logged, and only when it is authorised, with
                        // the trace kept in its entry.
                        TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur,
                                new Exception("caller trace", etatUnEmetteur.getDisconnectTrace()));
                    }
                }
            }

            obtenirAutorisationEmetteur(session);
        }
        demandeStatusLongBufferOuEmetteurStandalone(session);
    }

    /*
     * effectue un switch de boucle sur un emetteur d'un cluster d'emetteurs
     * et met a jour l'information de la boucle en cours d'utilisation.
     */
    protected void swapBoucleEmetteurCluster(ISessionEmetteurQPSK session, EtatUnEmetteurTO etatUnEmetteur)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        // The loop swap is sent through RS transparency, and an RF status read then refreshes the
        // loop fields. The entry's current loop is toggled only after every step, including
        // deactivation, has succeeded.
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();

        int adresseEmetteur = etatUnEmetteur.getAdresse();

        apiCommandInvoker.activerTransparenceRS(session, adresseEmetteur);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);

        try {
            razCompteurLiaisonEmetteurCluster(session, adresseEmetteur);
            apiCommandInvoker.swapperBoucle(session);
            validerDonneesReponse(session, AckReponseDataBQPSK1.class);

            apiCommandInvoker.demandeStatusRF(session);
            validerDonneesReponse(session, StatusRFReponseDataBQPSK1.class);
        } finally {
            desactiverTransparenceRS(session);
            // Validates the session's last result once more after the deactivation.
            validerDonneesReponse(session, AckReponseDataBQPSK1.class);
        }

        // Skipped when anything above throws, so the local loop marker changes only after a
        // confirmed swap.
        etatUnEmetteur.swapBoucleEnCours();
    }

    /*
     * effectue un switch de boucle sur un emetteur standalone
     * et met a jour l'information de la boucle en cours d'utilisation.
     */
    protected void swapBoucleEmetteurStandalone(ISessionEmetteurQPSK session, EtatUnEmetteurTO etatUnEmetteur)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        // Same swap and RF status read as the cluster version, but sent straight to the directly
        // connected device without transparency.
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();

        destinataireEstDispositifConnecte(session);
        apiCommandInvoker.swapperBoucle(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);

        apiCommandInvoker.demandeStatusRF(session);
        validerDonneesReponse(session, StatusRFReponseDataBQPSK1.class);

        etatUnEmetteur.swapBoucleEnCours();
    }

    /**
     * Ends RS transparency; the device must answer with an ACK.
     */
    protected void desactiverTransparenceRS(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        apiCommandInvoker.desactiverTransparenceRS(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
    }

    protected void enumererEmetteur(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();

        // The enumeration is sent and validated four times in a row; each answer overwrites the
        // counts and connection flags, so the state reflects the last one.
        for( int count=0; count<4; count++) {
            apiCommandInvoker.enumererEmetteur(session);
            validerDonneesReponse(session, EnumerationEmetteurReponseDataBQPSK1.class);
        }
    }

    protected void autorisationDesEmetteur(ISessionEmetteurQPSK session
            , boolean[] autorise)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{

        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        // The array length is the number of transmitters declared to the device; the index in the
        // array is the slot index.
        int nombreEmetteurPossible = autorise.length;

        AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData =
                new AutorisationEmetteurRequeteDataBQPSK1();

        autorisationEmetteurRequeteData.setNombreEmetteurAGerer(nombreEmetteurPossible);
        // Rounds the count up to a multiple of 6. For 8 transmitters, (8/6)*6 = 6 and 8%6 = 2, so
        // the total becomes 12; for exactly 12 it stays 12; for 0 it stays 0.
        int nombrePaquetDe6 = (nombreEmetteurPossible/6) * 6;
        if( (nombreEmetteurPossible%6) != 0 ) {
            // complete jusqu'au multiple de 6 suivant
            nombrePaquetDe6 += 6;
        }

        // Slots past the array, for example indexes 8 to 11 when 8 are declared, are sent as not
        // authorised.
        for( int indexEmetteur = 0; indexEmetteur < nombrePaquetDe6; indexEmetteur++) {
            boolean autoriseUnEmetteur;
            if( indexEmetteur>= nombreEmetteurPossible ) {
                // complement du dernier paquet de 6 : non autorise
                autoriseUnEmetteur = false;
            }else {
                autoriseUnEmetteur= autorise[indexEmetteur];
            }
            if( logger.isDebugEnabled() ) {
                logger.debug("autorize transmitter #"+indexEmetteur +":"+autoriseUnEmetteur);
            }
            autorisationEmetteurRequeteData.setAutoriseParIndex(indexEmetteur, autoriseUnEmetteur);
        }

        // The request data travels to the invoker through the session, so it must be stored before
        // autoriserEmetteur is called.
        session.setAutorisationEmetteurRequeteData(autorisationEmetteurRequeteData);
        apiCommandInvoker.autoriserEmetteur(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
    }

    protected void obtenirAutorisationEmetteur(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        // Authorisations are read from the directly connected device, which answers for the whole
        // cluster.
        destinataireEstDispositifConnecte(session);
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        apiCommandInvoker.obtenirAutorisationEmetteur(session);
        validerDonneesReponse(session, EmetteurAutoriseReponseDataBQPSK1.class);
    }

    protected void demarrerStatusAuto(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        // Starts auto-status on the directly connected device, sets the reception timeout to twice
        // the expected send period, and turns timeout supervision on once the ACK is validated.
        destinataireEstDispositifConnecte(session);
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        AbstractBufferEmetteurConfigurationTO configurationEmetteur = session.getConfigurationEmetteur();
        int periodeEnDemiSeconde;
        int sendPeriodMs;
        if( configurationEmetteur.isModeBuffer() ) {
            periodeEnDemiSeconde = TIMEOUT_STATUS_AUTO_BUFFER;
            int nombreEmetteurAGerer = configurationEmetteur.getNombreEmetteurAGerer();
            // In buffer mode the expected period grows with cluster size: 3 managed transmitters
            // give 4000*3 = 12000 ms, so the reception timeout is 24000 ms.
            sendPeriodMs = 4000 * nombreEmetteurAGerer;
        }else {
            periodeEnDemiSeconde = PERIODE_STATUS_AUTO_EMETTEUR;
            // Standalone: 500 ms * 4 half-seconds = 2000 ms, so the reception timeout is 4000 ms.
            sendPeriodMs = 500 * periodeEnDemiSeconde;
        }

        // periode status auto x 2
        apiCommandInvoker.setReceptionTimeout(sendPeriodMs*2);

        apiCommandInvoker.demarrerStatusAuto(session, periodeEnDemiSeconde);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);

        // Enabled only after a confirmed start; a failed start leaves supervision as it was.
        apiCommandInvoker.setReceptionTimeoutEnabled(true);
    }

    protected void arreterStatusAuto(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        destinataireEstDispositifConnecte(session);
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();

        // Supervision is switched off before the stop is sent, so the expected silence afterwards
        // does not count as a reception timeout.
        apiCommandInvoker.setReceptionTimeoutEnabled(false);
        apiCommandInvoker.arreterStatusAuto(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
    }

    protected void sendStartRFCommand(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        // Sent to the session's current destination; this method does not set the destination.
        apiCommandInvoker.demarrerRF(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);

    }

    protected void arreterRF(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        // Like the start, it uses whatever destination the session already holds.
        apiCommandInvoker.arreterRF(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
    }

    protected void defaultTimeout(ISessionEmetteurQPSK session){
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        // Passes null instead of a duration to the invoker's command timeout.
        apiCommandInvoker.setCommandTimeout(null);
    }

    protected void setTimeout(ISessionEmetteurQPSK session, long timeoutMs){
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
        // Autoboxed to a Long; applies to the commands the invoker sends after this call.
        apiCommandInvoker.setCommandTimeout(timeoutMs);
    }

    /**
     * Resets the directly connected device. The reset is answered with a long status, which
     * refreshes the state; the link counter is then reset and must be ACKed.
     */
    protected void reset(ISessionEmetteurQPSK session)
            throws EmetteurQPSKApiCommandException, ConnexionException, CommandException{
        IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();

        destinataireEstDispositifConnecte(session);

        // Unlike the other requests, reset takes no session, yet validation reads the session's
        // result, so the invoker must record the answer there.
        apiCommandInvoker.reset();
        validerDonneesReponse(session, StatusLongReponseDataBQPSK1.class);
        apiCommandInvoker.razCompteurLiaison(session);
        validerDonneesReponse(session, AckReponseDataBQPSK1.class);
    }
}
