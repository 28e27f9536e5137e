/*
 * Keeps the stored queues behind label message emission: a list of emissions still being sent, a
 * list of emissions already sent, and a priority list of injected urgent messages that carry a
 * date and can expire. Each list lives in a DAO. A field holds a loaded copy only for the length
 * of one operation: public methods lock on this, load the lists they need, work on them, then
 * either save them back or set the field to null so the next call rereads storage. Subclasses
 * choose which message comes next through obtenirMessageImpl and
 * obtenirMessageOfExistingShelfLabelImpl, and this class wraps the result for the transmitter.
 * Urgent messages are handed out by gimeFirstUrgentMessage, which remembers the one it returned,
 * and are removed only by a later deleteFirstUrgentMessage that finds that same message still
 * first; expired ones are dropped and reported on the event bus.
 */
package com.daldetro.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.ISesMgr;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.emissionmessage.entite.event.EventEmissionMessageUrgentNotSend;
import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionmessage.service.ISendingEmissionListMgr;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithDate;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * abstract implementation for any type of emission. Tight relationship with the class AbstractEmission.
 */
public abstract class AbstractSendingEmissionListMgr implements ISendingEmissionListMgr, ISesMgr, InitializingBean {

    /**
     * getClass() runs on the instance, so log output is filed under the concrete subclass's name
     * rather than this abstract class.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Text of both the fatal log entry and the runtime exception raised by
     * assertCollectifSansEmissionAssociee.
     */
    private static final String MESSAGE_WITHOUT_EMISSION_NOT_BROADCAST_MESSAGE = "message without associated emission and not broadcast message";

    /**
     * Message of the checked exception addSendingEmission throws, before taking the lock, when the
     * emission has nothing left to send.
     */
    private static final String NO_MESSAGE_IN_EMISSION_TO_ADD = "no message in emission to add";
    /**
     * emission list to send
     */
    protected transient SendingEmissionList listeEmissionEnCours;
    /**
     * database access to sending list
     */
    private IBasicDAO<SendingEmissionList> sendingEmissionDAO;
    /**
     * emission list sent
     */
    protected transient SentEmissionList sentEmissionList;
    /**
     * database access to sent list
     */
    private IBasicDAO<SentEmissionList> sentEmissionDAO;
    /**
     * event bus
     */
    private IBusEvent busEvent;
    /**
     * bean to create firmware message from {@link TemplateChamp}
     */
    protected transient ICreateurMsg createurMsg;
    /**
     * store code of the current lot
     */
    protected String lotStoreCode;
    /**
     * list of urgent messages. If this list is not empty, those messages will be sent before the service message list is
     * processed.
     */
    private InjectedMessageList injectedMessageList = null;
    /**
     * database access
     */
    private IBasicDAO<InjectedMessageList> injectedMessageListDAO;
    /**
     * message we are trying to send
     */
    private MessagePourEmetteurWithDate messageInjecteSending = null;
    /**
     * label firmware family
     */
    private EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

    /**
     * @param familleFirmwareEtiquette label firmware family
     */
    public AbstractSendingEmissionListMgr(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        super();
        this.familleFirmwareEtiquette = familleFirmwareEtiquette;
    }

    /**
     * Called by Spring once properties are injected; start-up fails with IllegalArgumentException
     * if any of the three DAOs or the event bus is absent. createurMsg is not asserted here and is
     * used only by changePage and modifyExchangeRate.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(sendingEmissionDAO, "sendingEmissionDAO is required");
        Assert.notNull(sentEmissionDAO, "sentEmissionDAO is required");
        Assert.notNull(injectedMessageListDAO, "injectedMessageListDAO is required");
        Assert.notNull(busEvent, "busEvent is required");
    }

    /**
     * Prepares storage at service start: all three lists are loaded, the sending list's cursor is
     * moved back to its first emission, and all three are written back. Writing also clears each
     * cached field, so every later operation starts from storage.
     */
    @Override
    public final void startService() throws EmissionException {
        logger.info("demarrerService");
        synchronized (this) {
            // Forgets any urgent message handed out before the restart, so a
            // deleteFirstUrgentMessage arriving afterwards only logs a warning instead of removing
            // the head of the injected list.
            messageInjecteSending = null;
            // NOTE : please do not forget to read sentEmissionList
            readInjectedMessageList();
            lireListeEmissionEnCours();
            readSentEmissionList();
            // Must come after lireListeEmissionEnCours, since rewindEmission dereferences
            // listeEmissionEnCours directly without loading it.
            rewindEmission();
            // Saving rather than just nulling means an empty injected list is stored as null.
            saveInjectedMessageList();
            ecrireListEmissionEnCours();
            saveSentEmissionList();
        }
    }

