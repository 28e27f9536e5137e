/*
 * Exercises the emission message manager with X4 awaiting and sending lists and a selective
 * wake-up emission supplier, against a mock transmitter that records each sent batch as a list of
 * byte arrays. setUp wires the manager, supplier, list managers, DAOs and mock transmitter
 * together and starts them. Each test queues emissions in the awaiting list, triggers sending,
 * then polls until enough end-of-batch events have arrived. Bus events reach perform, which
 * updates the counters the tests assert on, and recorded batches are filtered before their message
 * counts are checked against the shelf labels grouped into each batch.
 */
package com.daldetro.test.emissionmessage.service.impl;

import allemission.ServiceLocator;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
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
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.codemagasin.CodeMagasinMgrImpl;
import com.daldetro.configuration.test.service.configuration.dayrepeat.MockDayRepeatState;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.entite.list.AbstractAwaitingEmissionList;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.impl.AwaitingEmissionListGroupMgr;
import com.daldetro.emission.service.impl.AwaitingEmissionMessageX4ListMgrImpl;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrListener;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionmessage.service.impl.TransmissionAdapter;
import com.daldetro.emissionmessage.v4.service.impl.SendingEmissionListX4MgrImpl;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.impl.AwaitingEmissionX4ListDAOJoafipImpl;
import com.daldetro.emissionpersistence.impl.IEmissionPersistenceJoafipMgr;
import com.daldetro.emissionpersistence.impl.InjectedMessageListX4DAOJoafipImpl;
import com.daldetro.emissionpersistence.impl.SendingEmissionX4ListDAOJoafipImpl;
import com.daldetro.emissionpersistence.impl.SentEmissionG4ListDAOJoafipImpl;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.peripherique.emetteur.mock.service.impl.IEmetteurMockListener;
import com.daldetro.test.emission.entite.HelperTestEmission;
import com.daldetro.test.emission.service.impl.MockEmissionSupplierImplForSelectiveWakeUpStrategy;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Acts as bus listener, mock transmitter listener and manager listener, so notifications from the
 * stack under test come back to this object.
 */
