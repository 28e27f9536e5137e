/*
 * Integration tests drive the G4 message manager through standby, start and stop cycles against a
 * mocked emitter, and count emissions from bus events. setUp wires the transmission adapter to a
 * mock transmission system, starts the mock emitter and pushes label, LCD, emitter and
 * transmission-system configurations; tearDown shuts both down and clears the static page-switch
 * stack. Each test fires label-creation, message or page-switch events on the bus. The class is
 * registered as its own listener, so perform updates nbEmission, tousLesEnvoisTermines and
 * throwable. The polling helpers read those three fields to decide when to go on, fail or time
 * out.
 */
package com.daldetro.test.emission.service;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.switchlabelpage.StackSwitchLabelPageMgr;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnvoieMessage;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSwitchLabelPage;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.template.impl.MockTemplateMgr;
import com.daldetro.core.service.template.impl.MockTemplateMgrG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.emission.service.impl.MessageMgrImpl;
import com.daldetro.emissionmessage.service.ITransmissionAdapter;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.emissionmessage.service.impl.TransmissionAdapter;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The test is both the driver and the bus listener, so every counter it asserts on is written from
 * perform while the test method reads it inside the waiting loops.
 */
public class TestIntegrationEmissionG4 extends AbstractEmetteurTestCase implements IBusEventListener {

    public TestIntegrationEmissionG4() {
        // The G4 firmware family handed to the superclass matches the family used below for the
        // transmission system mock and the priority emission list.
        super(EnumFamilleFirmwareEtiquette.G4);
    }

    private static final Logger LOGGER = Logger.getLogger(TestIntegrationEmissionG4.class);

    /**
     * Fetched from the ServiceLocator in each setUp; every test moves it through standby, start
     * and stop and reads its emission counters.
     */
    private MessageMgrImpl messageMgrImpl;

    /**
     * Set to true only by perform, on the event type that marks the end of all sends; tests reset
     * it to false before each batch they wait on.
     */
    private boolean tousLesEnvoisTermines = false;

    /**
     * Incremented by perform once per completed emission. It is not reset between the two sends of
     * testAppEmissionContext, so targets there are cumulative (3, then 6).
     */
    private int nbEmission = 0;

    /**
     * Next TransactionKey value used by envoi1 and envoi2; each label takes one value, so one call
     * advances it by 3.
     */
    private long key = 1;

    private static final String NB_EMISSION = "Nb emission ";
    private static final String MESSAGE_MGR_TO_STOP = "message mgr to stop";
    private static final String MESSAGE_MGR_TO_STANDBY = "message mgr to standby";