    /**
     * Nothing to release here, as list fields are already cleared at the end of every locked
     * operation.
     */
    @Override
    public void stopService() {
    }

    /**
     * Opens a new lot: the sending list is loaded, the subclass hook runs (by default a rewind to
     * the first emission), the list is saved, and the lot's store code is cleared.
     */
    @Override
    public final void startMessageLotSupply() throws EmissionException {
        logger.info("initialiserDebutFournitureLotDeMessage");
        synchronized (this) {
            lireListeEmissionEnCours();
            initialiserDebutFournitureLotDeMessageImpl();
            ecrireListEmissionEnCours();
            // Reset inside the lock, so getLotStoreCode, which also locks, sees null until another
            // value is assigned.
            lotStoreCode = null;
        }
    }

    /**
     * end the supply of message.
     *
     * @throws EmissionException
     */
    @Override
    public void finFournitureLotDeMessage() throws EmissionException {
        // Closes a lot by resetting the sending list's cumulative counters and persisting the
        // list, all under one lock so no other operation sees a half-updated copy.
        logger.info("finFournitureLotDeMessage");
        synchronized (this) {
            lireListeEmissionEnCours();
            // cumulative variables for statistics are erased
            listeEmissionEnCours.resetCumul();
            ecrireListEmissionEnCours();
        }
    }

    /**
     * to override
     */
    protected void initialiserDebutFournitureLotDeMessageImpl() {
        // Default hook behaviour; an override still runs between the load and the save in
        // startMessageLotSupply, so listeEmissionEnCours is loaded when it is called.
        rewindEmission();
    }

    /**
     * Hands the transmitter the next message chosen by the subclass, passing onlyNext through
     * unchanged. The list is saved right after selection, so any cursor or state change the
     * subclass made is persisted before the result is wrapped.
     */
    @Override
    public final MessagePourEmetteurWithIdentiteEtiquette gimeMessage(boolean onlyNext) throws EmissionException {
        synchronized (this) {
            MessagePourEmetteurWithIdentiteEtiquette obtenirMessage = null;
            lireListeEmissionEnCours();
            Message message = obtenirMessageImpl(onlyNext);
            ecrireListEmissionEnCours();
            // When the subclass finds nothing, null is still logged and returned.
            if (message != null) {
                AbstractEmissionMessage emission = message.getEmission();
                IdentiteEtiquette identiteEtiquette = null;
                // A message may have no emission; the result then carries a null label identity
                // instead of failing.
                if (emission != null) {
                    identiteEtiquette = emission.getIdentiteEtiquette();
                }
                obtenirMessage = new MessagePourEmetteurWithIdentiteEtiquette(new MessagePourEmetteur(message), identiteEtiquette);
            }
            if (logger.isInfoEnabled()) {
                logger.info("obtenirMessage:\n" + obtenirMessage);
            }
            return obtenirMessage;
        }
    }

    /**
     * Looks for a message aimed at one of the given labels in two passes: first with onlyNext
     * true, and only if that yields nothing, again with onlyNext false. Unlike gimeMessage, the
     * result is not paired with a label identity.
     */
    @Override
    public final MessagePourEmetteur gimeMessageOfExistingShelfLabel(Set<IdentiteEtiquette> identiteEtiquette) throws EmissionException {
        logger.debug("gimeMessageOfExistingShelfLabel");
        synchronized (this) {
            MessagePourEmetteur obtenirMessage = null;
            lireListeEmissionEnCours();
            Message message = obtenirMessageOfExistingShelfLabelImpl(identiteEtiquette, true);
            if (null == message) {
                message = obtenirMessageOfExistingShelfLabelImpl(identiteEtiquette, false);
            }
            // Saved even when both passes return null, so state changes made by either subclass
            // call are kept.
            ecrireListEmissionEnCours();
            if (message != null) {
                obtenirMessage = new MessagePourEmetteur(message);
            }
            if (logger.isInfoEnabled()) {
                logger.info("obtenirMessage:\n" + obtenirMessage);
            }
            return obtenirMessage;
        }
    }