public class TestEmissionMessageMgrImplForX4Strategy extends AbstractTest
        implements IBusEventListener, IEmetteurMockListener, IEmissionMessageMgrListener {

    private final Logger logger = Logger.getLogger(this.getClass());

    /**
     * Set first in tearDown; while true, perform ignores every event so shutdown notifications
     * leave the counters alone.
     */
    private boolean startTearDown = false;

    /**
     * Per-batch message cap given to the mock transmitter, well above the message counts the tests
     * assert for any batch.
     */
    private final static int NOMBRE_MESSAGE_PAR_LOT = 1000;

    private EmissionMessageMgrTestImpl emissionMessageMgr;

    private MockEmissionSupplierImplForSelectiveWakeUpStrategy emissionSupplier;
    private AwaitingEmissionMessageX4ListMgrImpl awaitingEmissionMessageX4ListMgrImpl;
    private SendingEmissionListX4MgrImpl sendingEmissionListX4MgrImpl;
    private IEmissionPersistenceJoafipMgr emissionPersistenceMgr;
    private EmetteurMockMgr emetteurMockMgr;
    /**
     * Running counter over all created messages; its value ends each message payload, so payloads
     * stay distinct across emissions within a test.
     */
    private int messageCompte;

    /**
     * Incremented before each emission is built; the new value becomes the 13-digit long address
     * and the constraint's second argument.
     */
    private int emissionCompte;

    private List<Message> listeMessagesCree; //liste des messages créés pour le test

    /**
     compte le nombre de démarrage de lot de message
     */
    private int compteurDeDebutLot;

    /**
     compte le nombre de fin de lot de message
     */
    private volatile int compteurDeFinDeLot;

    /**
     * Emissions created by the tests, keyed by id; each test clears it before queuing.
     */
    private final Map<String, AbstractEmissionMessage> mapEmission = new HashMap<>();
    /**
     * Counts EventToutesEmissionTerminees events received outside teardown; reset in setUp.
     */
    private int emissionATerminee;
    /**
     * Counts EventEmissionCommence events received outside teardown; reset at the end of setUp.
     */
    private int emissionCommence;

    private IEtiquetteConfigurationTO etiquetteConfiguration;

    private IEmissionTransactionMgr transactionMgr;
    private Date dateDeCreationEtiquette;
    /**
     * Set to V4 in setUp and used for the transmission mock, the manager's priority list and every
     * emission createEmission builds.
     */
    private transient EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

    /**
     * Rebuilds the whole stack for each test: empties the runtime directory, loads the listed
     * Spring contexts, then wires and starts the components and resets all counters.
     */
    @Override
    protected void setUp() throws Exception {

        super.setUp();
        startTearDown = false;
        logger.setLevel(Level.INFO);
        logger.debug("start setup");

        // Files left by an earlier run are removed before persistence is started further down.
        FileUtil.deleteAll("runtime", 10, 1000);
        FileUtil.mkdirsOrDeleteIfFile("runtime");

        ServiceLocator.addXMLApplicationContext(new String[]{
                "ctx/emetteur/emission-list-manager.xml",
                "test/core/test-etiquette-manager-mock.xml",
                "ctx/emetteur/emission-context.xml",
                "ctx/glyphmanager/application-context-glyphmanager.xml",
                "ctx/symbologymanager/application-context-symbology-manager.xml",
                "ctx/commun/application-context-commun.xml",
                "ctx/shelf_label/application-context-g4_shelf_label-manager.xml",
                "ctx/emetteur/emission-persistence-std-context.xml",
                "ctx/emetteur/emission-persistance-dao-context.xml",
                "test/ctx/test-emetteur-placeholder.xml",
                "test/ctx/test-createur-message-mock.xml",
                "test/ctx/etiquette-mgr-context.xml",
                "test/ctx/test-transmission-system-mock.xml",
                "test/ctx/test-extern-mock-services.xml"});

        familleFirmwareEtiquette = EnumFamilleFirmwareEtiquette.V4;
        // The transmission mock for the V4 family provides the mock transmitter that records the
        // sent batches.
        TransmissionSystemMockMgr transmissionSystemMgr = ServiceLocator.gimeTransmissionSystemMockMgr(familleFirmwareEtiquette);
        MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
        // The bus is cleared before this object registers on it near the end of setUp.
        busEvent.clear();

        etiquetteConfiguration = ServiceLocator.gimeEtiquetteConfigurationTO();

        emetteurMockMgr = transmissionSystemMgr.getEmetteurMockMgr();
        emetteurMockMgr.reset();

        // Zero time per message keeps sending fast; the mock reports back to this object through
        // its mock listener.
        emetteurMockMgr.setTempsPourEnvoyerUnMessage(0);
        emetteurMockMgr.setRepertoireLogTelegramme("telegram");
        emetteurMockMgr.setNombreDeMessageMaxParLot(NOMBRE_MESSAGE_PAR_LOT);
        emetteurMockMgr.setMockListener(this);
        emetteurMockMgr.setTempsReel(false);

        transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();
        // The test subclass of the manager gets its transaction manager, the V4 priority list,
        // store code 123 and this object as listener; 123 is also the store code createEmission
        // sets on every shelf label.
        emissionMessageMgr = new EmissionMessageMgrTestImpl();
        emissionMessageMgr.setTransactionMgr(transactionMgr);
        emissionMessageMgr.setPriorityEmissionList(familleFirmwareEtiquette);
        emissionMessageMgr.setCodeMagasinMgr(new CodeMagasinMgrImpl("123"));
        emissionMessageMgr.setListener(this);

        // The supplier reads through the two group managers; the X4 list managers are added to
        // those groups further down.
        emissionSupplier = ServiceLocator.gimeEmissionSupplierForSelectiveWakeUpStrategy();
        AwaitingEmissionListGroupMgr awaitingEmissionListGroupMgr = new AwaitingEmissionListGroupMgr();
        SendingEmissionListGroupMgr sendingEmissionListGroupMgr = new SendingEmissionListGroupMgr();

        emissionSupplier.setAwaitingEmissionMgr(awaitingEmissionListGroupMgr);
        emissionSupplier.setSendingEmissionMgr(sendingEmissionListGroupMgr);
        emissionMessageMgr.setEmissionSupplier(emissionSupplier);

        // Persistence is started before the DAOs that take it as constructor argument are built.
        emissionPersistenceMgr = (IEmissionPersistenceJoafipMgr) ServiceLocator.gimeEmissonPersistenceMgr();
        emissionPersistenceMgr.demarrerService(true);

        awaitingEmissionMessageX4ListMgrImpl = new AwaitingEmissionMessageX4ListMgrImpl();
        IBasicDAO<? extends AbstractAwaitingEmissionList> awaitingEmissionX4ListDAOJoafipImpl = new AwaitingEmissionX4ListDAOJoafipImpl(emissionPersistenceMgr);
        awaitingEmissionMessageX4ListMgrImpl.setEmissionDAO(awaitingEmissionX4ListDAOJoafipImpl);
        awaitingEmissionMessageX4ListMgrImpl.setBusEvent(busEvent);
        // The awaiting list manager is initialised with the label configuration here and started
        // only at the end of setUp.
        awaitingEmissionMessageX4ListMgrImpl.initialize(etiquetteConfiguration);

        sendingEmissionListX4MgrImpl = new SendingEmissionListX4MgrImpl();
        IBasicDAO<? extends SendingEmissionList> sendingEmissionX4ListDAOJoafipImpl = new SendingEmissionX4ListDAOJoafipImpl(emissionPersistenceMgr);
        sendingEmissionListX4MgrImpl.setSendingEmissionDAO(sendingEmissionX4ListDAOJoafipImpl);

        IBasicDAO<? extends SentEmissionList> sentEmissionG4ListDAOJoafipImpl = new SentEmissionG4ListDAOJoafipImpl(emissionPersistenceMgr);
        sendingEmissionListX4MgrImpl.setSentEmissionDAO(sentEmissionG4ListDAOJoafipImpl);
        sendingEmissionListX4MgrImpl.setInjectedMessageListDAO(new InjectedMessageListX4DAOJoafipImpl(emissionPersistenceMgr));
        sendingEmissionListX4MgrImpl.setBusEvent(busEvent);

        // Registering the X4 managers in the groups is what links the supplier to the lists the
        // tests fill.
        awaitingEmissionListGroupMgr.addAwaitingEmissionListMgr(awaitingEmissionMessageX4ListMgrImpl);
        sendingEmissionListGroupMgr.addSendingEmissionListMgr(sendingEmissionListX4MgrImpl);

        emissionMessageMgr.setBusEvent(busEvent);
        TransmissionAdapter transmissionAdapter=new TransmissionAdapter();
        transmissionAdapter.setTransmissionSystemMgr(transmissionSystemMgr);
        // The manager reaches the transmission mock only through this adapter.
        emissionMessageMgr.setTransmissionAdapter(transmissionAdapter);

        emissionMessageMgr.setDayRepeatStateMgr(new MockDayRepeatState());
        emissionMessageMgr.initialiserService(etiquetteConfiguration);

        // Registered after all wiring and before the services start, so start-up events already
        // reach perform.
        busEvent.addListener(this);
        emissionATerminee = 0;

        // Start order is transmission system, then manager, then both lists; the counters are
        // reset only after these calls, so counts from start-up events are wiped.
        transmissionSystemMgr.demarrerService();
        emissionMessageMgr.demarrerService(EnumEmissionMessageStartCause.AUTO_START);
        awaitingEmissionMessageX4ListMgrImpl.startService();
        sendingEmissionListX4MgrImpl.startService();

        messageCompte = 0;
        emissionCompte = 0;
        listeMessagesCree = new LinkedList<>();
        compteurDeDebutLot = 0;
        compteurDeFinDeLot = 0;
        emissionCommence=0;

        // One creation date shared by every shelf label built during the test.
        dateDeCreationEtiquette = new Date();

        logger.debug("end setup");
    }


    /**
     * Shuts the stack down in roughly reverse order, logging rather than failing on each stop
     * error so the later steps still run.
     */
    @Override
    protected void tearDown() throws Exception {

        // Set before any stop call so perform drops events fired while services shut down.
        startTearDown = true;
        logger.debug("start teardown");
        awaitingEmissionMessageX4ListMgrImpl.stopService();
        sendingEmissionListX4MgrImpl.stopService();
        try {
            // Leaves the current transaction; any Throwable, not only exceptions, is logged and
            // ignored.
            transactionMgr.quitterTransactionCourante();
        } catch (Throwable transactionThrowable) {
            logger.debug("exception during tearDown, Throwable is ignore", transactionThrowable);
        }
        logger.debug("continue teardown with emissionMessageMgr=" + emissionMessageMgr);
        try {
            emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
        } catch (EmissionException e) {
            logger.debug("error is stopping emissionMessageMgr", e);
        }
        logger.debug("emetteurMockMgr" + emetteurMockMgr);
        try {
            emetteurMockMgr.arreterService();
        } catch (ConnexionException e) {
            logger.debug("error is stopping emetteurMockMgr", e);
        }

        // Detaches the listener and removes this object from the bus so the next test's new stack
        // does not call back into this instance.
        emetteurMockMgr.setListener(null);
        MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
        logger.debug("busEvent" + busEvent);
        busEvent.removeListener(this);

        // Persistence stops after the lists and the manager that use it have stopped.
        emissionPersistenceMgr.arreterService();
        // Dropping references lets the next setUp build new instances.
        emetteurMockMgr = null;
        transactionMgr = null;
        emissionMessageMgr = null;
        logger.debug("end teardown");
        try {
            super.tearDown();
        } catch (Exception e) {
            logger.debug("error is call super.teardown", e);
        }
    }

    /**
     * Four shelf labels with 3, 2, 3 and 1 messages and a limit of 4 labels per small batch fit in
     * a single batch of 3 + 2 + 3 + 1 = 9 messages.
     */
    public void testBatchCreationWithWakeUpStrategy() throws EmissionException {

        // Both the mock transmitter and the manager must be running after setUp.
        assertFalse(emetteurMockMgr.isServiceArrete());
        assertFalse(emissionMessageMgr.gimeMessageEmissonServiceStopped());

        // Vide l'emission list demarrée
        mapEmission.clear();

        // create emission
        emissionSupplier.setTestSmallBatchMaxSize(4);

        AbstractEmissionMessage emission = createEmission(3, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        emission = createEmission(2, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        emission = createEmission(3, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        emission = createEmission(1, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        //lancement de l'envoi
        logger.debug("liste emission en attente\n" + awaitingEmissionMessageX4ListMgrImpl);
        // Triggers sending of the queued emissions; the test then polls for end-of-batch events
        // instead of expecting them when this call returns.
        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        // attente d'un fin de lot
        this.attendreFinLotEnvoye(2);

        // The wait above asked for 2 ends of batch while 1 is expected, so it normally runs its
        // full 500 rounds of 25 ms; the exact counts below then show no second batch appeared in
        // that time. The getter also empties the mock's record.
        List<List<byte[]>> listLotDeMessage = emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        assertEquals("doit avoir notifié 1 débuts de lot", 1, compteurDeDebutLot);
        assertEquals("doit avoir notifié 1 fins de lot", 1, compteurDeFinDeLot);
        List<AbstractEmission> emissions = emissionMessageMgr.gimeSendingEmissionList();
        for (AbstractEmission e : emissions) {
            logger.debug("arret:\n" + e);
        }
        // Once the batch is sent, no emission may remain in the sending list.
        assertEquals("ne doit pas avoir d'émissions en cours", 0, emissions.size());
        assertEquals("1 lot de messages attendus", 1, listLotDeMessage.size());

        Iterator<List<byte[]>> iteratorLotDeMessages = listLotDeMessage.iterator();
        assertTrue("le lot doit exister", iteratorLotDeMessages.hasNext());

        List<byte[]> listeDeMessage = iteratorLotDeMessages.next();

        // Only messages kept by suppressEmptyMessage are counted; a test payload such as
        // 0000000000001:0 holds none of the markers, so all 9 stay.
        List<byte[]> listMessages = suppressEmptyMessage(listeDeMessage);

        assertEquals("9 messages attendus dans le lot", 9, listMessages.size());
    }

    /**
     * Ten shelf labels of 3 messages each, with at most 4 labels per batch, give ceil(10 / 4) = 3
     * batches of 4, 4 and 2 labels.
     */
    public void testMultipleBatchCreationWithWakeUpStrategy() throws EmissionException {

        assertFalse(emetteurMockMgr.isServiceArrete());
        assertFalse(emissionMessageMgr.gimeMessageEmissonServiceStopped());

        // Vide l'emission list demarrée
        mapEmission.clear();

        int maxBatchSize = 4;
        // create emission
        emissionSupplier.setTestSmallBatchMaxSize(maxBatchSize);

        int shelfLabelToCreateCount = 10;
        int messagePerShelfLabel = 3;
        // Dividing as double avoids integer division: 10.0 / 4.0 = 2.5, rounded up to 3.
        int numberOfCreatedBatch = (int)Math.ceil(((double)shelfLabelToCreateCount /(double)maxBatchSize));

        // Each pass builds a new shelf label with its own address, so ten distinct labels are
        // queued.
        for (int i=0; i<shelfLabelToCreateCount; i++)
        {
            AbstractEmissionMessage emission = createEmission(3, false, dateDeCreationEtiquette);
            putEmission(emission);
            awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);
        }

        //lancement de l'envoi
        logger.debug("liste emission en attente\n" + awaitingEmissionMessageX4ListMgrImpl);
        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        // attente d'un fin de lot
        this.attendreFinLotEnvoye(numberOfCreatedBatch+1);

        // The wait asked for 4 ends of batch while 3 are expected, so it runs to its limit and any
        // extra batch would show in the exact checks below.
        List<List<byte[]>> listLotDeMessage = emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        assertEquals("doit avoir notifié " + numberOfCreatedBatch + " débuts de lot", numberOfCreatedBatch, compteurDeDebutLot);
        assertEquals("doit avoir notifié " + numberOfCreatedBatch + " fins de lot", numberOfCreatedBatch, compteurDeFinDeLot);
        List<AbstractEmission> emissions = emissionMessageMgr.gimeSendingEmissionList();

        assertEquals("ne doit pas avoir d'émissions en cours", 0, emissions.size());
        assertEquals(numberOfCreatedBatch + " lot de messages attendus", numberOfCreatedBatch, listLotDeMessage.size());

        Iterator<List<byte[]>> iteratorLotDeMessages = listLotDeMessage.iterator();

        // Only the first batch is inspected: 4 labels times 3 messages = 12.
        List<byte[]> listeDeMessage = iteratorLotDeMessages.next();
        List<byte[]> listMessages = suppressEmptyMessage(listeDeMessage);

        assertEquals("12 messages attendus pour 1er lot", 12, listMessages.size());
    }

    /**
     * Polls compteurDeFinDeLot every 25 ms until it reaches maxBatchCount or 500 rounds pass,
     * about 12.5 s; on timeout it returns silently and the caller's assertions report the failure.
     */
    private void attendreFinLotEnvoye(int maxBatchCount)
    {
        int count = 0;
        // count is compared before it is incremented, so the sleep runs at most 500 times.
        while (count++ < 500 && compteurDeFinDeLot < maxBatchCount)
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the loop goes on polling.
                logger.warn("error", e);
            }
    }

        /**
         * Labels of 3, 2, 6 and 6 messages with at most 2 labels per batch give two batches: 3 + 2
         * = 5 messages, then 6 + 6 = 12.
         */
        public void testAddAllMessagesOfShelfLabelAlreadyInTheBatch() throws EmissionException {

        assertFalse(emetteurMockMgr.isServiceArrete());
        assertFalse(emissionMessageMgr.gimeMessageEmissonServiceStopped());

        // Vide l'emission list demarrée
        mapEmission.clear();

        // create emission
        emissionSupplier.setTestSmallBatchMaxSize(2);

        AbstractEmissionMessage emission = createEmission(3, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        emission = createEmission(2, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        emission = createEmission(6, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        emission = createEmission(6, false, dateDeCreationEtiquette);
        putEmission(emission);
        awaitingEmissionMessageX4ListMgrImpl.addOrReplaceEmission(emission);

        //lancement de l'envoi
        logger.debug("liste emission en attente\n" + awaitingEmissionMessageX4ListMgrImpl);
        emissionMessageMgr.performListeAttenteEnCoursNonVide();

        // attente d'un fin de lot
        this.attendreFinLotEnvoye(3);

        // The wait asked for 3 ends of batch while 2 are expected, so it runs to its limit before
        // the exact checks.
        List<List<byte[]>> listLotDeMessage = emetteurMockMgr.getAndRemoveListDeLotDeMessage();

        assertEquals("doit avoir notifié 2 débuts de lot", 2, compteurDeDebutLot);
        assertEquals("doit avoir notifié 2 fins de lot", 2, compteurDeFinDeLot);
        List<AbstractEmission> emissions = emissionMessageMgr.gimeSendingEmissionList();
        for (AbstractEmission e : emissions) {
            logger.debug("arret:\n" + e);
        }

        // Check that all the emissions have been removed from the Sending list
        assertEquals("ne doit pas avoir d'émissions en cours", 0, emissions.size());

        // Check number of batches sent
        assertEquals("2 lot de messages attendus", 2, listLotDeMessage.size());

        // First batch
        Iterator<List<byte[]>> iteratorLotDeMessages = listLotDeMessage.iterator();
        assertTrue("le lot doit exister", iteratorLotDeMessages.hasNext());

        // The first recorded batch is expected to hold the two labels queued first, hence 5
        // messages.
        List<byte[]> listeDeMessageDuPremierLot = iteratorLotDeMessages.next();
        List<byte[]> listMessagesDuPremierLot = suppressEmptyMessage(listeDeMessageDuPremierLot);

        assertEquals("5 messages attendus dans le lot", 5, listMessagesDuPremierLot.size());

        // Second batch
        assertTrue("le 2eme lot doit exister", iteratorLotDeMessages.hasNext());

        List<byte[]> listeDeMessageDuSecondLot = iteratorLotDeMessages.next();
        List<byte[]> listMessages = suppressEmptyMessage(listeDeMessageDuSecondLot);
        assertEquals("12 messages attendus dans le lot", 12, listMessages.size());

    }

    /**
     * Indexes the emission by id; a second emission with the same id replaces the first.
     */
    private void putEmission(AbstractEmissionMessage emission) {

        mapEmission.put(emission.gimeId(), emission);
    }

    /**
     * Delegates with the family chosen in setUp, V4.
     */
    private AbstractEmissionMessage createEmission(int nombreDeMessage, boolean collectif, Date creationDate)
            throws EmissionException {

        return createEmission(familleFirmwareEtiquette, nombreDeMessage, collectif, creationDate);
    }

  /**
   * Returns a new list of the messages isMessageNotForShelfLabel accepts, in their original order;
   * the input list is not changed and an empty input gives an empty list.
   */
  private List<byte[]> suppressEmptyMessage(List<byte[]> listeDeMessage){

    List<byte[]> listeDeMessageCleaner = new ArrayList<>();

    for(byte[] message: listeDeMessage){
        if (isMessageNotForShelfLabel(message)) {
            listeDeMessageCleaner.add(message);
        }
    }
    return listeDeMessageCleaner;
  }

    /**
     * Accepts a message only if it is non-empty and its text contains none of the fixed markers;
     * the bytes are decoded with the platform default charset and checked by plain substring
     * search.
     */
    private boolean isMessageNotForShelfLabel(byte messageBytes[])
    {
        String message = new String(messageBytes);
        return messageBytes.length != 0 &&
                !message.contains("A32") &&
                !message.contains("?000000000000000000A114T") &&
                !message.contains("PPPPPPPP") &&
                !message.contains("DD665555DD665555") &&
                !message.contains("CP555") &&
                !message.contains("?EEEEEEEEE") &&
                !message.contains("SU");
    }

    /**
     * Builds one emission for a new shelf label with a fresh long address, store code 123 and the
     * given creation date, then attaches nombreDeMessage messages whose payload is
     * address:counter. For the first call in a test, with three messages, the address is
     * 0000000000001 and the payloads are 0000000000001:0, 0000000000001:1 and 0000000000001:2.
     */
    private AbstractEmissionMessage createEmission(EnumFamilleFirmwareEtiquette shelfLabelFirmwareFamily, int nombreDeMessage, boolean collectif, Date creationDate)
            throws EmissionException {


        AbstractEmission emission = HelperTestEmission.newEmission(shelfLabelFirmwareFamily);

        Etiquette etiquette = new Etiquette();
        IdentiteEtiquette identite = new IdentiteEtiquette();
        // %013d zero-pads to 13 digits, so 1 becomes 0000000000001; the pre-increment makes
        // numbering start at 1 after setUp.
        identite.setAdresseLongue(String.format("%013d", ++emissionCompte));
        identite.setCodeMagasin("123");
        etiquette.setIdentiteEtiquette(identite);
        etiquette.setDateDeCreation(creationDate);
        FonctionnementEtiquette fonctionnementEtiquette = new FonctionnementEtiquette();
        // The label's type identifier is copied from the emission so both describe the same kind
        // of label.
        fonctionnementEtiquette.setIdentifiantTypeEtiquette(emission.getIdentifiantTypeEtiquette());
        etiquette.setFonctionnementEtiquette(fonctionnementEtiquette);

        // The constraint gets the same counter value as the address.
        ContrainteEmission contrainte = new ContrainteEmission(null, emissionCompte);

        emission.creer(null, etiquette, contrainte);
        Message[] messages = new Message[nombreDeMessage];
        for (int index = 0; index < nombreDeMessage; index++) {
            int nValeur = messageCompte++;
            String valeur = identite.getAdresseLongue() + ":" + nValeur;
            // Only the first message gets the last flag set, and only when collectif is true;
            // every test passes false, so all flags are false.
            Message message = new Message(shelfLabelFirmwareFamily, valeur.getBytes(), 0, 0, 0, 0, index==0 && collectif);
            messages[index] = message;
            // Every created message is also kept in listeMessagesCree.
            listeMessagesCree.add(message);
        }

        ((AbstractEmissionMessage) emission).setMessageEnAttente(messages);
        // Both casts throw ClassCastException unless the helper returned an
        // AbstractEmissionMessage for this family.
        return (AbstractEmissionMessage) emission;
    }


    /**
     * Declares the event types this listener accepts; isAssignableFrom also admits subclasses of
     * each listed type.
     */
    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {

        return EventDebutDeLotEmission.class.isAssignableFrom(clazz) ||
                EventFinDeLotEmission.class.isAssignableFrom(clazz) ||
                EventEmisionEnvoyee.class.isAssignableFrom(clazz) ||
                EventEmissionCommence.class.isAssignableFrom(clazz) ||
                EventEmisionPasseEnEnvoie.class.isAssignableFrom(clazz) ||
                EventThrowable.class.isAssignableFrom(clazz) ||
                EventEmetteurThrowable.class.isAssignableFrom(clazz) ||
                EventToutesEmissionTerminees.class.isAssignableFrom(clazz);
    }

    /**
     * Routes each event to its handler unless tearDown has begun. Most branches compare exact
     * classes, so a subclass let through by supports falls to the final else and raises
     * IllegalStateException; the EventThrowable branch uses instanceof and is tested before the
     * EventEmetteurThrowable branch.
     */
    @Override
    public void perform(SesEventObject event) {

        Class<? extends SesEventObject> eventClass = event.getClass();
        logger.debug("Event Type:" + event.getEventType());
        if (!startTearDown) {
            if (eventClass == EventDebutDeLotEmission.class) {
                debutDeLotEmission();
            } else if (eventClass == EventFinDeLotEmission.class) {
                finDeLotEmission();
            } else if (eventClass == EventEmisionEnvoyee.class) {
                emissionEnvoyee(((EventEmisionEnvoyee) event).getEmissionTO());
            } else if (eventClass == EventEmisionPasseEnEnvoie.class) {
                // A pass-to-sending event is handled like a sent event and only logs the emission.
                emissionEnvoyee(((EventEmisionPasseEnEnvoie) event).getEmissionTO());
            } else if (event instanceof EventThrowable) {
                Throwable eventThrowable = ((EventThrowable) event).getThrowable();
                // Only an exception whose class is exactly ConnexionException goes to
                // erreurConnexion at debug level; any other throwable, a ConnexionException
                // subclass included, goes to erreurGrave and is logged as fatal.
                if (eventThrowable.getClass() == ConnexionException.class)
                    erreurConnexion((ConnexionException) eventThrowable);
                else
                    erreurGrave(eventThrowable);
            } else if (eventClass == EventEmetteurThrowable.class) {
                EventEmetteurThrowable eventEmetteurThrowable = (EventEmetteurThrowable) event;
                erreurEmission(eventEmetteurThrowable.getThrowable(), eventEmetteurThrowable.getEtatEmetteur());
            } else if (eventClass == EventEmissionCommence.class) {
                emissionCommence++;
            } else if (eventClass == EventToutesEmissionTerminees.class) {
                logger.debug("EventToutesEmissionTerminees");
                emissionATerminee++;
            } else
                throw new IllegalStateException("Ce fire n'est pas supporté");
        }
        // This closing log runs even for events dropped during teardown.
        logger.debug("end of Event Type:" + event.getEventType());
    }

    /**
     * Counts batch starts; each test requires the total to equal its expected number of batches.
     */
    public void debutDeLotEmission() {

        logger.debug("début de lot d'émission");
        compteurDeDebutLot++;
    }

    /**
     * Counts batch ends; attendreFinLotEnvoye polls this counter to decide when to stop waiting.
     */
    public void finDeLotEmission() {

        logger.debug("fin de lot d'émission");
        compteurDeFinDeLot++;
    }

    /**
     * Only logs the sent emission and reads its isEmissionFiable flag.
     */
    public void emissionEnvoyee(EmissionTO emission) {

        logger.debug("émission envoyée\n" + emission);
        emission.isEmissionFiable();
    }

    public void passeEnEmission(AbstractEmissionMessage emission) {

        logger.debug("émissionen cours\n" + emission);
    }

    public void erreurConnexion(ConnexionException exception) {

        logger.debug("erreurConnexion", exception);
    }

    /**
     * Transmitter errors are logged with the transmitter state at debug level and not rethrown, so
     * they fail a test only through its later checks.
     */
    public void erreurEmission(Throwable errorThrowable, IEtatEmetteurTO etatEmetteur) {

        logger.debug("erreurEmetteur\n" + etatEmetteur, errorThrowable);
    }

    /**
     * Logged as fatal but not rethrown, so a test fails only if its counts or batches then differ.
     */
    public void erreurGrave(Throwable errorThrowable) {

        logger.fatal("erreurGrave", errorThrowable);
    }

    /**
     * Manager notice of a sent batch; it only logs, while the batch counters come from bus events.
     */
    @Override
    public void lotEnvoye() {

        logger.debug("lot envoyé");
    }

    /**
     * The manager's start, stop, begin and end notices need no handling in these tests.
     */
    @Override
    public void messageTransmissionServiceStarted(EnumEmissionMessageStartCause startCause) {

    }

    @Override
    public void messageTransmissionServiceStopped(EnumEmissionMessageStopCause stopCause, Throwable throwableCause) {

    }

    @Override
    public void messageTransmissionBegin() {

    }

    @Override
    public void messageTransmissionEnd() {

    }
}
