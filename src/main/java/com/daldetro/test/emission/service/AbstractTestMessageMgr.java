package com.daldetro.test.emission.service;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.emission.service.IMessageMgr;
import com.daldetro.emissionmessage.service.ITransmissionAdapter;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.emissionmessage.service.impl.TransmissionAdapter;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.AbstractModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import org.apache.log4j.Logger;

/**
 * Classe de base des test pour IMessageMgr. permet de faire des tests pour une version d'émetteur particulière
 * 
 */
public abstract class AbstractTestMessageMgr extends AbstractEmetteurTestCase
            implements IBusEventListener {

    /**
     * Built from this.getClass(), so log lines carry the concrete subclass name rather than this
     * base class.
     */
    protected final Logger logger = Logger.getLogger(this.getClass());

    private IMessageMgr messageMgr;

    private MockSimpleBusEvent busEvent;

    /**
     * Guards emissionCommence, emissionterminee and erreur. perform() writes them and calls
     * notifyAll, and the wait helpers read them inside wait loops on the same monitor.
     */
    private final Object mutex = new Object();

    private boolean emissionCommence;
    private boolean emissionterminee;
    private Throwable erreur;
    /**
     * Counts every event received, whatever its type. It is used only in log and timeout messages.
     */
    private int nombreEvents = 0;
    private IEmissonPersistenceMgr emissonPersistenceMgr;

    /*********************************************************************************************************/
    /********************************************* Miscelleaneous ********************************************/
    /*********************************************************************************************************/

    /**
     * Constructeur
     */
    public AbstractTestMessageMgr(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        // The family picks the mock transmission system here and in tearDown. setUp accepts only
        // V2 and V4.
        super(familleFirmwareEtiquette);
    }

    /*********************************************************************************************************/
    /********************************************** Setup/Teardown *******************************************/
    /*********************************************************************************************************/

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // va chercher le service de persistance des émissions et le démarre
        emissonPersistenceMgr = ServiceLocator.gimeEmissonPersistenceMgr();
        emissonPersistenceMgr.demarrerService(false);

        // va chercher le service d'emission, il n'est pas démarré automatiquement par les tests
        messageMgr = ServiceLocator.gimeMessageMgr();
        // auto start oui
        if (messageMgr.configureAutoStart(true))
            fail("configureAutoStart failed");

        // va chercher le service d'emission de message, il n'est pas démarré automatiquement par les tests
        EmissionMessageMgrImpl emissionMessageMgr = ServiceLocator.gimeEmissionMessageMgr();
        TransmissionSystemMockMgr transmissionSystemMgr;
        {
            // The adapter is pointed at the mock transmission system before the emission message
            // service is started. tearDown looks up the same mock again by the same family.
            transmissionSystemMgr = ServiceLocator
                        .gimeTransmissionSystemMockMgr(familleFirmwareEtiquette);
            ITransmissionAdapter transmissionAdapter = ServiceLocator
                        .gimeTransmissionAdapter();
            ((TransmissionAdapter) transmissionAdapter)
                        .setTransmissionSystemMgr(transmissionSystemMgr);
        }
        // démarre le service d'emission de message
        emissionMessageMgr.demarrerService(EnumEmissionMessageStartCause.AUTO_START);

        // va chercher le bus d'événement
        busEvent = ServiceLocator.gimeBusEventMgr();

        // vide le bus d'évenement
        busEvent.clear();

        // va écouter les envois
        busEvent.addListener(this);

        // clef transactionnelle pour d'éventuels opérations de persistances
        TransactionKey.setKey(1L);

        // paramétre l'émetteur
        EmetteurMockMgr emetteurMockMgr = transmissionSystemMgr.getEmetteurMockMgr();
        emetteurMockMgr.setTempsPourEnvoyerUnMessage(20);
        emetteurMockMgr.setTempsReveil(50);
        emetteurMockMgr.setNombreDeMessageMaxParLot(650);

        // désactive le champ fort
        TransmissionSystemConfigurationTO transmissionSystemConfiguration = new TransmissionSystemConfigurationTO();
        transmissionSystemConfiguration.setChampFort(false);
        IConfigurationMgr configurationMgr = ServiceLocator.gimeConfigurationMgr();
        configurationMgr.modifierConfiguration(transmissionSystemConfiguration);

        // Any family other than V2 or V4 throws, so setUp fails and no test in the class runs. The
        // flag and counter resets happen only in this branch.
        switch (familleFirmwareEtiquette) {
        case V2:
        case V4:
            // configure le systéme d'affichage et d'envoi de message
            configurationMgr.modifierConfiguration(new ConfigurationLCDAllTO());

            // pas encore terminé
            emissionterminee = false;

            nombreEvents = 0;
            break;
        default:
            throw new Exception("Type de familleFirmwareEtiquette non géré: "
                        + familleFirmwareEtiquette);
        }
    }

    @Override
    protected void tearDown() throws Exception {
        // The listener is removed first, so events raised while shutting down no longer change the
        // flags.
        logger.info("début teardown");

        // plus d'écoute
        busEvent.removeListener(this);

        // Emission is stopped before the emitter mock thread and the module are shut down.
        messageMgr.stopMessageEmission(EnumEmissionMessageStopCause.AUTO_STOP);

        TransmissionSystemMockMgr transmissionSystemMgr = ServiceLocator
                    .gimeTransmissionSystemMockMgr(familleFirmwareEtiquette);
        EmetteurMockMgr emetteurMockMgr = transmissionSystemMgr.getEmetteurMockMgr();
        // arrête le thread technique de l'émetteur
        emetteurMockMgr.arreterService();

        {
            // arrête l'émetteur (le passe en standby avant de le stopper)
            IModule abstractModule = (IModule) messageMgr;
            abstractModule.forceStandby();
            abstractModule.forceStop();
        }

        // The parent teardown runs last, after every service started in setUp has been stopped
        // here.
        super.tearDown();
    }

    /*********************************************************************************************************/
    /********************************************* Tests *****************************************************/
    /*********************************************************************************************************/

    /**
     * Test du start et stop qui passe deuxfois dans tous les états (started, standby et stop).
     */
    public void testStartStopDeuxFois() {
        // vu qu'on se test on se connait donc on va utiliser directement notre interface IModule
        // pour le test
        IModule abstractModule = (IModule) messageMgr;

        // passe d'un état stoppé à un état standby
        logger.debug("first stop to standby");
        // The module goes through stop, standby, start, standby, stop twice. The second cycle
        // shows that a fully stopped module can be started again.
        assertTrue("first stop to standby failed",
                    abstractModule.standby().isSuccess());

        // passe de standby à start
        logger.debug("first standby to start");
        assertTrue("first standby to start failed", abstractModule.start().isSuccess());

        // retour en arrière
        logger.debug("first start to standby");
        assertTrue("first start to standby failed",
                    abstractModule.standby().isSuccess());

        // passe de standby à stop
        logger.debug("first standby to stop");
        assertTrue("first standby to stop failed", abstractModule.stop().isSuccess());

        // la deuxième fois on remonte
        logger.debug("second stop to standby");
        assertTrue("second stop to standby failed",
                    abstractModule.standby().isSuccess());

        // idem de standby à start
        logger.debug("second standby to start");
        assertTrue("second standby to start failed",
                    abstractModule.start().isSuccess());

        // idem on retourne en arrière
        logger.debug("second start to standby");
        assertTrue("second start to standby failed",
                    abstractModule.standby().isSuccess());

        // passe de standby à stop
        logger.debug("second standby to stop");
        assertTrue("second standby to stop failed", abstractModule.stop().isSuccess());

        logger.debug("twice start stop test ended");
    }

    /**
     * Creation d'une étiquette et attente du début puis de la fin de son émission
     */
    public void testUneEmission() throws Throwable {
        emissionterminee = false;
        erreur = null;

        // vu qu'on se test on se connait donc on va utiliser directement notre classe abstraite
        // pour le test
        AbstractModule abstractModule = (AbstractModule) messageMgr;

        {
            // passe en stand-by
            ModuleActionResult actionResult = abstractModule.standby();
            // assert ok
            assertTrue("stop à standby echoué", actionResult.isSuccess());
        }

        {
            // passe en start
            ModuleActionResult actionResult = abstractModule.start();
            // assert ok
            assertTrue("standby à start echoué", actionResult.isSuccess());
        }

        // The module's start() must have started message emission by itself. Nothing else here
        // starts it.
        assertTrue("message emission must be started", messageMgr
                    .gimeMessageEmissionStarted());

        logger.info("ajout d'une emission en attente");
        { // ajout d'une étiquette en attente
            emissionCommence = false;
            emissionterminee = false;
            String createEan = createEan("1");
            Etiquette etiquette;
            etiquette = creerEtiquette(createEan);

            logger.error("Type étiquette:" + etiquette.gimeFamilleFirmwareEtiquette());

            // Creating the label with TRANSMIT must raise the start event before the update
            // session is closed. Only the end event is awaited after closing.
            messageMgr.performEtiquetteCree(new EventEtiquetteCree(this, etiquette,
                        EnumShelfLabelAction.TRANSMIT, null));

            // This fails the test if neither the start event nor an error arrives within about 20
            // seconds.
            assertEmissionCommence();

            messageMgr.performFermerSessionDeMiseAJour();
            logger.info("messageMgr.fermerSessionDeMiseAJour OK");

            // attend la fin de l'émission
            attenteEmissionTerminee();
        }

        // ---------------- arrête l'émission

        messageMgr.stopMessageEmission(EnumEmissionMessageStopCause.AUTO_STOP);

        {
            // passe en stand-by
            ModuleActionResult actionResult = abstractModule.standby();
            // assert ok
            assertTrue("start à standby echou", actionResult.isSuccess());
        }

        logger.info("avant d'arrêter le module");
        {
            // passe en stop
            ModuleActionResult actionResult = abstractModule.stop();
            // assert ok
            assertTrue("standby à stop echou", actionResult.isSuccess());
        }
        logger.info("après avoir arrêté le module");

        // An error reported on the bus is rethrown only after the standby and stop assertions.
        // Those steps therefore run even when the emission failed.
        if (erreur != null) {
            throw erreur;
        }
        assertTrue("les emissions doivent être terminées", emissionterminee);

        logger.info("fin des envois");
    }

    /**
     * Creation d'une liste d'étiquettes et attente du début puis de la fin de leur émission
     */
    public void testPlusieursEmissions() throws Throwable {
        emissionterminee = false;
        erreur = null;

        // rend les étiquettes
        EnumShelfLabelAction typeTraitement = EnumShelfLabelAction.TRANSMIT;
        // pas d'information d'impression
        PrintInformation printInfo = null;

        // vu qu'on se test on se connait donc on va utiliser directement notre classe abstraite
        // pour le test
        AbstractModule abstractModule = (AbstractModule) messageMgr;

        {
            // passe en stand-by
            ModuleActionResult actionResult = abstractModule.standby();
            // assert ok
            assertTrue("stop to standby failed", actionResult.isSuccess());

            // passe en start
            actionResult = abstractModule.start();
            // assert ok
            assertTrue("standby to start failed", actionResult.isSuccess());

            assertTrue("message emission must be started", messageMgr
                        .gimeMessageEmissionStarted());

            // The persistence service started in setUp must still be running once the module is
            // started.
            assertTrue("persistence must be started", emissonPersistenceMgr
                        .stateIsStarted());
        }

        // attend 300ms
        Thread.sleep(300);

        {
            // va chercher le service d'emission de message, il n'était pas démarré
            EmissionMessageMgrImpl emissionMessageMgr = ServiceLocator
                        .gimeEmissionMessageMgr();
            // If the emission message service is stopped at this point, it is restarted. The test
            // then continues instead of failing.
            if (emissionMessageMgr.gimeMessageEmissonServiceStopped()) {
                logger.error("EmissionMgr has not started");
                // démarre le service d'emission de message
                emissionMessageMgr
                            .demarrerService(EnumEmissionMessageStartCause.AUTO_START);
            }
        }

        // Ten labels, with EANs 3000000000000 through 3000000000009.
        final int nbEtiquette = 10;

        logger.info("ajout d'émission en attente");
        { // ajout d'une étiquette en attente
            emissionCommence = false;
            emissionterminee = false;
            for (int i = 0; i < nbEtiquette; i++) {
                logger.info("perform #" + i);

                String createEan = createEan(Integer.toString(i));
                Etiquette etiquette;
                etiquette = creerEtiquette(createEan);

                messageMgr.performEtiquetteCree(new EventEtiquetteCree(this, etiquette,
                            typeTraitement, printInfo));

                // From the fourth label on (i = 3), the end event must not have arrived yet. The
                // first three additions are not checked.
                if (2 < i) {
                    assertFalse("les emissions ne doivent pas être terminées",
                                emissionterminee);
                }
            }

            messageMgr.performFermerSessionDeMiseAJour();
            logger.info("messageMgr.fermerSessionDeMiseAJour OK");

            // Unlike the single-label test, the start event is awaited only after the session is
            // closed.
            assertEmissionCommence();

            // attend la fin de l'émission
            attenteEmissionTerminee();
        }

        // ---------------- arrête l'émission

        messageMgr.stopMessageEmission(EnumEmissionMessageStopCause.AUTO_STOP);
        {
            // passe en stand-by
            ModuleActionResult actionResult = abstractModule.standby();
            // assert ok
            assertTrue("start à standby echou", actionResult.isSuccess());
        }

        logger.info("avant d'arrêter le module");
        {
            // passe en stop
            ModuleActionResult actionResult = abstractModule.stop();
            // assert ok
            assertTrue("standby à stopechou", actionResult.isSuccess());
        }
        logger.info("après avoir arrêté le module");

        if (erreur != null) {
            throw erreur;
        }
        assertTrue("les emissions doivent être terminées", emissionterminee);

        logger.info("fin des envois");

    }

    /*********************************************************************************************************/
    /****************************************** Méthodes privées *********************************************/
    /*********************************************************************************************************/

    /**
     * @param createEan
     * @return nouvelle étiquette
     */
    private Etiquette creerEtiquette(String createEan) {
        // Every label shares these arguments, so labels differ only by EAN.
        return newEtiquette(familleFirmwareEtiquette, "123", createEan, Integer.valueOf(212));
    }

    /**
     * attend que l'emission d'un message commence
     */
    private void assertEmissionCommence() {
        synchronized (mutex) {
            logger.debug("debut attente emission commence");
            // 20seconds maximum à attendre
            final int maxTryCount = 20;
            int tryCount = 0;
            // Each wakeup costs one try, whether it is a one-second timeout or a notifyAll for any
            // flag. The 20 tries bound the wait at about 20 seconds. An error stops the wait
            // early.
            while (!emissionCommence && erreur == null && (tryCount++) < maxTryCount) {
                try {
                    mutex.wait(1000);
                    logger.debug("fin wait 1000");
                } catch (InterruptedException exception) {
                    logger.warn("ne devrait pas être interrompu", exception);
                }
            }
            // After the loop runs out of tries, tryCount ends above maxTryCount. Reaching the
            // limit is reported as a failure.
            if (maxTryCount <= tryCount) {
                // présente comme erreur car ceci ne devrait jamais arriver
                String message = "trop d'attente (au plus " + maxTryCount
                            + "s), emissionterminee=" + emissionterminee + ", erreur="
                            + erreur + ", nombre events=" + nombreEvents;
                logger.error(message);
                fail(message);
            }
        }
        logger.debug("fin attente emission commence");
        // An error is reported only after leaving the monitor. It fails the test even if the start
        // event also arrived.
        if (erreur != null) {
            logger.fatal("erreur remonte", erreur);
            fail(erreur.toString());
        }
        assertTrue("emission doivent commencer", emissionCommence);
    }

    /**
     * attend que l'emission d'un message se termine
     */
    private void attenteEmissionTerminee() {
        // attend que les données soit arrivés
        synchronized (mutex) {
            logger.debug("debut attente emission terminée");

            // 20seconds maximum à attendre
            final int maxTryCount = 20;
            int tryCount = 0;
            // Same bound as the start wait: one try per wakeup, about 20 seconds at most, and an
            // early exit on error.
            while (!emissionterminee && erreur == null && (tryCount++) < maxTryCount) {
                try {
                    mutex.wait(1000);
                    logger.debug("fin wait 1000");
                } catch (InterruptedException exception) {
                    logger.warn("ne devrait pas être interrompu", exception);
                }
            }
            if (maxTryCount <= tryCount) {
                // présente comme erreur car ceci ne devrait jamais arriver
                String message = "trop d'attente (au plus " + maxTryCount
                            + "s), emissionterminee=" + emissionterminee + " erreur="
                            + erreur + "nombre events=" + nombreEvents;
                logger.error(message);
                fail(message);
            }
        }
        logger.info("fin attente emission terminée. nombre events=" + nombreEvents);
        // An error fails here only if the end event never came. An error alongside a finished
        // emission is only logged.
        if (erreur != null) {
            logger.fatal("erreur remonte", erreur);
            assertTrue("emission doivent se terminer", emissionterminee);
        }
    }

    /*********************************************************************************************************/
    /********************************************** Toolbox **************************************************/
    /*********************************************************************************************************/

    private String createEan(final String number) {
        String ean = "3000000000000";
        // The number replaces the tail of the 13-character base. For example, "1" gives
        // "3000000000001" and "12" gives "3000000000012". A number longer than 13 characters makes
        // the substring index negative and throws.
        return ean.substring(0, 13 - number.length()) + number;
    }

    /*********************************************************************************************************/
    /******************************************* Implémentation **********************************************/
    /*********************************************************************************************************/

    /**
     * Intercepte les requétes pour signlaer un envoi
     */
    @Override
    public void perform(SesEventObject event) {
        // type d'event
        int eventType = event.getEventType();
        // The counter is updated for every event, before the type is tested.
        nombreEvents++;
        logger.info("Events:" + eventType + "|" + nombreEvents);
        // types 34 et 67 : fin d'émission
        if (eventType == 34
                    || eventType == 67) {
            logger.info("Emission terminée: " + eventType);

            // signalise que l'envoi est passée au matériel
            synchronized (mutex) {
                // The flag is set under the mutex, so a thread in mutex.wait sees it once woken.
                emissionterminee = true;
                mutex.notifyAll();
            }
        } else if (eventType == 39) {
            // type 39 : début d'émission
            logger.info("Emission commence: " + eventType);
            synchronized (mutex) {
                emissionCommence = true;
                mutex.notifyAll();
            }
        } else if (event instanceof EventThrowable) {
            synchronized (mutex) {
                // met à jour l'exception
                EventThrowable eventThrowable = (EventThrowable) event;
                // Only the last reported throwable is kept. Setting it makes both wait loops stop
                // at their next check.
                erreur = eventThrowable.getThrowable();

                // réveille les threads en attente
                mutex.notifyAll();
            }
        } else {
            logger.debug(event);
        }
    }

    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {
        // Accepting every event class lets perform see start, end, error and all other events.
        return true;
    }

}