    /**
     * get message for one shelf label
     *
     * @param onlyNext emitted or not
     * @return {@link Message}
     */
    protected abstract Message obtenirMessageImpl(boolean onlyNext) throws EmissionException;

    /**
     * get message for one shelf label
     *
     * @param etiquettesVisees message is for one of those labels
     * @return {@link Message}
     */
    protected abstract Message obtenirMessageOfExistingShelfLabelImpl(Set<IdentiteEtiquette> etiquettesVisees, boolean onlyNext)
            throws EmissionException;

    /**
     * put back the message in the list of remaining message to send
     *
     * @param message
     */
    protected abstract void remettreMessageDansLaListeImpl(Message message);

    /**
     * Counts emissions still to send plus queued urgent messages, for example 4 pending emissions
     * and 1 injected message give 5. Both lists are only read, so their fields are set to null
     * instead of saved, and the next call reloads them.
     */
    @Override
    public int gimeNumberOfEmissionToSend() throws EmissionException {
        synchronized (this) {
            lireListeEmissionEnCours();
            readInjectedMessageList();
            int nombreEmission = listeEmissionEnCours.nombreEmission() + injectedMessageList.size();
            injectedMessageList = null;
            listeEmissionEnCours = null;
            return nombreEmission;
        }

    }

    /**
     * Totals all three lists, for example 3 emissions being sent, 5 counted as sent and 2 injected
     * messages return 10. Nothing is changed, so the three fields are cleared without writing
     * anything back.
     */
    @Override
    public int gimeTotalNumberOfEmissions() throws EmissionException {
        synchronized (this) {
            // read all three lists, then sum their counts
            lireListeEmissionEnCours();
            readSentEmissionList();
            readInjectedMessageList();
            int nombreEmission = listeEmissionEnCours.nombreEmission() + sentEmissionList.gimeSentEmissionCount() + injectedMessageList.size();
            injectedMessageList = null;
            listeEmissionEnCours = null;
            sentEmissionList = null;
            return nombreEmission;
        }
    }

    /**
     * Deletes one emission from the sending list and persists the result; if that leaves the list
     * empty, ecrireListEmissionEnCours stores null.
     */
    @Override
    public void removeSendingEmission(AbstractEmission emission) throws EmissionException {
        logger.info("removeSendingEmission");
        synchronized (this) {
            lireListeEmissionEnCours();
            listeEmissionEnCours.supprimerEmission(emission);
            ecrireListEmissionEnCours();
        }
    }

    /**
     * Empties the sending list, then persists it through the same save path as every other update.
     */
    @Override
    public void removeAllSendingEmission() throws EmissionException {
        logger.info("removeAllSendingEmission");
        synchronized (this) {
            lireListeEmissionEnCours();
            listeEmissionEnCours.retirerToutesLesEmissions();
            ecrireListEmissionEnCours();
        }
    }

    /**
     * Returns the emissions of the freshly loaded sending list and discards the cached copy
     * without saving, so storage is not touched.
     */
    @Override
    public List<AbstractEmission> gimeSendingEmissionList() throws EmissionException {
        synchronized (this) {
            lireListeEmissionEnCours();
            List<AbstractEmission> emissionList = listeEmissionEnCours.gimeEmissionList();
            listeEmissionEnCours = null;
            return emissionList;
        }
    }

    /**
     * Deletes one emission from the sent list and writes the list back; an empty result is stored
     * as null by saveSentEmissionList.
     */
    @Override
    public void removeSentEmission(AbstractEmission emission) throws EmissionException {
        logger.info("removeSentEmission");
        synchronized (this) {
            readSentEmissionList();
            sentEmissionList.deleteEmission(emission);
            saveSentEmissionList();
        }
    }

