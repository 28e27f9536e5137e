/*
 * Integration tests that drive the message manager through standby, start and stop cycles for V4
 * labels and check what reaches the mock transmitter. setUp wires a V4 mock transmission system
 * into the transmission adapter and resets the mock emitter. Each test then fires label-creation,
 * text-message or page-switch events on the mock bus. The class registers itself as a bus
 * listener: perform updates the shared fields tousLesEnvoisTermines, nbEmission and throwable
 * under the instance monitor and wakes the wait loops in attenteFinTousLesEnvois and
 * attenteDebutEnvois. tearDown forces standby and then stop, and clears the static page-switch
 * state so that one test does not leak into the next.
 */
package com.daldetro.test.emission.service;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.switchlabelpage.StackSwitchLabelPageMgr;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnvoieMessage;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSwitchLabelPage;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.emission.service.impl.MessageMgrImpl;
import com.daldetro.emissionmessage.service.ITransmissionAdapter;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.emissionmessage.service.impl.TransmissionAdapter;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Vérification de la gestion de la fonctionnalité d'émission avec le
 * MessageMgr.
 */
public class TestIntegrationEmissionV4 extends AbstractEmetteurTestCase
        implements IBusEventListener {

    /**
     * Prefix for the final log line that reports how many emissions were counted.
     */
    private static final String NB_EMISSION = "Nb emission ";

    private static final String MESSAGE_MGR_TO_STOP = "message mgr to stop";

    private static final String MESSAGE_MGR_TO_STANDBY = "message mgr to standby";

    /**
     * Fixes the firmware family used by the base test case to V4, matching the V4 transmission
     * system and the V4 text-message event used below.
     */
    public TestIntegrationEmissionV4() {
        super(EnumFamilleFirmwareEtiquette.V4);
    }

    private static final Logger LOGGER = Logger
            .getLogger(TestIntegrationEmissionV4.class);

    /**
     * Manager under test, looked up in setUp; every test calls standby before start and standby
     * before stop on it.
     */
    private MessageMgrImpl messageMgrImpl;

    /**
     * Set to true by perform when the end-of-all-sends event arrives. Tests reset it to false
     * before each new round of events so that a signal left over from an earlier phase cannot end
     * the next wait early.
     */
    private boolean tousLesEnvoisTermines = false;

    /**
     * Number of finished emissions, incremented by perform on the bus thread and read by the wait
     * loops under the same monitor. It is reset in setUp and is not reset between rounds, so wait
     * targets are cumulative.
     */
    private int nbEmission = 0;

    /**
     * Next transaction key; each envoi1 or envoi2 call uses three consecutive values, one per
     * label event.
     */
    private long key = 1;

    private MockSimpleBusEvent busEvent;

    private EmetteurMockMgr emetteurMockMgr;

    /**
     * Error taken from an EventThrowable that perform does not otherwise handle. Both wait loops
     * stop as soon as it is set and then fail the test; setUp resets it to null.
     */
    private Throwable throwable;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        busEvent = ServiceLocator.gimeBusEventMgr();
        busEvent.clear();
        messageMgrImpl = ServiceLocator.gimeMessageMgrImpl();
        nbEmission = 0;
        busEvent.addListener(this);

        TransmissionSystemMockMgr transmissionSystem = ServiceLocator
                .gimeTransmissionSystemMockMgr(EnumFamilleFirmwareEtiquette.V4);
        // Cast to the implementation because setPriorityEmissionList is called on it below.
        EmissionMessageMgrImpl emissionMessageMgrImpl = (EmissionMessageMgrImpl) messageMgrImpl
                .getEmissionMessageMgr();
        // ajout du transmissionSystem
        ITransmissionAdapter transmissionAdapter = ServiceLocator
                .gimeTransmissionAdapter();
        ((TransmissionAdapter) transmissionAdapter)
                .setTransmissionSystemMgr(transmissionSystem);

        // Sets the emission priority list for the V4 family on the same emission manager instance
        // that the message manager uses.
        emissionMessageMgrImpl
                .setPriorityEmissionList(EnumFamilleFirmwareEtiquette.V4);
        emetteurMockMgr = transmissionSystem.getEmetteurMockMgr();
        // Called only for its side effect of emptying the batches recorded so far, so that the
        // three-batch check in testMessageUrgent sees only that test's batches.
        emetteurMockMgr.getAndRemoveListDeLotDeMessage();
        emetteurMockMgr.setTempsReveil(2);
        // Leaves no practical limit on messages per batch, which the per-batch message counts in
        // testMessageUrgent rely on.
        emetteurMockMgr.setNombreDeMessageMaxParLot(Integer.MAX_VALUE);
        throwable = null;
    }

    @Override
    protected void tearDown() throws Exception {
        // The listener is removed first, so events produced while shutting down no longer change
        // this test's fields.
        busEvent.removeListener(this);
        // Each shutdown step has its own try block, so a failure in one step still lets the
        // remaining steps and super.tearDown run.
        try {
            emetteurMockMgr.arreterService();
        } catch (ConnexionException e) {
            // ignore.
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
        // The page-switch stack and running marker are static, so they must be cleared by hand
        // after testMessageUrgent fires a page switch.
        StackSwitchLabelPageMgr.getStack().clear();
        StackSwitchLabelPageMgr.setSwitchLabelPageRunning(null);
    }

    /**
     * Starts the manager, then runs two rounds of three labels each and waits for cumulative
     * counts of 3 and then 6 emissions.
     */
    public void testAppEmissionContext() throws EmissionException,
            InterruptedException, ContextException, ConfigurationException {
        TransactionKey.setKey(1L);
        tousLesEnvoisTermines = false;
        // emettre ne sert a rien si on est pas en standby
        // force le mettre en standby si necessaire (non visible)
        ModuleActionResult result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        // puis demarrer le service
        result = messageMgrImpl.start();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        // With no target count, this waits only for the end-of-all-sends signal, which absorbs
        // whatever the start itself triggers before the first round is fired.
        attenteFinTousLesEnvois();
        tousLesEnvoisTermines = false;
        envoi1();
        messageMgrImpl.performFermerSessionDeMiseAJour();
        attenteFinTousLesEnvois(3);
        // The thresholds are cumulative because nbEmission is not reset: 3 after the first round
        // and 6 after the second.
        assertEquals(true, nbEmission >= 3);
        tousLesEnvoisTermines = false;
        envoi1();
        messageMgrImpl.performFermerSessionDeMiseAJour();
        attenteFinTousLesEnvois(6);
        assertEquals(true, nbEmission >= 6);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        messageMgrImpl.performFermerSessionDeMiseAJour();
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info(NB_EMISSION + nbEmission);
    }

    /**
     * Fires three labels while the manager is only in standby, cycles it through stop, standby and
     * start, then fires three more labels and waits for six emissions.
     */
    public void testAppEmissionContextArretSansMessage()
            throws EmissionException, InterruptedException, ContextException,
            ConfigurationException {
        TransactionKey.setKey(1L);
        // emettre ne sert a rien si on est pas en standby
        // force le mettre en standby si necessaire (non visible)
        ModuleActionResult result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        // Reset so that the count covers only this test's six labels: three from envoi1 and three
        // from envoi2.
        nbEmission = 0;
        envoi1();
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info("messageMgrImpl stopped");
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        result = messageMgrImpl.start();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        tousLesEnvoisTermines = false;
        envoi2();

        // Only three labels are fired after the restart, so reaching 6 requires the three envoi1
        // labels fired before start to be emitted as well.
        attenteFinTousLesEnvois(6);
        assertEquals(true, nbEmission >= 6);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        messageMgrImpl.performFermerSessionDeMiseAJour();
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
    }

    /**
     * Stops the manager about one second after a round of labels is fired while it is running,
     * then restarts it and sends one more round.
     */
    public void testAppEmissionContextArretAvecMessage()
            throws EmissionException, InterruptedException, ContextException,
            ConfigurationException {
        TransactionKey.setKey(1L);
        // emettre ne sert a rien si on est pas en standby
        // force le mettre en standby si necessaire (non visible)
        ModuleActionResult result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        result = messageMgrImpl.start();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        envoi1();
        // Gives the first round time to begin sending, so that standby and stop happen while that
        // work may still be in progress.
        Thread.sleep(1000);
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info("messageMgrImpl stopped");
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        result = messageMgrImpl.start();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        Thread.sleep(500);
        tousLesEnvoisTermines = false;
        envoi1();
        // The count also includes any emissions that the first round completed before stop, so the
        // threshold of 3 can be met partly by them.
        attenteFinTousLesEnvois(3);
        assertEquals(true, nbEmission >= 3);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        messageMgrImpl.performFermerSessionDeMiseAJour();
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info(NB_EMISSION + nbEmission);
    }

    public void testMessageUrgent() throws EmissionException,
            InterruptedException, ContextException, EmetteurException,
            ConnexionException, ConfigurationException {
        // Clears the page currently marked as displayed before this test requests a page switch.
        StackSwitchLabelPageMgr.setCurrentShelfLabelPageDisplayed(null);
        Thread.sleep(300);
        TransactionKey.setKey(1L);
        // messageMgr a lancer sinon rien n'est envoyé ni traité
        ModuleActionResult result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        result = messageMgrImpl.start();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        EmissionMessageMgrImpl emissionMessageMgr = ServiceLocator
                .gimeEmissionMessageMgr();

        assertFalse(
                emissionMessageMgr.gimeMessageEmissonServiceStopped());
        tousLesEnvoisTermines = false;
        // The order here is text message, then page switch, then labels, and the batch checks
        // below expect one batch per request in exactly that order.
        envoiDemandeMessage();
        envoiDemandeChangementPage();
        envoi1();
        // Waits for a first emission before counting, so that a failure at start-up is reported
        // with the pending and total emission counts.
        attenteDebutEnvois();
        attenteFinTousLesEnvois(3);
        assertTrue("3 émissions attendues pour " + nbEmission,
                nbEmission >= 3);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        result = messageMgrImpl.standby();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        if (!result.isSuccess()) {
            fail(result.toString());
        }
        // verification
        List<List<byte[]>> listeDeListeDeMessage = emetteurMockMgr
                .getAndRemoveListDeLotDeMessage();
        // The mock emitter must have recorded exactly three batches, one for each kind of request.
        assertEquals("3 lots attendus", 3, listeDeListeDeMessage.size());
        // Only One message
        Iterator<List<byte[]>> iteratorListeDeListeDeMessage = listeDeListeDeMessage
                .iterator();
        List<byte[]> listeDeMessage = iteratorListeDeListeDeMessage.next();
        // Empty entries are dropped before counting, so each check counts only real messages.
        List<byte[]> listeDeMessageCleaned = suppressEmptyMessage(
                listeDeMessage);
        assertEquals("1er lot à 1 message " + listeDeMessageCleaned, 1,
                listeDeMessageCleaned.size());
        Iterator<byte[]> iteratorListeDeMessage = listeDeMessageCleaned
                .iterator();
        byte[] message = iteratorListeDeMessage.next();
        // getBytes uses the platform default charset; this comparison needs the emitted bytes to
        // match the literal exactly.
        boolean equals = Arrays.equals("?ABCDEF9T".getBytes(), message);
        assertTrue("message ABCDEF expected is ?ABCDEF9T and we have"
                + new String(message), equals);

        // Normally 1 message
        listeDeMessage = iteratorListeDeListeDeMessage.next();
        listeDeMessageCleaned = suppressEmptyMessage(listeDeMessage);
        assertEquals("2ieme lot à 1 message " + listeDeMessageCleaned, 1,
                listeDeMessageCleaned.size());
        iteratorListeDeMessage = listeDeMessageCleaned.iterator();
        message = iteratorListeDeMessage.next();
        // The second batch is the single page-switch message, compared byte for byte with this
        // literal.
        equals = Arrays.equals("?00000000000000000092A4710FT".getBytes(),
                message);

        assertTrue("?00000000000000000092A4710FT not equals with "
                + new String(message), equals);

        // 3eme lot : messages des etiquettes 0000000000017, 0000000000024
        // et 0000000000031
        listeDeMessage = iteratorListeDeListeDeMessage.next();
        listeDeMessageCleaned = suppressEmptyMessage(listeDeMessage);
        // The third batch must carry the three label messages fired by envoi1.
        assertEquals("3ieme lot à 3 messages" + listeDeMessageCleaned, 3,
                listeDeMessageCleaned.size());
    }

    /**
     * Fires labels, a text message and a page switch, closes the update session, stops and
     * restarts the manager, then expects exactly three emissions in total.
     */
    public void testMessageUrgentNonStocke() throws EmissionException,
            InterruptedException, ContextException, ConfigurationException {
        TransactionKey.setKey(1L);
        // messageMgr a lancer sinon rien n'est envoyé ni traité
        // emettre ne sert a rien si on est pas en standby
        // force le mettre en standby si necessaire (non visible)

        ModuleActionResult result = messageMgrImpl.standby();
        assertTrue(result.toString(), result.isSuccess());
        result = messageMgrImpl.start();
        assertTrue(result.toString(), result.isSuccess());
        tousLesEnvoisTermines = false;
        envoi1();
        envoiDemandeMessage();
        envoiDemandeChangementPage();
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
        // The check is an exact count, unlike the at-least checks in the other tests, so even one
        // extra emission fails it.
        assertEquals(3, nbEmission);
        LOGGER.info(MESSAGE_MGR_TO_STANDBY);
        messageMgrImpl.performFermerSessionDeMiseAJour();
        result = messageMgrImpl.standby();
        assertTrue(result.toString(), result.isSuccess());
        LOGGER.info(MESSAGE_MGR_TO_STOP);
        result = messageMgrImpl.stop();
        assertTrue(result.toString(), result.isSuccess());
        LOGGER.info(NB_EMISSION + nbEmission);
    }

    /**
     * Integer.MAX_VALUE is the no-target value: the wait ends on the end-of-all-sends signal
     * alone.
     */
    private void attenteFinTousLesEnvois() throws InterruptedException {
        attenteFinTousLesEnvois(Integer.MAX_VALUE);
    }

    /**
     * Waits in 70 ms slices, up to 100 of them (about 7 seconds), and notifyAll from perform ends
     * each slice early. The loop keeps going while no error is recorded and either the end signal
     * is missing or a real target is above nbEmission. For example, with a target of 3, nbEmission
     * 2 and the signal set, it keeps waiting, and once nbEmission reaches 3 it exits. An
     * interrupted wait does not increment count, so interrupts extend the wait instead of
     * shortening it.
     */
    private void attenteFinTousLesEnvois(int nombreDEmissionAttendues)
            throws InterruptedException {
        int count = 0;
        synchronized (this) {
            // attente au maximum 7 secondes que l'émission soit terminée.
            // appel d'un autre thread à tousLesEnvoisTermines = true;
            // appel d'un autre thread à nbEmission ++;
            while (throwable == null && (!tousLesEnvoisTermines
                    || (nombreDEmissionAttendues > nbEmission
                            && nombreDEmissionAttendues != Integer.MAX_VALUE))
                    && count < 100) {
                try {
                    this.wait(70);
                    count++;
                } catch (InterruptedException e) {
                    // ignore.
                }
            }
        }

        // A recorded error is checked before the timeout, so it fails the test through fail and
        // not through the timeout exception.
        if (throwable == null) {
            if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("wait send end : all sent signaled="
                    + tousLesEnvoisTermines + ", reach number of expected="
                    + (nombreDEmissionAttendues > nbEmission
                            && nombreDEmissionAttendues != Integer.MAX_VALUE));
            }
        } else {
            LOGGER.error("erreur", throwable);
            fail("erreur " + throwable);
        }

        // count reaches 100 only when every slice ran out without the exit condition becoming
        // true.
        if (count >= 100) {
            throw new EmissionRuntimeException(
                    "timeout attente, nbEmission=" + nbEmission
                            + ", nb emission attendues="
                            + nombreDEmissionAttendues
                            + ", tousLesEnvoisTermines="
                            + tousLesEnvoisTermines + ",isDirty:"
                            + this.messageMgrImpl.isDirty() + ".");
        }
        // The end-of-all-sends signal can arrive before the expected count, so this case is only
        // logged as a warning.
        if (Integer.MAX_VALUE != nombreDEmissionAttendues
                && tousLesEnvoisTermines) {
            LOGGER.warn(
                    "tous les envois peuvent être terminés avant d'atteindre le nombre d'émission");
        }
        LOGGER.info("nbEmission:" + nbEmission);
        // With a real target, the count must have reached it when the wait ends.
        if (Integer.MAX_VALUE != nombreDEmissionAttendues) {
        assertFalse("TimeOut.nb Emission " + nbEmission + " pour "
                + nombreDEmissionAttendues + " attendues. tousLesEnvoisTermines="
                + tousLesEnvoisTermines, nombreDEmissionAttendues > nbEmission);
        }

    }

    /**
     * Waits for the first finished emission, using the same 100 slices of 70 ms as
     * attenteFinTousLesEnvois.
     */
    private void attenteDebutEnvois() throws InterruptedException {
        int count = 0;
        synchronized (this) {
            while (throwable == null && nbEmission < 1 && count < 100) {
                try {
                    this.wait(70);
                    count++;
                } catch (InterruptedException e) {
                    // ignore.
                }
            }
        }

        if (throwable != null) {
            fail("erreur " + throwable);
        }

        if (count >= 100) {
            EmissionMessageMgrImpl emissionMessageMgr = ServiceLocator
                    .gimeEmissionMessageMgr();

            // Builds a timeout message with pending and total emission counts and the stopped
            // flag; if reading them throws EmissionException, a message without these details is
            // thrown instead.
            try {
                throw new EmissionRuntimeException(
                        "timeout attente, pas d'émission" + emissionMessageMgr
                                .gimeEmissionCountAndTime()
                                .getPendingEmissionCount()
                                + " emissionAttente="
                                + emissionMessageMgr.gimeEmissionCountAndTime()
                                        .getTotalEmissionCount()
                                + " arrete="
                                + emissionMessageMgr
                                        .gimeMessageEmissonServiceStopped());
            } catch (EmissionException e) {
                LOGGER.warn("", e);
                throw new EmissionRuntimeException(
                        "timeout attente, pas d'émission");
            }
        }

    }

    /**
     * Fires creation events for three labels with PRINT_AND_TRANSMIT, setting a fresh transaction
     * key before each one is fired.
     */
    private void envoi1() throws ConfigurationException {
        Etiquette etiquette = newEtiquette("0000000000017");
        TransactionKey.setKey(key++);
        busEvent.fire(new EventEtiquetteCree(this, etiquette,
                EnumShelfLabelAction.PRINT_AND_TRANSMIT, null));
        TransactionKey.setKey(key++);
        etiquette = newEtiquette("0000000000024");
        busEvent.fire(new EventEtiquetteCree(this, etiquette,
                EnumShelfLabelAction.PRINT_AND_TRANSMIT, null));
        TransactionKey.setKey(key++);
        etiquette = newEtiquette("0000000000031");
        busEvent.fire(new EventEtiquetteCree(this, etiquette,
                EnumShelfLabelAction.PRINT_AND_TRANSMIT, null));
    }

    private void envoiDemandeMessage() throws ConfigurationException {
        LOGGER.info("envoiDemandeMessage");
        // Requests a V4 text message carrying "ABCDEF9"; testMessageUrgent expects it as the only
        // message of the first batch.
        busEvent.fire(new EventEmissionEnvoieMessage(
                EnumFamilleFirmwareEtiquette.V4, this, "ABCDEF9"));
    }

    private void envoiDemandeChangementPage() throws ConfigurationException {
        LOGGER.info("envoiDemandeChangementPage");
        // Requests an immediate page switch; testMessageUrgent expects it as the only message of
        // the second batch.
        busEvent.fire(new EventSwitchLabelPage(this, 1, 60000L,
                TaskTO.ExecutionType.IMMEDIATELY));

    }

    /**
     * Uses three label codes different from those in envoi1 and the TRANSMIT action.
     */
    private void envoi2() throws ConfigurationException {
        Etiquette etiquette = newEtiquette("0000000000018");
        TransactionKey.setKey(key++);
        busEvent.fire(new EventEtiquetteCree(this, etiquette,
                EnumShelfLabelAction.TRANSMIT, null));
        TransactionKey.setKey(key++);
        etiquette = newEtiquette("0000000000025");
        busEvent.fire(new EventEtiquetteCree(this, etiquette,
                EnumShelfLabelAction.TRANSMIT, null));
        TransactionKey.setKey(key++);
        etiquette = newEtiquette("0000000000032");
        busEvent.fire(new EventEtiquetteCree(this, etiquette,
                EnumShelfLabelAction.TRANSMIT, null));
    }

    /**
     * Bus callback, run on the thread that fires the event. Waiters are woken under the instance
     * monitor for the end-of-sends and end-of-emission cases only.
     */
    @Override
    public void perform(SesEventObject event) {
        int type = event.getEventType();
        LOGGER.info("numero evenement :" + type + " evenement=" + event);
        // 34 : fin de tous les envois
        if (type == 34) {
            synchronized (this) {
                tousLesEnvoisTermines = true;
                LOGGER.info("tous les envois terminés " + event);
                this.notifyAll();
            }
        // 19 / action 11 : fin d'une émission
        } else if (type == 19 && event.getAction() == 11) {
            synchronized (this) {
                nbEmission++;
                LOGGER.info("émission terminée " + event);
                this.notifyAll();
            }
        // 3 : exception
        } else if (type == 3) {
            LOGGER.error("evenement " + event,
                    ((EventThrowable) event).getThrowable());
            // Exception events of this type are rethrown from the listener and do not set
            // throwable, so the wait loops are not stopped by them.
            throw new RuntimeException(((EventThrowable) event).getThrowable());
        } else if (type == 52) {
            // Events of this type are only logged.
            LOGGER.info("evenement " + event);
        } else {
            if (event instanceof EventThrowable) {
                // Any other EventThrowable is stored, and both wait loops end on their next check
                // and fail the test.
                throwable = ((EventThrowable) event).getThrowable();
                LOGGER.fatal("erreur ", throwable);
            }
        }
    }

    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {
        // Accepting every event class lets perform see each event type it filters on.
        return true;
    }

}
