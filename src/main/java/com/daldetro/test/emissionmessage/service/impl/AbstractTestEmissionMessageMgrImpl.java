/*
 * Abstract test base that connects a real emission message manager (EmissionMessageMgrTestImpl) to
 * mock pending and sending lists, a mock transmitter and a mock event bus, then checks how queued
 * emissions are cut into transmitter batches. setUp loads XML application contexts through
 * ServiceLocator, resets the mocks, wires the manager, starts the transmission system and then the
 * manager; tearDown stops them again. The class registers itself as a listener on the bus, the
 * transmitter mock and the manager, and those callbacks update volatile counters and flags that
 * the test thread polls with the sleep loops named attendre*. Subclasses supply the firmware
 * family and the two list mocks, and may override isTestV2 to change the expected telegram format.
 * createEmission records every message it builds in listeMessagesCree, and tests compare that
 * creation order with the captured batches after dropping telegrams that were not built by the
 * test.
 */
package com.daldetro.test.emissionmessage.service.impl;

import allemission.ServiceLocator;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventDebutDeLotEmission;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmetteurThrowable;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionEnvoyee;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionPasseEnEnvoie;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmissionCommence;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventFinDeLotEmission;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventToutesEmissionTerminees;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.codemagasin.CodeMagasinMgrImpl;
import com.daldetro.configuration.test.service.configuration.dayrepeat.MockDayRepeatState;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.template.impl.MockTemplateMgr;
import com.daldetro.core.service.template.impl.MockTemplateMgrG4;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IEmissionSupplier;
import com.daldetro.emission.service.impl.AwaitingEmissionListGroupMgr;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrListener;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionmessage.service.impl.TransmissionAdapter;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.peripherique.emetteur.mock.service.impl.IEmetteurMockListener;
import com.daldetro.test.emission.entite.HelperTestEmission;
import com.daldetro.test.emission.service.AbstractListeEmissionEnAttenteMockMgr;
import com.daldetro.test.emission.service.HelperConfigurationPourTestEmissionV2;
import com.daldetro.test.emissionmessage.AbstractListeEmissionEnCoursMockMgr;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Listens on three channels: bus events reach supports/perform, and the remaining callbacks come
 * from the transmitter mock and the manager under test; all of them only touch the shared counters
 * and flags.
 */