    /**
     * Clears the sent history and persists it under the lock.
     */
    @Override
    public void removeAllSentEmission() throws EmissionException {
        logger.info("removeAllSentEmission");
        synchronized (this) {
            readSentEmissionList();
            sentEmissionList.removeAllEmissions();
            saveSentEmissionList();
        }
    }

    /**
     * Read-only: the sent list is loaded, its emissions taken, and the field set to null without a
     * save.
     */
    @Override
    public List<AbstractEmission> gimeSentEmissionList() throws EmissionException {
        synchronized (this) {
            List<AbstractEmission> returnSentEmissiontList;
            readSentEmissionList();
            returnSentEmissiontList = sentEmissionList.gimeEmissionList();
            sentEmissionList = null;
            return returnSentEmissiontList;
        }
    }

    /**
     * Takes no lock itself and relies on the one inside gimeSendingEmissionList, so the answer
     * reflects storage only at that moment.
     */
    @Override
    public boolean hasEmissionToEmit() throws EmissionException {
        return !gimeSendingEmissionList().isEmpty();

    }

    /**
     * Queues a new emission and at once asks the subclass for the next message with onlyNext true,
     * so the caller can start transmitting straight away; the reply is null when the subclass
     * yields nothing.
     */
    @Override
    public MessagePourEmetteur addSendingEmission(AbstractEmissionMessage emission) throws EmissionException {
        // Checked before the lock and before any load, so an emission with no message left is
        // refused without touching storage.
        if (emission.hasNoMoreMessageToSend()) {
            throw new EmissionException(NO_MESSAGE_IN_EMISSION_TO_ADD);
        }
        logger.info("ajouterEmission");
        synchronized (this) {
            lireListeEmissionEnCours();
            listeEmissionEnCours.ajouterEmission(emission);
            Message message = obtenirMessageImpl(true);
            ecrireListEmissionEnCours();
            MessagePourEmetteur obtenirMessage = null;
            if (message != null) {
                obtenirMessage = new MessagePourEmetteur(message);
            }
            return obtenirMessage;
        }
    }

    /**
     * move an emission from the sending list to the sent list
     *
     * @param emission
     * @throws EmissionException
     */
    public void moveEmissionFromSendingToSentList(AbstractEmission emission) throws EmissionException {
        // Works on the loaded fields, takes no lock and saves nothing: the caller must have loaded
        // both lists with lireListeEmissionEnCours and readSentEmissionList, and must save both
        // afterwards within one synchronized block, or nothing is persisted or a null field is
        // dereferenced.
        listeEmissionEnCours.supprimerEmission(emission);
        sentEmissionList.addEmission(emission);
    }

    /**
     * put the next position to the first emission for each list of next and awainting message
     */
    protected final void rewindEmission() {
        // Requires listeEmissionEnCours to be loaded; startService and startMessageLotSupply load
        // it before getting here.
        listeEmissionEnCours.positionnerAuDebut();
    }

    /**
     * move back to the previous emission if there is one
     */
    protected final void positionnerEmissionPrecedente() {
        // Steps back only when a previous emission exists, so at the first emission this does
        // nothing rather than move out of range.
        if (listeEmissionEnCours.aEmissionPrecedente()) {
            listeEmissionEnCours.emissionPrecedente();
        }
    }

    /**
     * gime next message to send from an emission
     *
     * @param emission
     * @return null if has no more message to send
     */
    protected final Message obtenirMessageSuivant(AbstractEmissionMessage emission) {
        // Returns null both for a null emission and for one with no awaiting message, so callers
        // handle the two cases the same way.
        Message message = null;
        if (emission != null && emission.hasNextAwaitingMessage()) {
            message = emission.messageSuivant();
        }
        return message;
    }