    private MockSimpleBusEvent busEvent;
    private EmetteurMockMgr emetteurMockMgr;
    /**
     * First error carried by an EventThrowable outside the logged-only type; once non-null, both
     * waiting helpers stop polling and fail the test.
     */
    private Throwable throwable;


    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The listener must be registered before the configuration changes and emitter start
        // below, so events they raise are already counted.
        busEvent = ServiceLocator.gimeBusEventMgr();
        busEvent.clear();
        messageMgrImpl = ServiceLocator.gimeMessageMgrImpl();
        nbEmission = 0;
        busEvent.addListener(this);
        creerConfigurationEtiquette();
        TransmissionSystemMockMgr transmissionSystem = ServiceLocator.gimeTransmissionSystemMockMgr(EnumFamilleFirmwareEtiquette.G4);
        EmissionMessageMgrImpl emissionMessageMgrImpl = (EmissionMessageMgrImpl) messageMgrImpl.getEmissionMessageMgr();
        ITransmissionAdapter transmissionAdapter = ServiceLocator.gimeTransmissionAdapter();
        ((TransmissionAdapter) transmissionAdapter).setTransmissionSystemMgr(transmissionSystem);
        emissionMessageMgrImpl.setTransmissionAdapter(transmissionAdapter);
        emissionMessageMgrImpl.setPriorityEmissionList(EnumFamilleFirmwareEtiquette.G4);
        emetteurMockMgr = transmissionSystem.getEmetteurMockMgr();
        // The mock emitter is started with a null argument, then drained of any message batches
        // left from earlier runs, so the batch count asserted in testMessageUrgent covers only
        // this test.
        emetteurMockMgr.demarrerService(null);
        emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        emetteurMockMgr.setTempsReveil(2);
        // With no per-batch limit, one send is never split across several batches;
        // testMessageUrgent relies on this when it expects exactly three batches.
        emetteurMockMgr.setNombreDeMessageMaxParLot(Integer.MAX_VALUE);
        TransmissionSystemConfigurationTO transmissionSystemConfiguration = new TransmissionSystemConfigurationTO();
        transmissionSystemConfiguration.setChampFort(false);
        IConfigurationMgr configurationMgr = ServiceLocator.gimeConfigurationMgr();
        configurationMgr.modifierConfiguration(transmissionSystemConfiguration);
        // Cleared so an error recorded by an earlier test cannot make this test's waiting loops
        // fail at once.
        throwable = null;
        HelperTestG4Factorization.initialize();
    }

    @Override
    protected void tearDown() throws Exception {
        // Removed first so events raised during shutdown no longer touch the counters.
        busEvent.removeListener(this);
        // Each shutdown step has its own try block, so a failure in the emitter, standby or stop
        // only gets logged and the remaining steps still run.
        try {

            emetteurMockMgr.arreterService();
        } catch (ConnexionException e) {
            LOGGER.error("", e);
        }
        try {
            messageMgrImpl.forceStandby();
        } catch (Throwable aThrowable) {
            LOGGER.error("", aThrowable);
        }
        try {
            messageMgrImpl.forceStop();
        } catch (Throwable aThrowable) {
            LOGGER.error("", aThrowable);
        }
        super.tearDown();
        // The page-switch stack and its running marker are static, so they are reset here or a
        // page switch fired in one test would still be there in the next.
        StackSwitchLabelPageMgr.getStack().clear();
        StackSwitchLabelPageMgr.setSwitchLabelPageRunning(null);
    }

    public void testAppEmissionContext() throws Exception {
        TransactionKey.setKey(1L);
        tousLesEnvoisTermines = false;
        // standby must succeed before start; every test follows this order and checks each
        // ModuleActionResult.
        ModuleActionResult result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        result = messageMgrImpl.start();
        if (!result.isSuccess()) fail(result.toString());
        // Called with no target, so it waits only until the end-of-sends flag is set after start,
        // with no emission count required.
        attenteFinTousLesEnvois();
        tousLesEnvoisTermines = false;
        envoi1();
        attenteFinTousLesEnvois(3);
        // nbEmission carries over from the first wait, so after envoi1 at least 3 emissions are
        // expected, and after the second envoi1 at least 6 in total.
        assertEquals(true, nbEmission >= 3);
        tousLesEnvoisTermines = false;
        envoi1();
        attenteFinTousLesEnvois(6);
        assertEquals(true, nbEmission >= 6);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) fail(result.toString());
        LOGGER.info(NB_EMISSION + nbEmission);

    }

    public void testAppEmissionContextArretSansMessage() throws Exception {
        TransactionKey.setKey(1L);
        ModuleActionResult result = messageMgrImpl.standby();

        if (!result.isSuccess()) fail(result.toString());
        // The three labels are fired while the manager is only in standby, then the manager is
        // stopped before any start.
        nbEmission = 0;
        envoi1();
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) fail(result.toString());

        LOGGER.info("messageMgrImpl stopped");
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        result = messageMgrImpl.start();
        if (!result.isSuccess()) fail(result.toString());
        tousLesEnvoisTermines = false;
        envoi2();
        // nbEmission was reset before the first envoi1, so reaching 6 after envoi2 means the three
        // labels fired before the stop are emitted after the restart along with envoi2's three.
        attenteFinTousLesEnvois(6);
        assertEquals(true, nbEmission >= 6);
        // This counter on the emission manager is expected to read 0 once the six emissions have
        // been counted.
        assertEquals(0, messageMgrImpl.getEmissionMessageMgr().gimeEmissionCountAndTime().getTotalEmissionCount());
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) fail(result.toString());

    }

    public void testAppEmissionContextArretAvecMessage() throws Exception {
        TransactionKey.setKey(1L);
        ModuleActionResult result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        result = messageMgrImpl.start();
        if (!result.isSuccess()) fail(result.toString());
        // A freshly started manager must report not dirty and a zero total emission count before
        // anything is sent.
        assertEquals(messageMgrImpl.isDirty(), false);
        assertEquals(0, messageMgrImpl.getEmissionMessageMgr().gimeEmissionCountAndTime().getTotalEmissionCount());
        envoi1();
        // The one-second pause lets sending begin, so the stop below interrupts a manager that
        // holds messages.
        Thread.sleep(1000);
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) fail(result.toString());

        LOGGER.info("messageMgrImpl stopped");
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        result = messageMgrImpl.start();
        if (!result.isSuccess()) fail(result.toString());
        Thread.sleep(100);
        tousLesEnvoisTermines = false;
        // Counting restarts from zero after the restart, so the target of 3 covers only the envoi1
        // sent after it.
        nbEmission = 0;
        envoi1();
        attenteFinTousLesEnvois(3);
        assertEquals(true, nbEmission >= 3);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) fail(result.toString());
        LOGGER.info(NB_EMISSION + nbEmission);

    }

    public void testMessageUrgent() throws Exception {
        LOGGER.info("DEBUT DE TEST ******** testMessageUrgent ************");
        MockTemplateMgr templateMgr = new MockTemplateMgrG4();
        HashMap<Integer, TemplateEtiquette> templateEtiquetteMap = new HashMap<>();
        // A single G4 template is stored under its own mode number and installed through the
        // static ShelfLabelConfigurationHelper, so label generation in this test uses it.
        TemplateEtiquette templateEtiquette = new TemplateEtiquette(2, "G4_Family_BigScreen_RGBW_V1");
        templateEtiquetteMap.put(templateEtiquette.getNumeroModeEtiquette(), templateEtiquette);
        templateMgr.setListeTemplateEtiquette(templateEtiquetteMap);
        ShelfLabelConfigurationHelper.setTemplateMgr(templateMgr);
        Thread.sleep(200);
        TransactionKey.setKey(1L);
        ModuleActionResult result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        result = messageMgrImpl.start();
        if (!result.isSuccess()) fail(result.toString());
        EmissionMessageMgrImpl emissionMessageMgr = ServiceLocator.gimeEmissionMessageMgr();
        assertFalse(emissionMessageMgr.gimeMessageEmissonServiceStopped());
        tousLesEnvoisTermines = false;
        Thread.sleep(500);
        // Batches left in the mock emitter are drained and logged here, so the three batches
        // checked below come only from the sends that follow.
        LOGGER.info("lots restants dans le mock emetteur " + emetteurMockMgr.getAndRemoveListDeLotDeMessage());
        LOGGER.info("ENVOI 1 *********************************************");
        // The message request goes first, then the page switch, then the labels; the batch checks
        // below expect the batches in this same order.
        envoiDemandeMessage();
        LOGGER.info("ENVOI 2 *********************************************");
        envoiDemandeChangementPage();
        LOGGER.info("ENVOI 3 *********************************************");
        envoi1();
        LOGGER.info("attenteDebutEnvois() **********************************");
        // This first waits for any emission, up to about 7 seconds, before the longer wait for
        // three.
        attenteDebutEnvois();
        LOGGER.info("attenteDebutEnvois() OK *******************************");
        attenteFinTousLesEnvois(3);
        assertTrue("3 émissions attendues pour " + nbEmission, nbEmission >= 3);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) fail(result.toString());
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) fail(result.toString());
        LOGGER.info("List<MessagePourEmetteur> *******************************");
        // Read only after stop, so every batch the mock emitter received during the test is
        // present.
        List<List<byte[]>> listeDeListeDeMessage = emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        LOGGER.info(listeDeListeDeMessage.size() + " lots");
        for (List<byte[]> listMessageEmetteur : listeDeListeDeMessage) {
            for (byte[] messagePourEmetteur : listMessageEmetteur) {
                LOGGER.info("MessagePour Emetteur:" + new String(messagePourEmetteur));
            }
            LOGGER.info("----------------------");
        }
        // Exactly three batches are required: the message request, the page switch, and the
        // labels.
        assertEquals("3 lots attendus", 3, listeDeListeDeMessage.size());
        Iterator<List<byte[]>> iteratorListeDeListeDeMessage = listeDeListeDeMessage.iterator();
        List<byte[]> listeDeMessage = iteratorListeDeListeDeMessage.next();
        // Empty entries are filtered out first, so the size check counts only real messages.
        List<byte[]> listeDeMessageCleaned = suppressEmptyMessage(listeDeMessage);

        assertEquals("1er lot à 1 message " + listeDeMessageCleaned, 1, listeDeMessageCleaned.size());
        LOGGER.info("1er lot à 1 message ");
        Iterator<byte[]> iteratorListeDeMessage = listeDeMessageCleaned.iterator();
        byte[] message = iteratorListeDeMessage.next();
        // The first batch's only message must equal, byte for byte, the frame built from the text
        // sent by envoiDemandeMessage.
        boolean equals = Arrays.equals("?ABCDEF9T".getBytes(), message);
        assertTrue("message ABCDEF9 attendu est " + new String(message), equals);
        listeDeMessage = iteratorListeDeListeDeMessage.next();
        listeDeMessageCleaned = suppressEmptyMessage(listeDeMessage);
        iteratorListeDeMessage = listeDeMessageCleaned.iterator();
        LOGGER.info("2eme lot à 1 message ");
        assertEquals("2eme lot à 1 message " + listeDeMessageCleaned, 1, listeDeMessageCleaned.size());
        message = iteratorListeDeMessage.next();
        LOGGER.info("message du deuxième lot:" + new String(message));
        // The second batch must hold exactly one message equal to this fixed frame, which comes
        // from the page switch request.
        equals = Arrays.equals("?00000000000000000092A07390CCT".getBytes(), message);
        assertTrue("?00000000000000000092A4C300CCT not equals with " + new String(message), equals);
        listeDeMessage = iteratorListeDeListeDeMessage.next();
        LOGGER.info("pointeur du troisième lot:" + listeDeMessage);
        // The third batch carries the label data, so only a lower bound on its message count is
        // checked, not the exact contents.
        assertTrue("Third Batch has not enought messages", listeDeMessage.size() > 6);
        // The template manager is removed from the static helper; this runs only when every
        // assertion above has passed.
        templateMgr.setListeTemplateEtiquette(null);
        ShelfLabelConfigurationHelper.setTemplateMgr(null);
        LOGGER.info("fin de test (testMessageUrgent())*********");
    }

    public void testMessageUrgentNonStocke() throws Exception {
        LOGGER.info("debut de test (testMessageUrgentNonStocke())************************");
        TransactionKey.setKey(1L);
        ModuleActionResult result = messageMgrImpl.standby();
        assertTrue(result.toString(), result.isSuccess());
        result = messageMgrImpl.start();
        assertTrue(result.toString(), result.isSuccess());
        tousLesEnvoisTermines = false;
        envoi1();
        envoiDemandeMessage();
        envoiDemandeChangementPage();
        // The update session is closed before standby and stop, with the labels, message request
        // and page switch all fired.
        messageMgrImpl.performFermerSessionDeMiseAJour();
        result = messageMgrImpl.standby();
        assertTrue(result.toString(), result.isSuccess());
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        assertTrue(result.toString(), result.isSuccess());

        LOGGER.info("messageMgrImpl stopped");
        Thread.sleep(1000);
        result = messageMgrImpl.standby();
        assertTrue(result.toString(), result.isSuccess());
        result = messageMgrImpl.start();
        assertTrue(result.toString(), result.isSuccess());
        attenteFinTousLesEnvois(3);
        // Unlike the other tests, this one requires exactly 3 emissions after the restart, not at
        // least 3, so any extra emission fails it.
        assertEquals(3, nbEmission);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        messageMgrImpl.performFermerSessionDeMiseAJour();
        result = messageMgrImpl.standby();
        assertTrue(result.toString(), result.isSuccess());
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        assertTrue(result.toString(), result.isSuccess());
        LOGGER.info(NB_EMISSION + nbEmission);
        LOGGER.info("fin de test (testMessageUrgentNonStocke())************************");
        // The logger is static, so raising it to WARN also quiets INFO logging for tests run later
        // in the same class loader.
        LOGGER.setLevel(Level.WARN);
    }

    private void attenteFinTousLesEnvois() throws InterruptedException {
        // Integer.MAX_VALUE means there is no emission target: the loop then waits only for
        // tousLesEnvoisTermines.
        attenteFinTousLesEnvois(Integer.MAX_VALUE);
    }

    /**
     * Polls every 10 seconds, up to 100 times (about 1000 seconds). It keeps waiting while no
     * error is recorded and either the end-of-sends flag is unset or a real target is not yet
     * reached. Example: target 3, nbEmission 2, flag true: the loop goes on; nbEmission 3, flag
     * true: it exits.
     */
    private void attenteFinTousLesEnvois(int nombreDEmissionAttendues) throws InterruptedException {
        int count = 0;
        while (throwable == null
                && ((!tousLesEnvoisTermines || (nombreDEmissionAttendues > nbEmission && nombreDEmissionAttendues != Integer.MAX_VALUE))
                && count < 100)) {
            try {
                Thread.sleep(10000);
                count++;
            } catch (InterruptedException e) {
            }
        }
        // A recorded error is checked before the timeout, so a failure reported over the bus takes
        // precedence over a timeout.
        if (throwable == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("wait send end : all sent signaled=" + tousLesEnvoisTermines + ", reach number of expected=" + (nombreDEmissionAttendues > nbEmission && nombreDEmissionAttendues != Integer.MAX_VALUE));
            }
        } else {
            LOGGER.error("erreur", throwable);
            fail("erreur " + throwable);
        }
        // After 100 polls the wait is abandoned with an EmissionRuntimeException, and the message
        // reports the counters and the manager's dirty state.
        if (count >= 100) {
            throw new EmissionRuntimeException("timeout attente, nbEmission=" + nbEmission + ", nb emission attendues=" + nombreDEmissionAttendues + ", tousLesEnvoisTermines=" + tousLesEnvoisTermines + ",isDirty:" + messageMgrImpl.isDirty() + ".");
        }
        if (Integer.MAX_VALUE != nombreDEmissionAttendues && tousLesEnvoisTermines) {
            LOGGER.warn("tous les envois peuvent être terminés avant d'atteindre le nombre d'émission");
        }
        LOGGER.info("nbEmission:" + nbEmission);
        // Skipped for the no-target form; otherwise it fails if fewer emissions than expected were
        // counted.
        if (Integer.MAX_VALUE != nombreDEmissionAttendues)
            assertFalse("TimeOut.nb Emission " + nbEmission + " pour " + nombreDEmissionAttendues + " attendues. tousLesEnvoisTermines=" + tousLesEnvoisTermines, nombreDEmissionAttendues > nbEmission);
    }

    /**
     * Polls every 70 ms, up to 100 times (about 7 seconds), until perform has counted at least one
     * emission or an error is recorded.
     */
    private void attenteDebutEnvois() throws InterruptedException {
        int count = 0;
        while (throwable == null && nbEmission < 1 && count < 100) {
            try {
                LOGGER.info(count + "*******");
                Thread.sleep(70);
                count++;
            } catch (InterruptedException e) {
            }
        }
        if (throwable != null) {
            fail("erreur " + throwable);
        }
        // On timeout it tries to report pending and total counts and whether the service is
        // stopped. If reading those throws EmissionException, a plain timeout message is thrown
        // instead.
        if (count >= 100) {
            EmissionMessageMgrImpl emissionMessageMgr = ServiceLocator.gimeEmissionMessageMgr();
            try {
                throw new EmissionRuntimeException("timeout attente, pas d'émission" + emissionMessageMgr.gimeEmissionCountAndTime().getPendingEmissionCount() + " emissionAttente=" + emissionMessageMgr.gimeEmissionCountAndTime().getTotalEmissionCount() + " arrete=" + emissionMessageMgr.gimeMessageEmissonServiceStopped());
            } catch (EmissionException e) {
                LOGGER.warn("", e);
                throw new EmissionRuntimeException("timeout attente, pas d'émission");
            }
        }
    }

    /**
     * Fires three label-creation events with PRINT_AND_TRANSMIT, each under a fresh TransactionKey
     * from key. The tests expect one emission per label, hence their targets in steps of 3.
     */
    private void envoi1() throws ConfigurationException, UnknownFieldException {
        LOGGER.info("ENVOI 1");
        Etiquette etiquette = createEtiquette("0000000000017");
        LOGGER.info("ENVOI 1-1");
        TransactionKey.setKey(key++);
        LOGGER.info("ENVOI 1-2");
        busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.PRINT_AND_TRANSMIT, null));
        LOGGER.info("ENVOI 1-3");
        TransactionKey.setKey(key++);
        LOGGER.info("ENVOI 1-4");
        etiquette = createEtiquette("0000000000024");
        LOGGER.info("ENVOI 1-5");
        busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.PRINT_AND_TRANSMIT, null));
        LOGGER.info("ENVOI 1-6");
        TransactionKey.setKey(key++);
        LOGGER.info("ENVOI 1-7");
        etiquette = createEtiquette("0000000000031");
        LOGGER.info("ENVOI 1-8");
        busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.PRINT_AND_TRANSMIT, null));
        LOGGER.info("ENVOI 1-9");
    }

    private void envoiDemandeMessage() throws ConfigurationException {
        LOGGER.info("envoiDemandeMessage");
        // Asks the G4 emission path to send the text ABCDEF9; testMessageUrgent expects it as the
        // only message of the first batch.
        busEvent.fire(new EventEmissionEnvoieMessage(EnumFamilleFirmwareEtiquette.G4, this, "ABCDEF9"));
    }

    private void envoiDemandeChangementPage() throws ConfigurationException {
        LOGGER.info("envoiDemandeChangementPage");
        // Requests an immediate switch to page 1 with a duration of 60000 ms; this is the source
        // of the second batch checked in testMessageUrgent.
        busEvent.fire(new EventSwitchLabelPage(this, 1, 60000L, TaskTO.ExecutionType.IMMEDIATELY));
        LOGGER.info("FIRE envoiDemandeChangementPage OK");
    }

    /**
     * Same pattern as envoi1 but with three other addresses and TRANSMIT as the action.
     */
    private void envoi2() throws ConfigurationException, UnknownFieldException {
        Etiquette etiquette = createEtiquette("0000000000018");
        TransactionKey.setKey(key++);
        busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.TRANSMIT, null));
        TransactionKey.setKey(key++);
        etiquette = createEtiquette("0000000000025");
        busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.TRANSMIT, null));
        TransactionKey.setKey(key++);
        etiquette = createEtiquette("0000000000032");
        busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.TRANSMIT, null));
    }

    private Etiquette createEtiquette(String longAddress) throws UnknownFieldException {
        // Every label gets the same price and text; only the long address changes between calls.
        return HelperTestG4Factorization.newShelfLabelG4(longAddress, "8888.88", "Hello world !!!", false, false);
    }

    /**
     * Default etiquette, LCD and QPSK emitter configurations are pushed through the configuration
     * manager before the emitter is started in setUp.
     */
    private void creerConfigurationEtiquette() throws Exception {
        LOGGER.info("configuration etiquette");
        IConfigurationMgr configMgr = ServiceLocator.gimeConfigurationMgr();
        EtiquetteConfigurationTO etiquetteConfiguration = new EtiquetteConfigurationTO();
        configMgr.modifierConfiguration(etiquetteConfiguration);
        ConfigurationLCDAllTO lcdConfiguration = new ConfigurationLCDAllTO();
        configMgr.modifierConfiguration(lcdConfiguration);
        BufferEmetteurQPSKConfigurationTO confEmetteur = new BufferEmetteurQPSKConfigurationTO();
        configMgr.modifierConfiguration(confEmetteur);
    }

    @Override
    public void perform(SesEventObject event) {
        // Branches are tested in order, so a type 3 event, although it is an EventThrowable, is
        // only logged and never stored in throwable; only the last branch makes waits fail.
        int type = event.getEventType();
        LOGGER.info("numero evenement :" + type + " evenement=" + event.getSource().getClass() + "|" + event);

        // event types and actions are matched by their raw numeric codes
        if (type == 34) {
            tousLesEnvoisTermines = true;
            LOGGER.info("tous les envois terminés " + event);
        } else if (type == 19 && event.getAction() == 11) {
            nbEmission++;
            LOGGER.info("émission terminée " + event);
        } else if (type == 3) {
            LOGGER.error("evenement " + event, ((EventThrowable) event).getThrowable());
        } else if (type == 52) {
            LOGGER.info("evenement " + event);
        } else if (event instanceof EventThrowable) {
            throwable = ((EventThrowable) event).getThrowable();
            LOGGER.fatal("erreur ", throwable);
        }

    }

    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {
        // Every event class is accepted; filtering happens inside perform by event type and
        // action.
        return true;
    }
}