public abstract class AbstractTestEmissionMessageMgrImpl extends
        AbstractTest implements IBusEventListener, IEmetteurMockListener, IEmissionMessageMgrListener {

    protected final Logger logger = Logger.getLogger(this.getClass());

    /**
     * Set to true at the very start of tearDown so that perform ignores bus events that arrive
     * while the services shut down; setUp sets it back to false.
     */
    private boolean startTearDown = false;

    /**
     * Batch size limit given to the transmitter mock in setUp; testSansRuptureSurDateDeCreation
     * raises it to 10 for its own run only, because setUp applies 3 again before the next test.
     */
    private static final int NOMBRE_MESSAGE_PAR_LOT = 3;

    /**
     * The real service under test, rebuilt in every setUp and set to null in tearDown, so no state
     * carries over between tests.
     */
    protected EmissionMessageMgrTestImpl emissionMessageMgr;

    protected final AbstractListeEmissionEnAttenteMockMgr listeEmissionEnAttenteMockMgr;

    private final AbstractListeEmissionEnCoursMockMgr listeEmissionEnCoursMockMgr;

    protected EmetteurMockMgr emetteurMockMgr;

    /**
     * Running number of messages built by createEmission, also used as the suffix of each message
     * value; testEnvoi builds 2+2+1+2+1+1 messages and so expects 9.
     */
    protected int messageCompte;

    /**
     * Incremented before each emission is built and turned into its 13-digit label address, so the
     * third emission of a test gets "0000000000003"; it is also passed to ContrainteEmission.
     */
    protected int emissionCompte;

    /**
     * Every message built by createEmission, in creation order; tests walk it alongside the
     * captured batches to check transmission order.
     */
    protected List<Message> listeMessagesCree;

    /**
     * Set from the bus thread by erreurGrave(); attendreListesVides stops waiting as soon as it
     * sees true and fails the test with the stored throwable.
     */
    private volatile boolean erreurGrave;

    /**
     * Cause stored together with erreurGrave and printed in the failure message of
     * attendreListesVides.
     */
    private volatile Throwable throwable;

    // compte sur le nombre de message de lot envoyé
    protected volatile int compteurDeDebutLot;

    /**
     * Incremented on each EventFinDeLotEmission; attendreFinLotEnvoye compares it with the
     * expected batch count, so a test that sends several rounds must reset it between them.
     */
    protected volatile int compteurDeFinDeLot;

    /**
     * Emissions of the current test keyed by gimeId; putEmission fills it and each test clears it
     * before building its emissions.
     */
    protected final Map<String, AbstractEmissionMessage> mapEmission = new HashMap<String, AbstractEmissionMessage>();

    /**
     * Counts EventToutesEmissionTerminees; testPlusRienAEnvoyer expects exactly one such event for
     * one emission.
     */
    private volatile int emissionATerminee;
    
    /**
     * Counts EventEmissionCommence; reset to 0 in setUp after the services have started.
     */
    private volatile int emissionCommence;

    /**
     * Reliability flag of the last emission reported by EventEmisionEnvoyee or
     * EventEmisionPasseEnEnvoie; setUp sets it to true and testDayRepeat reads it.
     */
    private volatile boolean emissionFiable;
    
    /**
     * Label configuration looked up in setUp and passed both to the pending list mock and to
     * initialiserService.
     */
    private IEtiquetteConfigurationTO etiquetteConfiguration;
    
    protected IEmissionTransactionMgr transactionMgr;

    /**
     * Set to true by the lotEnvoye() callback; tests set it to false before triggering a send, and
     * attendreLotEnvoye waits for it.
     */
    protected volatile boolean lotEnvoye;

    /** date de création donnée aux étiquettes des émissions créées par le test */
    protected Date dateDeCreationEtiquette;

    /**
     * Selects the transmission system mock, the priority list, the emission type built by
     * createEmission, the template used for page changes and the expected telegrams.
     */
    private final transient EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

    /**
     * The two list mocks are kept for the whole life of the instance and initialized again in
     * every setUp, so one subclass instance can run all tests.
     */
    public AbstractTestEmissionMessageMgrImpl(
            EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
            AbstractListeEmissionEnAttenteMockMgr listeEmissionEnAttenteMockMgr,
            AbstractListeEmissionEnCoursMockMgr listeEmissionEnCoursMockMgr) {

        this.familleFirmwareEtiquette = familleFirmwareEtiquette;
        this.listeEmissionEnAttenteMockMgr = listeEmissionEnAttenteMockMgr;
        this.listeEmissionEnCoursMockMgr = listeEmissionEnCoursMockMgr;
    }

    /**
     * Order matters: the contexts must be loaded before any gime* lookup, the FSK configuration
     * before initialiserService, and this listener must be on the bus before the transmission
     * system and the manager start.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        startTearDown = false;
        logger.setLevel(Level.INFO);

        logger.info("start setup");

        // Deletes the runtime directory and creates it again, so files written by an earlier test,
        // such as the telegram log, do not carry over.
        FileUtil.deleteAll("runtime", 10, 1000L);
        FileUtil.mkdirsOrDeleteIfFile("runtime");

        // Cleared so that an error recorded during an earlier test does not make this one fail in
        // attendreListesVides.
        erreurGrave = false;

        // mock pour les listes
        ServiceLocator
                .addXMLApplicationContext(new String[] {
                        "test/ctx/test-liste-emission-en-attente-mock.xml",
                        "test/ctx/test-liste-emission-en-cours-mock.xml",
                        "test/ctx/test-createur-message-mock.xml",
                        "test/ctx/test-emission-persistance-mock.xml",
                        "test/ctx/test-emission-persistance-dao-mock-context.xml",
                        "test/ctx/test-transmission-system-mock.xml",
                        "test/ctx/emission-list-manager-mock.xml",
                        "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml",
                        "test/ctx/test-extern-mock-services.xml" });

        // The transmission system mock depends on the firmware family; its transmitter mock is
        // fetched and configured below.
        TransmissionSystemMockMgr transmissionSystemMgr = ServiceLocator
                .gimeTransmissionSystemMockMgr(familleFirmwareEtiquette);

        // The bus comes from ServiceLocator and is cleared before this class registers on it
        // further down.
        MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
        busEvent.clear();

        etiquetteConfiguration = ServiceLocator.gimeEtiquetteConfigurationTO();

        listeEmissionEnCoursMockMgr.initialize();
        // The pending list mock needs the label configuration; generation of messages is turned on
        // with setNePasGenererMessage(false).
        listeEmissionEnAttenteMockMgr.initialize(etiquetteConfiguration);
        listeEmissionEnAttenteMockMgr.setNePasGenererMessage(false);
        listeEmissionEnCoursMockMgr.initialize();

        // mock pour l'emetteur
        emetteurMockMgr = transmissionSystemMgr.getEmetteurMockMgr();
        // Transmitter mock setup: reset, zero time per message, telegram log directory, at most
        // NOMBRE_MESSAGE_PAR_LOT messages per batch, this class as listener so lotEnvoye() is
        // called here, and real-time mode off.
        emetteurMockMgr.reset();
        emetteurMockMgr.setTempsPourEnvoyerUnMessage(0);
        emetteurMockMgr.setRepertoireLogTelegramme("telegram");
        emetteurMockMgr.setNombreDeMessageMaxParLot(NOMBRE_MESSAGE_PAR_LOT);
        emetteurMockMgr.setMockListener(this);
        emetteurMockMgr.setTempsReel(false);

        transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();

        // vrai service
        emissionMessageMgr = new EmissionMessageMgrTestImpl();
        // The store code "123" matches the code that createEmission puts on every label identity.
        emissionMessageMgr.setTransactionMgr(transactionMgr);
        emissionMessageMgr.setPriorityEmissionList(familleFirmwareEtiquette);
        emissionMessageMgr.setCodeMagasinMgr(new CodeMagasinMgrImpl("123"));
        emissionMessageMgr.setListener(this);
        IEmissionSupplier emissionSupplier = ServiceLocator.gimeEmissionSupplier();
        // Each group manager wraps a single mock list and is handed to the supplier, so the
        // manager reads pending and sending emissions from these two mocks through the supplier.
        AwaitingEmissionListGroupMgr awaitingEmissionListGroupMgr = new AwaitingEmissionListGroupMgr();
        SendingEmissionListGroupMgr sendingEmissionListGroupMgr = new SendingEmissionListGroupMgr();
        awaitingEmissionListGroupMgr.addAwaitingEmissionListMgr(listeEmissionEnAttenteMockMgr);
        sendingEmissionListGroupMgr.addSendingEmissionListMgr(listeEmissionEnCoursMockMgr);
        emissionSupplier.setAwaitingEmissionMgr(awaitingEmissionListGroupMgr);
        emissionSupplier.setSendingEmissionMgr(sendingEmissionListGroupMgr);
        emissionMessageMgr.setBusEvent(busEvent);
        emissionMessageMgr.setEmissionSupplier(emissionSupplier);
        // The adapter connects the manager to the transmission system mock, so the transmitter
        // mock receives the batches the manager sends.
        TransmissionAdapter transmissionAdapter = new TransmissionAdapter();
        transmissionAdapter.setTransmissionSystemMgr(transmissionSystemMgr);
        emissionMessageMgr.setTransmissionAdapter(transmissionAdapter);
        // A fresh MockDayRepeatState per test; testDayRepeat fetches it back and switches its
        // reliability flag.
        emissionMessageMgr.setDayRepeatStateMgr(new MockDayRepeatState());

        // initialiser la configuration
        HelperConfigurationPourTestEmissionV2 instance = HelperConfigurationPourTestEmissionV2
                .getINSTANCE();

        // The FSK configuration has to be in place before initialiserService reads the label
        // configuration.
        instance.setConfigurationFSKPourTest();

        emissionMessageMgr.initialiserService(etiquetteConfiguration);

        // Registering here routes the event types accepted by supports to perform.
        busEvent.addListener(this);

        // Reset before the services start, unlike the other counters, which are reset after
        // demarrerService.
        emissionATerminee = 0;
        // The transmission system is started before the manager that sends through it.
        transmissionSystemMgr.demarrerService();
        
        emissionMessageMgr.demarrerService(EnumEmissionMessageStartCause.AUTO_START);

        // pour compter les messages
        messageCompte = 0;
        emissionCompte = 0;
        // A new list per test, so index 0 is always the first message built by the current test.
        listeMessagesCree = new LinkedList<Message>();
        compteurDeDebutLot = 0;
        compteurDeFinDeLot = 0;
        
        emissionCommence = 0;
        emissionFiable = true;
        
        // One creation date shared by every emission built in the test;
        // testSansRuptureSurDateDeCreation uses it for three emissions and expects a single batch.
        dateDeCreationEtiquette = new Date();

        logger.info("end setup");
    }

    /**
     * Each stop step catches and logs its own exception so the later steps still run; references
     * are set to null only after the listeners are removed.
     */
    @Override
    protected void tearDown() {

        // Set first so that events produced while the services stop are ignored by perform.
        startTearDown = true;
        logger.info("start teardown");

        try {
            transactionMgr.quitterTransactionCourante();
        } catch (Throwable aThrowable) {
            logger.info("exception during tearDown, Throwable is ignore", aThrowable);
        }

        logger.info("continue teardown with emissionMessageMgr=" + emissionMessageMgr);

        // arret du service et supression des transactions
        emissionMessageMgr.getLogger().setLevel(Level.DEBUG);
        try {
            emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
        } catch (EmissionException e) {
            logger.info("error is stopping emissionMessageMgr", e);
        }
        emissionMessageMgr.getLogger().setLevel(Level.INFO);

        logger.info("emetteurMockMgr" + emetteurMockMgr);
        try {
            emetteurMockMgr.arreterService();
        } catch (ConnexionException e) {
            logger.info("error is stopping emetteurMockMgr", e);
        }
        // Detaches the transmitter mock's listener before the references are dropped.
        emetteurMockMgr.setListener(null);
        MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
        logger.info("busEvent" + busEvent);
        busEvent.removeListener(this);
        emetteurMockMgr = null;
        transactionMgr = null;
        emissionMessageMgr = null;

        logger.info("end teardown");

        // Set to WARN after teardown; setUp sets it back to INFO for the next test.
        logger.setLevel(Level.WARN);
        try {
            super.tearDown();
        } catch (Exception e) {
            logger.info("error is call super.teardown", e);
        }
    }

    /**
     * Uses the sending list mock directly: before any emission gimeMessage(true) returns null;
     * addSendingEmission returns the message built for the emission; the emission found for that
     * message keeps its transaction key; a second emission maps to the second message built.
     */
    public void testListeEnCoursMock() throws EmissionException {

        logger.info("Start testListeEnCoursMock");

        listeEmissionEnCoursMockMgr.startMessageLotSupply();

        MessagePourEmetteurWithIdentiteEtiquette messageWithIdentiteEtiquette = listeEmissionEnCoursMockMgr
                .gimeMessage(true);

        assertNull("doit pas avoir de message", messageWithIdentiteEtiquette);

        // ajout d'émission avec TS pour voir si on garde les TS
        Long transactionKey = Long.valueOf(1194272854096616227L);

        AbstractEmissionMessage emission = createEmission(1, false, dateDeCreationEtiquette);
        emission.addTransactionKey(transactionKey);

        MessagePourEmetteur message = listeEmissionEnCoursMockMgr
                .addSendingEmission(emission);

        // Index 0 is the single message built by createEmission just above, since setUp started
        // with an empty list.
        assertEquals("doit être 1er message crée",
                new MessagePourEmetteur(listeMessagesCree.get(0)), message);

        AbstractEmissionMessage emissionDuMessage = (AbstractEmissionMessage) listeEmissionEnCoursMockMgr
                .emissionPourMessage(message);

        assertEquals("TransactionSet", 
                transactionKey, emissionDuMessage.getTransactionKeyList().get(0));

        // Still null after a sending emission was added, as the assertion below requires.
        messageWithIdentiteEtiquette = listeEmissionEnCoursMockMgr.gimeMessage(true);

        assertNull("doit pas avoir de message", messageWithIdentiteEtiquette);

        // ajout d'émission avec TS pour voir si on garde les TS
        emission = createEmission(1, false, dateDeCreationEtiquette);
        emission.addTransactionKey(transactionKey);

        message = listeEmissionEnCoursMockMgr.addSendingEmission(emission);

        emissionDuMessage = (AbstractEmissionMessage) listeEmissionEnCoursMockMgr
                            .emissionPourMessage(message);

        assertEquals("TransactionSet", transactionKey, emissionDuMessage.getTransactionKeyList().get(0));

        assertEquals("doit être 1er message crée",
                new MessagePourEmetteur(listeMessagesCree.get(1)), message);
        
        // Drains the batches captured by the transmitter mock so that nothing from this test stays
        // in it.
        emetteurMockMgr.getAndRemoveListDeLotDeMessage(); // purge la liste de messages
        logger.info("End testListeEnCoursMock");
    }

    /**
     * Six emissions hold 9 messages (0–8); emissions 3 and 5 are collective. The assertions expect
     * 5 batches, which after filtering contain messages [0,1,2,3], [4], [5,6], [7] and [8], so
     * each collective message sits alone in its batch.
     */
    public void testEnvoi() throws EmissionException {

        logger.info("Start testEnvoi");

        // Both services must be running before anything is queued.
        assertFalse(emetteurMockMgr.isServiceArrete());
        assertFalse(emissionMessageMgr.gimeMessageEmissonServiceStopped());
        
        mapEmission.clear();

        AbstractEmissionMessage emission = createEmission(2, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emission = createEmission(2, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emission = createEmission(1, true, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emission = createEmission(2, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emission = createEmission(1, true, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emission = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        logger.debug("liste emission en attente\n" + listeEmissionEnAttenteMockMgr);

        // Makes the manager start working on the pending list that was just filled.
        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        lotEnvoye = false;
        // Waits up to about 5 s for 5 batch-end events, then for both lists to be empty, so the
        // counts below are final.
        attendreFinLotEnvoye(5);
        attendreListesVides();

        assertEquals(9, messageCompte);
        assertEquals(6, emissionCompte);

        logger.info("Batch sending *******************************");
        // getAndRemove empties the mock's capture, so a later call sees only new batches.
        List<List<byte[]>> listLotDeMessage = emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        logger.info("---- " + listLotDeMessage.size() + " batchs ----");
        for (List<byte[]> listMessageEmetteur : listLotDeMessage) {
            logger.info("----- start batch -------");
            for (byte[] messagePourEmetteur : listMessageEmetteur) {
                logger.info("MessagePour Emetteur:" + new String(messagePourEmetteur));
            }
            logger.info("----- end batch --------");
        }
        
        // One begin and one end event for each of the 5 batches.
        assertEquals("doit avoir notifié 5 débuts de lot", 5, compteurDeDebutLot);
        assertEquals("doit avoir notifié 5 fins de lot", 5, compteurDeFinDeLot);
        
        List<AbstractEmission> emissions = emissionMessageMgr.gimeSendingEmissionList();
        for (AbstractEmission emission2 : emissions) {
            logger.debug("arret:\n" + emission2);
        }

        assertEquals("ne doit pas avoir d'émissions en cours", 0, emissions.size());
        assertEquals("5 lots de messages attendus", 5, listLotDeMessage.size());

        Iterator<List<byte[]>> iteratorLotDeMessages = listLotDeMessage
                .iterator();
        Iterator<Message> iteratorMessageCree = listeMessagesCree.iterator();

        assertTrue("1er lot doit exister", iteratorLotDeMessages.hasNext());
        // suppressEmptyMessage removes empty and non-test telegrams, so the sizes checked are the
        // counts of created messages.
        List<byte[]> listMessages = suppressEmptyMessage(iteratorLotDeMessages.next());

        Iterator<byte[]> iteratorMessagesDuLot = listMessages.iterator();

        assertEquals("4 messages attendus pour 1er lot", 4, listMessages.size());

        assertTrue("doit avoir 1er message créé", iteratorMessageCree.hasNext());
        assertTrue("1er lot doit avoir 1er message", iteratorMessagesDuLot
                .hasNext());
        // Left side: the created message converted to its expected wire form; right side: the raw
        // batch bytes wrapped in a Message. Both are built with the same zero and null fields, so
        // they differ only in family, state and bytes.
        assertEquals("1er message envoyé du 1er lot doit être 1er crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        assertTrue("doit avoir 2iéme message créé", iteratorMessageCree.hasNext());
        assertTrue("1er lot doit avoir un 2ieme message",
                iteratorMessagesDuLot.hasNext());
        assertEquals("2ieme message envoye du 1er lot doit être 2ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        assertTrue("doit avoir 3ieme message créé", iteratorMessageCree.hasNext());
        assertTrue("1er lot doit avoir un 3ieme message",
                iteratorMessagesDuLot.hasNext());
        assertEquals("3ieme message envoye du 1er lot doit être 3ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        assertTrue("1er lot doit avoir un 4ieme message",
                iteratorMessagesDuLot.hasNext());
        // The fourth created message (index 3) closes the first batch.
        assertEquals("4ieme message envoye du 1er lot doit être 3ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        assertTrue("2ieme lot doit exister", iteratorLotDeMessages.hasNext());
        listMessages = suppressEmptyMessage(iteratorLotDeMessages.next());
        iteratorMessagesDuLot = listMessages.iterator();

        assertEquals("1 message attendu pour 2ieme lot", 1, listMessages.size());

        assertTrue("doit avoir 4ieme message créé", iteratorMessageCree.hasNext());
        assertTrue("2ieme lot doit avoir 1er message", iteratorMessagesDuLot
                .hasNext());
        assertEquals("1er message envoye du 2ieme lot doit être 5ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        assertTrue("3ieme lot doit exister", iteratorLotDeMessages.hasNext());
        listMessages = suppressEmptyMessage(iteratorLotDeMessages.next());
        iteratorMessagesDuLot = listMessages.iterator();

        assertEquals("2 message attendu pour 3ieme lot", 2, listMessages.size());

        assertTrue("doit avoir 7ieme message créé", iteratorMessageCree.hasNext());
        assertTrue("3ieme lot doit avoir 1er message", iteratorMessagesDuLot
                .hasNext());
        // The third batch starts with created message 6 (index 5) and then holds message 7 (index
        // 6), the two messages of the fourth emission.
        assertEquals("1er message envoye du 3ieme lot doit être 6ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));
        assertEquals("2èeme message envoye du 3ieme lot doit être 7ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        assertTrue("4ieme lot doit exister", iteratorLotDeMessages.hasNext());
        listMessages = suppressEmptyMessage(iteratorLotDeMessages.next());
        iteratorMessagesDuLot = listMessages.iterator();

        assertEquals("1 message attendu pour 4ieme lot", 1, listMessages.size());

        assertTrue("doit avoir 8ieme message créé", iteratorMessageCree.hasNext());
        assertTrue("4ieme lot doit avoir 1er message", iteratorMessagesDuLot
                .hasNext());
        assertEquals("1er message envoye du 4ieme lot doit être 8ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        assertTrue("5ieme lot doit exister", iteratorLotDeMessages.hasNext());
        listMessages = suppressEmptyMessage(iteratorLotDeMessages.next());
        iteratorMessagesDuLot = listMessages.iterator();

        assertEquals("1 message attendu pour 5ieme lot", 1, listMessages.size());

        assertTrue("doit avoir 9ieme message créé", iteratorMessageCree.hasNext());
        assertTrue("5ieme lot doit avoir 1er message", iteratorMessagesDuLot
                .hasNext());
        assertEquals("1er message envoye du 5ieme lot doit être 9ieme crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));
        
        logger.info("End testEnvoi");
    }

    /**
     * One emission with one message; after the lists drain, exactly one batch with one test
     * message must have been sent, no other message may have been created, and the start and
     * all-finished events must each have fired once.
     */
    public void testPlusRienAEnvoyer() throws InterruptedException, EmissionException {

        logger.info("Start testPlusRienAEnvoyer");

        mapEmission.clear();

        AbstractEmissionMessage emission = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        // First waits up to about 1.25 s for the pending list to fill, then for both lists to
        // empty.
        attendreListeNonVide();
        attendreListesVides();

        // The pause gives events still on their way time to reach perform before the counters are
        // checked.
        try {
            Thread.sleep(100);
        } catch (InterruptedException exception) {
            logger.fatal("ne doit pas être interrompu");
            throw exception;
        }

        List<List<byte[]>> listLotDeMessage = emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        assertEquals("1 lot de messages attendu", 1, listLotDeMessage.size());

        Iterator<List<byte[]>> iteratorLotDeMessages = listLotDeMessage.iterator();
        Iterator<Message> iteratorMessageCree = listeMessagesCree.iterator();

        assertTrue("1er lot doit exister", iteratorLotDeMessages.hasNext());
        List<byte[]> listMessages = iteratorLotDeMessages.next();
        List<byte[]> listMessagesCleaner = suppressEmptyMessage(listMessages);

        Iterator<byte[]> iteratorMessagesDuLot = listMessagesCleaner.iterator();

        assertEquals("1 message attendu pour 1er lot", 1, listMessagesCleaner.size());

        assertTrue("doit avoir 1er message créé", iteratorMessageCree.hasNext());
        assertTrue("1er lot doit avoir 1er message", iteratorMessagesDuLot
                .hasNext());
        assertEquals("1er message envoyé du 1er lot doit être 1er crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));

        // The list holds only the one message built by this test, so nothing may follow it.
        assertFalse("doit plus avoir de messages", iteratorMessageCree.hasNext());

        assertEquals("Le fire de terminee emission appelé plus de 2 fois", 1, emissionATerminee);
        assertEquals("Le fire de emission commence appelé plus de 2 fois", 1, emissionCommence);	

        logger.info("End testPlusRienAEnvoyer");
    }

    /**
     * After the queue is drained, a direct send of "ABCDEF" must produce exactly one test
     * telegram: the raw text when isTestV2 is true, otherwise wrapped as "?ABCDEFT", the same
     * wrapping gimeMessageDuLot applies.
     */
    public void testDemandeEnvoieMessage() throws InterruptedException, EmissionException {

        logger.info("Start testDemandeEnvoieMessage");

        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        attendreListeNonVide();
        attendreListesVides();

        lotEnvoye = false;
        // No urgent message may be waiting before the request, so the telegram seen afterwards
        // comes from demandeEnvoieMessage.
        assertFalse(listeEmissionEnCoursMockMgr.hasUrgentMessage());

        emissionMessageMgr.demandeEnvoieMessage(familleFirmwareEtiquette, "ABCDEF");

        // Fails after about 10 s if the transmitter mock never reports a sent batch.
        attendreLotEnvoye();
        
        List<List<byte[]>> listLotDeMessage = 
            emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        
        logMessageEmis(listLotDeMessage);

        // le télégramme attendu dépend du format des messages testé
        if (isTestV2()) {
            assertMessage(listLotDeMessage, "ABCDEF".getBytes());
        } else {
            assertMessage(listLotDeMessage, "?ABCDEFT".getBytes());
        }

        logger.info("End testDemandeEnvoieMessage");
    }

    /**
     * False means expected telegrams are wrapped as "?" + value + "T" with ':' removed; subclasses
     * return true when telegrams are expected exactly as built.
     */
    protected boolean isTestV2() {
        return false;
    }

    /**
     * Three rounds on the reliability flag reported in send events: the day-repeat state says
     * reliable, so the flag must be true; it says unreliable, so the flag must be false; the
     * emission is created unreliable while the state says reliable, so the flag must stay false.
     */
    public void testDayRepeat() throws Exception {
        logger.info("Start testDayRepeat");

        // test 1
        MockDayRepeatState dayRepeatStateMgr = (MockDayRepeatState) emissionMessageMgr
                .getDayRepeatStateMgr();
        dayRepeatStateMgr.setEmissionFiable(true);
        // The same instance is set again after its flag is switched, before the round is
        // triggered.
        emissionMessageMgr.setDayRepeatStateMgr(dayRepeatStateMgr);
        emissionATerminee = 0;
        mapEmission.clear();

        AbstractEmissionMessage emission = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        attendreFinLotEnvoye(1);
        attendreListesVides();

        // L'emission doit passer en fiable
        assertEquals(true, emissionFiable);

        // test 2
        dayRepeatStateMgr.setEmissionFiable(false);
        emissionMessageMgr.setDayRepeatStateMgr(dayRepeatStateMgr);
        emissionATerminee = 0;

        mapEmission.clear();

        AbstractEmissionMessage emission2 = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission2);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission2);
        lotEnvoye = false;
        // Reset because the first round already counted one batch end; without it,
        // attendreFinLotEnvoye(1) would return at once.
        compteurDeFinDeLot = 0;

        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        attendreFinLotEnvoye(1);
        attendreListesVides();

        // L'emission doit rester non fiable
        attendreEmissionFiable(false);
        assertEquals(false, emissionFiable);

        // test 3 nouvelle émission déjà non fiable
        emissionFiable = false;
        dayRepeatStateMgr.setEmissionFiable(true);
        emissionMessageMgr.setDayRepeatStateMgr(dayRepeatStateMgr);
        emissionATerminee = 0;

        mapEmission.clear();

        AbstractEmissionMessage emission3 = createEmission(1, false, dateDeCreationEtiquette);
        // This emission is marked unreliable before it is queued, unlike the two earlier ones.
        emission3.setEmissionFiable(false);
        putEmission(emission3);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission3);

        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        attendreListeNonVide();
        attendreListesVides();

        // L'emission doit rester non fiable
        assertEquals(false, emissionFiable);

        logger.info("End testDayRepeat");
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and never fails on timeout; the caller's
     * assertion does the check.
     */
    private void attendreEmissionFiable(boolean waitingState) {
        int count = 0;
        for (count = 0; (count < 100) && (emissionFiable != waitingState); count++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                logger.warn("", e);
            }
        }
    }

    /**
     * Installs a template manager holding one template for the family, V2 under mode 1, G4 under
     * mode 2 and the others under mode 0, requests page 1, and expects a single test telegram
     * "PAGE#1" in the V2 format or "PATGET#1T" otherwise.
     */
    public void testDemandeChangementPage() throws InterruptedException,
            EmissionException, ContextException, TemplateException {

        logger.info("Start testDemandeChangementPage");

        Thread.sleep(100);

        MockTemplateMgr templateMgr;

        // G4 labels need the G4 variant of the template manager mock.
        if (EnumFamilleFirmwareEtiquette.G4.equals(familleFirmwareEtiquette)) {
                templateMgr = new MockTemplateMgrG4();
        } else {
                templateMgr = new MockTemplateMgr();
        }

        HashMap<Integer, TemplateEtiquette> templateEtiquetteMap = new HashMap<Integer, TemplateEtiquette>();

        TemplateEtiquette templateEtiquette;

        switch (familleFirmwareEtiquette) {
        case V2:
                templateEtiquette = new TemplateEtiquette(Integer.valueOf(1), "V3STDb");
                break;
        case V4:
                templateEtiquette = new TemplateEtiquette(Integer.valueOf(0), "X4Num");
                break;
        case G4:
                templateEtiquette = new TemplateEtiquette(Integer.valueOf(2), "G4_Family_BigScreen_RGBW_V1");
                break;
        default:
                templateEtiquette = new TemplateEtiquette(Integer.valueOf(0), "X4Num");
                break;
        }

        // The map key is the template's mode number, which is 1 for V2, 2 for G4 and 0 otherwise.
        templateEtiquetteMap.put(templateEtiquette.getNumeroModeEtiquette(), templateEtiquette);
        templateMgr.setListeTemplateEtiquette(templateEtiquetteMap);

        // The helper is set process-wide, which is why it is set back to null at the end of the
        // test.
        ShelfLabelConfigurationHelper.setTemplateMgr(templateMgr);

        lotEnvoye = false;
        assertFalse(listeEmissionEnCoursMockMgr.hasUrgentMessage());

        emissionMessageMgr.demandeChangementPage(1, Long.MAX_VALUE);

        attendreLotEnvoye();

        List<List<byte[]>> listLotDeMessage = emetteurMockMgr
                .getAndRemoveListDeLotDeMessage();

        logMessageEmis(listLotDeMessage);

        // le télégramme attendu dépend du format des messages testé
        if (isTestV2()) {
                assertMessage(listLotDeMessage, "PAGE#1".getBytes());
        } else {
                assertMessage(listLotDeMessage, "PATGET#1T".getBytes());
        }

        // Clears the templates and the helper so later tests do not see this template manager.
        templateMgr.setListeTemplateEtiquette(null);

        ShelfLabelConfigurationHelper.setTemplateMgr(null);

        logger.info("End testDemandeChangementPage");
    }
    
    /**
     * Polls up to 200 times at 50 ms, about 10 s; on timeout it fails with the manager's pending
     * and total counts, which stay at -1 if reading them throws, and its stopped state.
     */
    private void attendreLotEnvoye() {
        int count = 0;
        for (count = 0; (count < 200) && !lotEnvoye; count++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                logger.warn("", e);
            }
        }
        if (!lotEnvoye) {
            int pendingEmission = -1;
            int numberTotalEmission = -1;
            try {
                pendingEmission = emissionMessageMgr.gimeEmissionCountAndTime().getPendingEmissionCount();
                numberTotalEmission = emissionMessageMgr.gimeEmissionCountAndTime().getTotalEmissionCount();
            } catch (EmissionException e) {
                // traitement volontairement vide
                
            }
            fail("Le lot n'a pas été envoyé. emissionCours=" + pendingEmission
                        + " emissionAttente=" + numberTotalEmission + 
                        " arrete=" + emissionMessageMgr.gimeMessageEmissonServiceStopped());
        }
        
    }
    
    /**
     * Three single-message emissions sharing one creation date, with a batch limit of 10, must go
     * out as one batch of 3 test messages with one begin and one end event, the first matching the
     * first message created.
     */
    public void testSansRuptureSurDateDeCreation() throws EmissionException {

        logger.info("Start testSansRuptureSurDateDeCreation");

        // A limit of 10 keeps the batch size limit from splitting these three messages.
        emetteurMockMgr.setNombreDeMessageMaxParLot(10);
        mapEmission.clear();
        AbstractEmissionMessage emission = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emission = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emission = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission);
        listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);

        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        lotEnvoye = false;
        attendreFinLotEnvoye(1);
        attendreListesVides();

        assertEquals("doit avoir notifié 1 début de lot", 1, compteurDeDebutLot);
        assertEquals("doit avoir notifié 1 fin de lot", 1, compteurDeFinDeLot);
        
        List<List<byte[]>> listLotDeMessage = emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        for (List<byte[]> listMessageEmetteur : listLotDeMessage) {
                for (byte[] messagePourEmetteur : listMessageEmetteur) {
                        logger.info("MessagePour Emetteur:" + new String(messagePourEmetteur));
                }
                logger.info("----------------------");
        }

        assertEquals("1 lot de messages attendus", 1, listLotDeMessage.size());

        Iterator<List<byte[]>> iteratorLotDeMessages = listLotDeMessage.iterator();
        Iterator<Message> iteratorMessageCree = listeMessagesCree.iterator();

        assertTrue("1er lot doit exister", iteratorLotDeMessages.hasNext());
        List<byte[]> listMessage = iteratorLotDeMessages.next();
        List<byte[]> listMessagesCleaned = suppressEmptyMessage(listMessage);
        Iterator<byte[]> iteratorMessagesDuLot = listMessagesCleaned.iterator();

        assertEquals("3 messages attendus pour 1er lot", 3, listMessagesCleaned.size());

        assertTrue("doit avoir 1er message créé", iteratorMessageCree.hasNext());
        assertTrue("1er lot doit avoir 1er message", iteratorMessagesDuLot
                .hasNext());
        assertEquals("1er message envoyé du 1er lot doit être 1er crée",
                gimeMessageDuLot(iteratorMessageCree.next()), nextMessageDuLot(iteratorMessagesDuLot));
    }

    /**
     * A second emission with the same id replaces the first in the map.
     */
    protected void putEmission(AbstractEmissionMessage emission) {

        mapEmission.put(emission.gimeId(), emission);
    }

    /**
     * Test le retrait de toutes les emission en cours.
     */
    public void testRetirerToutesLesEmissionsEnCours()
            throws EmissionException {
        logger.info("Start testRetirerToutesLesEmissionsEnCours");

        AbstractEmissionMessage emissionMessage;

        switch (familleFirmwareEtiquette) {
        case V2:
        case V4:
                emissionMessage = createEmission(2, false, dateDeCreationEtiquette);
                break;
        case G4:
                // plus simple de créé la transfer object manuellement
                emissionMessage = new EmissionMessageG4("hjhkjh");

                // The G4 emission gets a fixed type, data length, fast and slow transmission times
                // and a single pending message.
                emissionMessage.setIdentiantTypeEtiquette("G4_Family_BigScreen_RGBW_V1");
                emissionMessage.setDataLength(100);
                emissionMessage.setFastTransmissionTime(100L);
                emissionMessage.setSlowTransmissionTime(100L);

                Message message = new Message(familleFirmwareEtiquette, "jkjl".getBytes(),
                        10, 10, 10, 10, false);

                IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();

                emissionMessage.setMessageEnAttente(message);

                Etiquette etiquette = new Etiquette(identiteEtiquette, new FonctionnementEtiquette());

                etiquette.getFonctionnementEtiquette().setIdentifiantTypeEtiquette("G4_Family_BigScreen_RGBW_V1");
                emissionMessage.setEtiquetteFinalState(etiquette);
                break;

        default:
                throw new RuntimeException("familleFirmwareEtiquette "
                        + familleFirmwareEtiquette + " not supported !!!");
        }
        
        // Bypasses the pending list; the manager was given the supplier from the same
        // ServiceLocator lookup in setUp and is expected to see this emission.
        ServiceLocator.gimeEmissionSupplier().addSendingEmission(emissionMessage);

        // Le nombre d'emission en cours doit être de 1
        assertEquals("The number of sending emission message is not the one awaited",
                1, 
                emissionMessageMgr.gimeEmissionCountAndTime().getTotalEmissionCount());
        
        assertEquals("Because of mocks The transmission time should be = 0",
                        0L,
                        emissionMessageMgr.gimeEmissionCountAndTime().getTransmissionTime());
        
        // On stoppe l'émission
	emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
	emissionMessageMgr.retirerToutesLesEmissionsEnCours();
	// On redémarre l'émission
	emissionMessageMgr.demarrerService(EnumEmissionMessageStartCause.AUTO_START);

        // Le nombre d'emission en cours doit être de 0
        assertEquals("The number of sending emission message is not "
                + "the one expected", 
                0,
                emissionMessageMgr.gimeEmissionCountAndTime().getTotalEmissionCount());
        
    }

    /**
     * Wraps raw batch bytes as a non-collective EN_EMISSION message of the test's family, with the
     * same zero and null fields gimeMessageDuLot uses.
     */
    protected Message nextMessageDuLot(Iterator<byte[]> iteratorMessagesDuLot) {
        byte[] next = iteratorMessagesDuLot.next();
        return new Message(this.familleFirmwareEtiquette, false, EnumEtatMessage.EN_EMISSION, 
                next, 
                0, 0, 0, 0, null, 0);
    }

    /**
     * Expected wire form: for value "0000000000001:0" outside V2, "?" and "T" are added and ':'
     * removed, giving "?00000000000010T"; with isTestV2 true the value is kept as is.
     */
    protected Message gimeMessageDuLot(Message message) {
        String value = new String(message.getValeur());
        if (!isTestV2()) {
            value = ("?" + new String(message.getValeur()) + "T").replace(":",
                    "");
        }
        return new Message(message.getFamilleFirmwareEtiquette(), false, 
                message.getEtatMessage(), 
                value.getBytes(),
                0, 0, 0, 0,
                null, 0);
    }

    /**
     * Collecte tous les messages et ne retient que les messages pour l'écran.
     * 
     * @param listLotDeMessage
     * @param messageBytes
     */
    private void assertMessage(List<List<byte[]>> listLotDeMessage,
                               byte[] messageBytes) {
        // Collects the test telegrams of every batch in order; exactly one must exist and it must
        // equal messageBytes as text.
        Deque<byte[]> deque = new LinkedList<byte[]>();
        for (List<byte[]> lot : listLotDeMessage) {
            for (byte[] messagePourEmetteur : lot) {
                if (isMessageNotForShelfLabel(messagePourEmetteur)) {
                    deque.addLast(messagePourEmetteur);
                }
            }
        }
        
        assertEquals(deque.toString(), 1, deque.size());
        
        byte[] messageEmvoye = deque.getFirst();
        assertEquals(new String(messageBytes), new String(messageEmvoye));
    }
    
    /**
     * Builds the dump only when DEBUG is on, numbering batches and messages from 1.
     */
    private void logMessageEmis(List<List<byte[]>> listLotDeMessage) {
        if (logger.isDebugEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            int compteurLot = 1;
            for (List<byte[]> lot : listLotDeMessage) {
                stringBuilder.append("lot #");
                stringBuilder.append(compteurLot);
                stringBuilder.append('\n');
                int compteurMessage = 1;
                for (byte[] messagePourEmetteur : lot) {
                    stringBuilder.append("message #");
                    stringBuilder.append(compteurMessage);
                    stringBuilder.append('\n');
                    stringBuilder.append(new String(messagePourEmetteur));
                    ++compteurMessage;
                }
                ++compteurLot;
            }
            logger.debug(stringBuilder.toString());
        }
    }

    /**
     * Polls up to 50 times at 25 ms, about 1.25 s, until the pending list is not empty; it returns
     * without failing if that never happens.
     */
    private void attendreListeNonVide() {
        int count = 0;
        while ((count++ < 50) && (listeEmissionEnAttenteMockMgr.isEmpty())) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                logger.warn("error", e);
            }
        }
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s, with no failure on timeout. maxLot is the number
     * of batch ends expected since compteurDeFinDeLot was last reset.
     */
    protected void attendreFinLotEnvoye(int maxLot) {
        int count = 0;
        // The post-increment compares before adding, so the loop sleeps at most 200 times; for
        // testEnvoi, maxLot 5 returns on the fifth batch end.
        while ((count++ < 200) && (compteurDeFinDeLot < maxLot)) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                logger.warn("error", e);
            }
        }
    }

    /**
     * Polls every 100 ms, up to 50 times (about 5 s), until both lists are empty or a severe error
     * is seen; it returns at once if both are already empty.
     */
    protected void attendreListesVides() {
        int comptageTemps;
        for (comptageTemps = 0; (erreurGrave == false)
                && (comptageTemps < 50)
                && ((listeEmissionEnAttenteMockMgr.isEmpty() == false) || (listeEmissionEnCoursMockMgr.isEmpty() == false)); comptageTemps++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.error("", e);
            }
        }
        // Reaching 50 polls fails with the pending size, the number still to send and the pending
        // list contents.
        if (comptageTemps >= 50) {
            fail("timeout sur envoi:" + listeEmissionEnAttenteMockMgr.size() + "|"
                    + listeEmissionEnCoursMockMgr.gimeNumberOfEmissionToSend() + "listeAttente:"
                    + listeEmissionEnAttenteMockMgr.toString());
        }
        // A severe error ends the wait early and fails with its cause, even when the lists are not
        // yet empty.
        if (erreurGrave) {
            logger.fatal("erreur grave", throwable);
            fail("erreur grave dans emission message manager " + throwable);
        }
    }

    /**
     * Builds an emission of the test's own firmware family.
     */
    protected AbstractEmissionMessage createEmission(int nombreDeMessage, boolean collectif, Date pDateDeCreationEtiquette) throws EmissionException {
        return createEmission(familleFirmwareEtiquette, nombreDeMessage, collectif, pDateDeCreationEtiquette);
    }
    
    /**
     * Returns a new list in the same order, leaving the captured batch untouched.
     */
    protected List<byte[]> suppressEmptyMessage(List<byte[]> listeDeMessage) {
        List<byte[]> listeDeMessageCleaner = new ArrayList<byte[]>();
        for (byte[] message : listeDeMessage) {
            if (isMessageNotForShelfLabel(message)) {
                listeDeMessageCleaner.add(message);
            }
        }
        return listeDeMessageCleaner;
    }

    /**
     * Returns true for telegrams to keep: non-empty and containing none of the listed patterns.
     * Values built by createEmission contain only digits and ':', plus '?' and 'T' once wrapped,
     * so they always pass.
     */
    private boolean isMessageNotForShelfLabel(byte[] message) {
        String messageString = new String(message);
        return message.length != 0 &&
        messageString.contains("A32") == false &&
        messageString.contains("?000000000000000000A114T") == false &&
        messageString.contains("PPPPPPPP") == false &&
        messageString.contains("DD665555DD665555") == false &&
        messageString.contains("CP555") == false &&
        messageString.contains("P5555DD665555DD665555") == false &&
        messageString.contains("SU") == false;
    }

    /**
     * Each call takes the next emissionCompte as label address and the next messageCompte values
     * as message suffixes; the first emission of a test with 2 messages yields "0000000000001:0"
     * and "0000000000001:1". Only the first message of a collective emission is flagged
     * collective.
     */
    private AbstractEmissionMessage createEmission(EnumFamilleFirmwareEtiquette pFamilleFirmwareEtiquette,
                                                   int nombreDeMessage, boolean collectif, Date pDateDeCreationEtiquette) throws EmissionException {

        AbstractEmission emission = HelperTestEmission
                .newEmission(pFamilleFirmwareEtiquette);

        Etiquette etiquette = new Etiquette();
        IdentiteEtiquette identite = new IdentiteEtiquette();
        // "%013d" pads the counter with zeros to 13 digits, so 12 becomes "0000000000012".
        identite.setAdresseLongue(String.format("%013d", ++emissionCompte));
        // Same store code as the CodeMagasinMgrImpl given to the manager in setUp.
        identite.setCodeMagasin("123");
        etiquette.setIdentiteEtiquette(identite);
        etiquette.setDateDeCreation(pDateDeCreationEtiquette);
        FonctionnementEtiquette fonctionnementEtiquette = new FonctionnementEtiquette();
        // The label takes its type from the emission that HelperTestEmission built for the family.
        fonctionnementEtiquette.setIdentifiantTypeEtiquette(emission.getIdentifiantTypeEtiquette());
        etiquette.setFonctionnementEtiquette(fonctionnementEtiquette);
        ContrainteEmission contrainte = new ContrainteEmission(null, emissionCompte);

        // The emission is created before its messages are attached below.
        emission.creer(null, etiquette, contrainte);

        Message[] messages = new Message[nombreDeMessage];
        for (int index = 0; index < nombreDeMessage; index++) {
            int nValeur = messageCompte++;
            String valeur = identite.getAdresseLongue() + ":" + nValeur;
            Message message = new Message(pFamilleFirmwareEtiquette, valeur.getBytes(), 0, 0, 0, 0,
                    index == 0 && collectif);
            messages[index] = message;
            // Recorded in creation order; tests later match this order against the transmitter's
            // batches.
            listeMessagesCree.add(message);
        }
        // la conversion est toujours possible puisque on a créé le bon type.
        ((AbstractEmissionMessage)emission).setMessageEnAttente(messages);

        return (AbstractEmissionMessage) emission;
    }

    /**
     * isAssignableFrom also accepts subclasses of these eight event types, but perform matches
     * most of them by exact class.
     */
    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {
        return EventDebutDeLotEmission.class.isAssignableFrom(clazz)
                || EventFinDeLotEmission.class.isAssignableFrom(clazz)
                || EventEmisionEnvoyee.class.isAssignableFrom(clazz)
                || EventEmissionCommence.class.isAssignableFrom(clazz)
                || EventEmisionPasseEnEnvoie.class.isAssignableFrom(clazz)
                || EventThrowable.class.isAssignableFrom(clazz)
                || EventEmetteurThrowable.class.isAssignableFrom(clazz)
                || EventToutesEmissionTerminees.class.isAssignableFrom(clazz);
    }

    /**
     * During teardown events are only logged. Both send events update the reliability flag; a
     * throwable event whose cause is exactly ConnexionException is only logged, while any other
     * cause is recorded as a severe error that fails the next attendreListesVides.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void perform(SesEventObject event) {
        final Class<? extends SesEventObject> eventClass = event.getClass();
        logger.info("Event Type:" + event.getEventType());

        // ne gérer que si le service n'essaie pas de s'arreter
        if (!startTearDown) {

            // Exact class comparison, so a subclass of a supported event that is not an
            // EventThrowable ends in the IllegalStateException below.
            if (eventClass == EventDebutDeLotEmission.class) {
                debutDeLotEmission();
            } else if (eventClass == EventFinDeLotEmission.class) {
                finDeLotEmission();
            } else if (eventClass == EventEmisionEnvoyee.class) {
                emissionEnvoyee(((EventEmisionEnvoyee) event).getEmissionTO());
            } else if (eventClass == EventEmisionPasseEnEnvoie.class) {
                emissionEnvoyee(((EventEmisionPasseEnEnvoie) event)
                        .getEmissionTO());
            } else if (event instanceof EventThrowable) {
                final Throwable aThrowable = ((EventThrowable) event).getThrowable();
                // Exact class check: a subclass of ConnexionException counts as a severe error.
                if (aThrowable.getClass() == ConnexionException.class) {
                    erreurConnexion((ConnexionException) aThrowable);
                } else {
                    erreurGrave(aThrowable);
                }
            } else if (eventClass == EventEmetteurThrowable.class) {
                final EventEmetteurThrowable eventEmetteurThrowable = (EventEmetteurThrowable) event;
                erreurEmission(eventEmetteurThrowable.getThrowable(),
                        eventEmetteurThrowable.getEtatEmetteur());
            } else if (eventClass == EventEmissionCommence.class) {
                emissionCommence++;
            } else if (eventClass == EventToutesEmissionTerminees.class) {
            	logger.info("EventToutesEmissionTerminees");
                emissionATerminee++;
            } else {
                throw new IllegalStateException("Ce fire n'est pas supporté");
            }
        }

        logger.info("end of Event Type:" + event.getEventType());
    }

    /**
     * Called from perform on the bus thread; tests read the counter after polling.
     */
    public void debutDeLotEmission() {
        logger.info("début de lot d'émission");
        compteurDeDebutLot++;
    }

    public void finDeLotEmission() {
        logger.info("fin de lot d'émission");
        compteurDeFinDeLot++;
    }

    /**
     * The last event received wins, so testDayRepeat sees the flag of the most recent send.
     */
    public void emissionEnvoyee(EmissionTO emission) {
        logger.info("émission envoyée\n" + emission);
        emissionFiable = emission.isEmissionFiable();
    }

    /**
     * Only logs; perform sends EventEmisionPasseEnEnvoie to emissionEnvoyee rather than here.
     */
    public void passeEnEmission(AbstractEmissionMessage emission) {
        logger.info("émissionen cours\n" + emission);

    }

    /**
     * Connection errors are only logged and do not fail the test.
     */
    public void erreurConnexion(ConnexionException exception) {
        logger.info("erreurConnexion", exception);

    }

    /**
     * Transmitter errors are only logged along with the transmitter state.
     */
    public void erreurEmission(Throwable pThrowable,
            IEtatEmetteurTO etatEmetteur) {
        logger.info("erreurEmetteur\n" + etatEmetteur, pThrowable);

    }

    /**
     * The cause is stored with the flag so that attendreListesVides can report it.
     */
    public void erreurGrave(Throwable pThrowable) {
        erreurGrave = true;
        throwable = pThrowable;
        logger.fatal("erreurGrave", pThrowable);

    }

    /**
     * Only sets the flag that attendreLotEnvoye polls; tests must set it back to false before each
     * send.
     */
    @Override
    public void lotEnvoye() {
        lotEnvoye = true;
        logger.info("lot envoyé");
    }

    /**
     * Manager start, stop and transmission callbacks are left empty; the tests follow the bus
     * events instead.
     */
    @Override
    public void messageTransmissionServiceStarted(EnumEmissionMessageStartCause startCause) {
    }

    @Override
    public void messageTransmissionServiceStopped(EnumEmissionMessageStopCause stopCause, 
	    Throwable throwableCause) {
    }

    @Override
    public void messageTransmissionBegin() {

    }

    @Override
    public void messageTransmissionEnd() {

    }
}