    /**
     * message without any relation to an emission is the broadcast kind. send exception otherwise
     *
     * @param estCollectif
     * @param messageSansEmission
     * @param valeurMessage
     * @param identifiantEmission
     * @throws EmissionRuntimeException
     */
    protected void assertCollectifSansEmissionAssociee(final boolean estCollectif, final boolean messageSansEmission,
                                                       final byte[] valeurMessage, final String identifiantEmission) {
        // Throws only when both flags are false; either flag being true lets the call return. For
        // instance estCollectif false with messageSansEmission true passes, while false and false
        // logs a fatal entry and throws.
        if (!estCollectif && !messageSansEmission) {
            EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(MESSAGE_WITHOUT_EMISSION_NOT_BROADCAST_MESSAGE);
            // The payload bytes are turned into text with the platform default charset, for the
            // log entry only.
            logger.fatal(MESSAGE_WITHOUT_EMISSION_NOT_BROADCAST_MESSAGE + " valeurMessage=" + new String(valeurMessage)
                    + ", identifiant emission=" + identifiantEmission + "\n", emissionRuntimeException);
            throw emissionRuntimeException;
        }
    }

    /**
     * read the emission list which has to be sent
     *
     * @throws EmissionException
     */
    public void lireListeEmissionEnCours() throws EmissionException {
        // Loads from the DAO only when the field is null, reusing a list already loaded in this
        // operation; that is why every operation must null or save the field at the end.
        logger.info("lireListeEmissionEnCours");
        if (listeEmissionEnCours == null) {
            listeEmissionEnCours = sendingEmissionDAO.load();
        }
    }

    /**
     * read the list of the injected messages , not linked to any emission
     *
     * @throws EmissionException
     */
    protected void readInjectedMessageList() throws EmissionException {
        // Unlike the other two lists, an absent stored list becomes a new empty one, since
        // saveInjectedMessageList stores an empty list as null and callers then call size, isEmpty
        // or getFirst on it.
        logger.info("readListeInjectedMessage");
        if (injectedMessageList == null) {
            injectedMessageList = injectedMessageListDAO.load();
            if (injectedMessageList == null) {
                injectedMessageList = new InjectedMessageList();
            }
        }
    }

    /**
     * save the list of injected message, to be sent in priority
     *
     * @throws EmissionException
     */
    protected void saveInjectedMessageList() throws EmissionException {
        // An empty or absent list is stored as null, the same null-for-empty rule used for the
        // other two lists.
        if (injectedMessageList == null || injectedMessageList.isEmpty()) {
            injectedMessageListDAO.save(null);
        } else {
            injectedMessageListDAO.save(injectedMessageList);
        }
        // we have to erase it to avoid any inconsistency with other thread. We have to reread it before any use.
        injectedMessageList = null;
        logger.info("set injectedMessageList to null");
    }

    /**
     * write the emission lis which has to be sent
     *
     * @throws EmissionException
     */
    public void ecrireListEmissionEnCours() throws EmissionException {
        // Precondition: listeEmissionEnCours is loaded. An empty list is stored as null.
        if (listeEmissionEnCours.estVide()) {
            sendingEmissionDAO.save(null);
        } else {
            sendingEmissionDAO.save(listeEmissionEnCours);
        }

        // we have to erase it to avoid any inconsistency with other thread. We have to reread it before any use.
        listeEmissionEnCours = null;
        logger.info("set listeEmissionEnCours to null");
    }

    /**
     * read the persisted sent emission list
     *
     * @throws EmissionException
     */
    public void readSentEmissionList() throws EmissionException {
        logger.info("readSentEmissionList");
        if (sentEmissionList == null) {
            sentEmissionList = sentEmissionDAO.load();
        }
    }

    /**
     * save the persisted sent emission list
     *
     * @throws EmissionException
     */
    public void saveSentEmissionList() throws EmissionException {
        // Precondition: sentEmissionList is loaded. An empty list is stored as null.
        if (sentEmissionList.isEmpty()) {
            sentEmissionDAO.save(null);
        } else {
            sentEmissionDAO.save(sentEmissionList);
        }

        // we have to erase it to avoid any inconsistency with other thread. We have to reread it before any use.
        sentEmissionList = null;
        logger.info("set sentEmissionList to null");
    }

    /**
     * Locks so that the value reset in startMessageLotSupply is seen by the calling thread.
     */
    @Override
    public String getLotStoreCode() {
        synchronized (this) {
            return lotStoreCode;
        }

    }

    /**
     * Purges expired urgent messages first, so a queue holding only expired entries reports false
     * and those entries are reported on the event bus.
     */
    @Override
    public boolean hasUrgentMessage() throws EmissionException {
        synchronized (this) {
            boolean hasUrgentMessage = false;
            checkMessageInjecteNotExpired();
            readInjectedMessageList();
            hasUrgentMessage = !injectedMessageList.isEmpty();
            injectedMessageList = null;
            return hasUrgentMessage;
        }
    }

    /**
     * Appends the message to the end of the injected list, wrapped with a date that isExpired
     * later checks, and persists the list at once.
     */
    @Override
    public void addUrgentMessage(MessagePourEmetteur messagePourEmetteur) throws EmissionException {
        synchronized (this) {
            readInjectedMessageList();
            injectedMessageList.add(new MessagePourEmetteurWithDate(messagePourEmetteur));
            saveInjectedMessageList();
            injectedMessageList = null;
        }
    }

    /**
     * Builds a page-change firmware message and queues it as urgent; if the builder returns null
     * nothing is queued and no error is raised, unlike modifyExchangeRate.
     */
    @Override
    public void changePage(int numeroPage, long dureeChangement) throws EmissionException {
        logger.info("changePage");
        byte[] message;
        try {
            message = createurMsg.creerMessageChangementPage(numeroPage, dureeChangement);
        } catch (CreateurMessageException e) {
            // Builder failures surface as the checked EmissionException of this interface, keeping
            // the original as cause.
            throw new EmissionException(e);
        }
        if (message != null) {
            // Same construction as in modifyExchangeRate, using this manager's label firmware
            // family.
            MessagePourEmetteur messagePourEmetteur = new MessagePourEmetteur(familleFirmwareEtiquette, message, 0, 0, 0, true, true);
            addUrgentMessage(messagePourEmetteur);
        }
    }

    /**
     * Returns the head of the urgent queue after expired entries are purged, without removing it;
     * the entry is kept in messageInjecteSending so deleteFirstUrgentMessage can later check it is
     * still first. An empty queue returns null and leaves messageInjecteSending as it was.
     */
    @Override
    public MessagePourEmetteur gimeFirstUrgentMessage() throws EmissionException {
        synchronized (this) {

            checkMessageInjecteNotExpired();
            readInjectedMessageList();
            MessagePourEmetteur messagePourEmetteur = null;
            if (!injectedMessageList.isEmpty()) {
                messagePourEmetteur = injectedMessageList.getFirst().getMessagePourEmetteur();
                // this message is now the message we are trying to send
                messageInjecteSending = injectedMessageList.getFirst();
            }
            injectedMessageList = null;
            return messagePourEmetteur;
        }
    }

    /**
     * remove all expired injected messages and fire an event listing those which were not sent
     *
     * @throws EmissionException
     */
    private void checkMessageInjecteNotExpired() throws EmissionException {
        // Nested locking on this works when the caller already holds it, since Java monitors are
        // reentrant. Expired messages are collected, removed, announced in one event and the list
        // saved; if none expired, nothing is written and the field is simply cleared.
        synchronized (this) {
            readInjectedMessageList();
            // firmware msg list
            List<MessagePourEmetteur> messagePourEmetteurList = new ArrayList<>();
            for (MessagePourEmetteurWithDate messagePourEmetteurWithDate : injectedMessageList.getListMessageInjecte()) {
                if (messagePourEmetteurWithDate.isExpired()) {
                    messagePourEmetteurList.add(messagePourEmetteurWithDate.getMessagePourEmetteur());
                    injectedMessageList.remove(messagePourEmetteurWithDate);
                }
            }
            if (!messagePourEmetteurList.isEmpty()) {
                // The event is fired before the save, so listeners hear about dropped messages
                // even if the save then throws.
                busEvent.fire(new EventEmissionMessageUrgentNotSend(this, messagePourEmetteurList));
                saveInjectedMessageList();
            }
            injectedMessageList = null;
        }
    }

    /**
     * Removes the head of the urgent queue only when messageInjecteSending, set by
     * gimeFirstUrgentMessage, still matches it through comparable; if no message was handed out,
     * the queue is empty, or another message is now first, nothing is removed and a warning is
     * logged.
     */
    @Override
    public void deleteFirstUrgentMessage() throws EmissionException {
        synchronized (this) {
            readInjectedMessageList();
            // there may be another reading in the meantime that is why it cannot be done in gimeFirstUrgentMessage()
            if (messageInjecteSending != null && !injectedMessageList.isEmpty()
                    && messageInjecteSending.comparable(injectedMessageList.getFirst())) {
                // last message which has been sent is the urgent message to send
                injectedMessageList.removeFirst();
                saveInjectedMessageList();
            } else {
                logger.warn("message " + messageInjecteSending + " should be deleted but is is no here");
            }
            injectedMessageList = null;
        }
    }

    /**
     * Reads the sending list's data length, then writes the list back instead of just clearing it,
     * so even this query rewrites storage, storing null if the list is empty.
     */
    @Override
    public int getSendingDataLength() throws EmissionException {
        synchronized (this) {
            int dataLength;
            lireListeEmissionEnCours();
            dataLength = listeEmissionEnCours.getDataLength();
            ecrireListEmissionEnCours();
            return dataLength;
        }
    }

    /**
     * Same read-then-save pattern, on the sent list.
     */
    @Override
    public int getSentDataLength() throws EmissionException {
        synchronized (this) {
            int dataLength;
            readSentEmissionList();
            dataLength = sentEmissionList.getDataLength();
            saveSentEmissionList();
            return dataLength;
        }
    }

    /**
     * Returns getNumberMaxMessagesForOneEmission of the sending list; the list is saved back
     * afterwards like the other statistics getters.
     */
    @Override
    public int getNumberMinBatch() throws EmissionException {
        synchronized (this) {
            int minBatch;
            lireListeEmissionEnCours();
            minBatch = listeEmissionEnCours.getNumberMaxMessagesForOneEmission();
            ecrireListEmissionEnCours();
            return minBatch;
        }
    }

    @Override
    public int gimeSendingNumberOfMessage() throws EmissionException {
        synchronized (this) {
            int numberOfMessages;
            lireListeEmissionEnCours();
            numberOfMessages = listeEmissionEnCours.getNumberOfMessage();
            ecrireListEmissionEnCours();
            return numberOfMessages;
        }
    }

    @Override
    public int gimeSentNumberOfMessage() throws EmissionException {
        synchronized (this) {
            int numberOfMessages;
            readSentEmissionList();
            numberOfMessages = sentEmissionList.getNumberOfMessage();
            saveSentEmissionList();
            return numberOfMessages;
        }
    }

    @Override
    public long gimeSendingFastDataTransmissionTime() throws EmissionException {
        synchronized (this) {
            long fastTransmissionTime;
            lireListeEmissionEnCours();
            fastTransmissionTime = listeEmissionEnCours.getFastTransmissionTime();
            ecrireListEmissionEnCours();
            return fastTransmissionTime;
        }
    }

    @Override
    public long gimeSentFastDataTransmissionTime() throws EmissionException {
        synchronized (this) {
            long fastTransmissionTime;
            readSentEmissionList();
            fastTransmissionTime = sentEmissionList.getFastTransmissionTime();
            saveSentEmissionList();
            return fastTransmissionTime;
        }
    }

    @Override
    public long gimeSendingSlowDataTransmissionTime() throws EmissionException {
        synchronized (this) {
            long slowTransmissionTime;
            lireListeEmissionEnCours();
            slowTransmissionTime = listeEmissionEnCours.getSlowTransmissionTime();
            ecrireListEmissionEnCours();
            return slowTransmissionTime;
        }
    }

    @Override
    public long gimeSentSlowDataTransmissionTime() throws EmissionException {
        synchronized (this) {
            long slowTransmissionTime;
            readSentEmissionList();
            slowTransmissionTime = sentEmissionList.getSlowTransmissionTime();
            saveSentEmissionList();
            return slowTransmissionTime;
        }
    }

    /**
     * Reads the sending list's cumulative fast time; finFournitureLotDeMessage calls resetCumul on
     * this same list at the end of a lot.
     */
    @Override
    public long gimeFastDataTransmissionTimeCumul() throws EmissionException {
        synchronized (this) {
            long fastTransmissionTime;
            lireListeEmissionEnCours();
            fastTransmissionTime = listeEmissionEnCours.getFastTransmissionTimeCumul();
            ecrireListEmissionEnCours();
            return fastTransmissionTime;
        }
    }

    @Override
    public long gimeSlowDataTransmissionTimeCumul() throws EmissionException {
        synchronized (this) {
            long slowTransmissionTime;
            lireListeEmissionEnCours();
            slowTransmissionTime = listeEmissionEnCours.getSlowTransmissionTimeCumul();
            ecrireListEmissionEnCours();
            return slowTransmissionTime;
        }
    }

    /**
     * Purges expired entries before counting, outside this method's own lock; the purge locks on
     * its own, so another thread may change the queue between the two steps.
     */
    @Override
    public int numberOfInjectedMessage() throws EmissionException {
        checkMessageInjecteNotExpired();
        synchronized (this) {
            int countInjectedMessage;
            readInjectedMessageList();
            countInjectedMessage = injectedMessageList.size();
            injectedMessageList = null;
            return countInjectedMessage;
        }
    }

    /**
     * Builds an exchange-rate firmware message from the template field and queues it as urgent.
     * Unlike changePage, a null or zero-length result is an error: a warning is logged and
     * EmissionException is thrown.
     */
    @Override
    public void modifyExchangeRate(TemplateChamp exchangeRate) throws EmissionException {
        logger.info("askModifyExchangeRate " + exchangeRate);
        byte[] message;
        try {
            message = createurMsg.gimeMessageForExchangeRate(exchangeRate);
            if (logger.isInfoEnabled() && message != null) {
                logger.info("message created :" + new String(message));
            }
        } catch (CreateurMessageException e) {
            // Builder failures are wrapped with an empty message, keeping the original as cause.
            throw new EmissionException("", e);
        }
        if (message != null && message.length > 0) {
            MessagePourEmetteur messagePourEmetteur = new MessagePourEmetteur(familleFirmwareEtiquette, message, 0, 0, 0, true, true);
            addUrgentMessage(messagePourEmetteur);
        } else {
            logger.warn("no message generated");
            throw new EmissionException("No message generated");
        }

    }

    public IBusEvent getBusEvent() {
        return busEvent;
    }

    /**
     * Exposed with a wildcard type, matching the setter's parameter.
     */
    public IBasicDAO<? extends SendingEmissionList> getSendingEmissionDAO() {
        return sendingEmissionDAO;
    }

    public IBasicDAO<? extends SentEmissionList> getSentEmissionDAO() {
        return sentEmissionDAO;
    }

    public void setCreateurMsg(ICreateurMsg createurMsg) {
        this.createurMsg = createurMsg;
    }

    public void setBusEvent(IBusEvent busEvent) {
        this.busEvent = busEvent;
    }

    @Override
    public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
        return familleFirmwareEtiquette;
    }

    @Override
    public void setFamilleFirmwareEtiquette(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        this.familleFirmwareEtiquette = familleFirmwareEtiquette;
    }

    public void setSendingEmissionDAO(IBasicDAO<? extends SendingEmissionList> sendingEmissionDAO) {
        // The unchecked cast lets a DAO typed for any subtype be injected; this class then loads
        // and saves through it as SendingEmissionList.
        this.sendingEmissionDAO = (IBasicDAO<SendingEmissionList>) sendingEmissionDAO;
    }

    /**
     * Same cast as setSendingEmissionDAO, for the sent list.
     */
    public void setSentEmissionDAO(IBasicDAO<? extends SentEmissionList> sentEmissionDAO) {
        this.sentEmissionDAO = (IBasicDAO<SentEmissionList>) sentEmissionDAO;
    }

    /**
     * Required, as afterPropertiesSet asserts it is set.
     */
    public void setInjectedMessageListDAO(IBasicDAO<InjectedMessageList> injectedMessageListDAO) {
        this.injectedMessageListDAO = injectedMessageListDAO;
    }

}
