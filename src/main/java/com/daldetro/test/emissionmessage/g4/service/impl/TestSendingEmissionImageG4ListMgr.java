/*
 * JUnit fixture for the G4 sending emission list manager. setUp loads the Spring XML contexts,
 * recreates the runtime directory, registers this object on the awaiting list group manager and on
 * the mock event bus, and starts persistence. It then fetches the G4 sending list manager from the
 * service locator and starts it inside the current transaction. The single test feeds images and
 * messages into that manager and checks its counts before and after a sent notification. tearDown
 * leaves the transaction and stops the services in reverse order, and the listener callbacks only
 * declare interest in three emission events without acting on them.
 */
package com.daldetro.test.emissionmessage.g4.service.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnAttenteMiseAJour;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPasseEnAttente;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPlusEnAttente;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.IListeEmissionEnAttenteMgrListener;
import com.daldetro.emissionmessage.g4.service.impl.SendingEmissionListG4MgrImpl;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

/**
 * infrastructure de test de {@link SendingEmissionListG4MgrImpl}
 */
public class TestSendingEmissionImageG4ListMgr extends AbstractEmetteurTestCase
        implements IListeEmissionEnAttenteMgrListener, IBusEventListener {

    /**
     * Manager under test, obtained in setUp by casting the G4 entry of the sending list group
     * manager; the cast throws ClassCastException if the context wires another implementation.
     */
    private SendingEmissionListG4MgrImpl sendingEmissionListMgr;

    private IEmissonPersistenceMgr emissonPersistenceMgr;

    private MockSimpleBusEvent mockBusEvent;

    /**
     * Joined before the manager starts and left in tearDown, so each test body runs inside that
     * transaction.
     */
    private IEmissionTransactionMgr transactionMgr;

    public TestSendingEmissionImageG4ListMgr() {
        super(EnumFamilleFirmwareEtiquette.G4);
    }

    public void testEmissionRemoving() throws Exception {
        EmissionMessageG4 emissionMessage1 = new EmissionMessageG4("1");
        EmissionMessageG4 emissionMessage2 = new EmissionMessageG4("2");

        Etiquette shelfLabel1 = HelperTestG4Factorization.newShelfLabelG4("AAA", "12", "hkj", false, false);
        Etiquette shelfLabel2 = HelperTestG4Factorization.newShelfLabelG4("BBB", "12", "hkj", false, false);

        // Images 11 and 12 belong to message 1 and images 21 and 22 to message 2, so each message
        // covers both labels AAA and BBB.
        EmissionImageG4 emissionImage11 = new EmissionImageG4(null, shelfLabel1);
        emissionImage11.setEmissionMessageId(emissionMessage1.gimeId());
        EmissionImageG4 emissionImage12 = new EmissionImageG4(null, shelfLabel2);
        emissionImage12.setEmissionMessageId(emissionMessage1.gimeId());
        EmissionImageG4 emissionImage21 = new EmissionImageG4(null, shelfLabel1);
        emissionImage21.setEmissionMessageId(emissionMessage2.gimeId());
        EmissionImageG4 emissionImage22 = new EmissionImageG4(null, shelfLabel2);
        emissionImage22.setEmissionMessageId(emissionMessage2.gimeId());

        sendingEmissionListMgr.addEmissionImage(emissionImage11);
        sendingEmissionListMgr.addEmissionImage(emissionImage12);
        sendingEmissionListMgr.addEmissionImage(emissionImage21);
        sendingEmissionListMgr.addEmissionImage(emissionImage22);

        // Messages are added after all four images, and in reverse order of creation.
        sendingEmissionListMgr.addEmissionMessage(emissionMessage2);
        sendingEmissionListMgr.addEmissionMessage(emissionMessage1);

        // The test expects all four images to be held, but only one message to be counted even
        // though two were added.
        assertEquals("The number of emission image isn't correct", 4, sendingEmissionListMgr.gimeNumberOfEmissionImage());
        assertEquals("The number of emission message isn't correct", 1,
                sendingEmissionListMgr.gimeNumberOfEmissionMessage());

        MessagePourEmetteur messageEmetteur = new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.G4,
                "".getBytes(), 10, 10, 10, false, false);
        // Only the emission identifier is set explicitly; it carries message 1's id, so the sent
        // notification targets message 1.
        messageEmetteur.setIdentifiantEmission(emissionMessage1.gimeId());

        sendingEmissionListMgr.notifyMessageSent(messageEmetteur);

        // Expected result: 4 images minus the two of message 1 (11 and 12) leaves 2, and the
        // message count drops from 1 to 0.
        assertEquals("The number of emission image isn't correct", 2, sendingEmissionListMgr.gimeNumberOfEmissionImage());
        assertEquals("The number of emission message isn't correct", 0,
                sendingEmissionListMgr.gimeNumberOfEmissionMessage());
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // lancer et initialiser le gestionnaire de contexte
        String[] lesContextes = {"test/ctx/test-emetteur-placeholder.xml", "test/core/test-etiquette-manager-mock.xml",
                "test/ctx/test-extern-mock-services.xml", "test/ctx/emission-context-mock.xml",
                "ctx/emetteur/emission-persistance-dao-context.xml", "ctx/emetteur/emission-list-manager.xml",
                "ctx/emetteur/emission-context.xml", "ctx/emetteur/emission-persistence-std-context.xml",
                "ctx/emetteur/eslmodel/eslModel.xml", "ctx/emetteur/eslmodel/v2/eslModelV2c.xml",
                "test/ctx/test-transmission-system-mock.xml"};
        // Contexts must be registered before any ServiceLocator lookup below, since every lookup
        // reads from them.
        ContextFactory.getInstance().addXMLApplicationContext(lesContextes);

        // nettoyer l'arborescence de gestion des fichiers
        FileUtil.deleteAll("runtime", 10, 1000L);

        // créer les repertoires de base
        FileUtil.mkdirsOrDeleteIfFile("runtime");

        // obtenir référence au bus evenements
        this.mockBusEvent = ServiceLocator.gimeBusEventMgr();

        // initialisation et connexion à la liste
        IEtiquetteConfigurationTO etiquetteConfiguration = ServiceLocator.gimeEtiquetteConfigurationTO();
        // The group manager is initialised with the label configuration before this test registers
        // itself as a listener on it.
        ServiceLocator.gimeAwaitingEmissionListGroupMgr().initialize(etiquetteConfiguration);

        ServiceLocator.gimeAwaitingEmissionListGroupMgr().addListener(this);
        // The mock bus is cleared before this listener is added, so nothing registered by an
        // earlier run stays attached.
        this.mockBusEvent.clear();
        this.mockBusEvent.addListener(this);

        // démarrer le système de persistance
        this.emissonPersistenceMgr = ServiceLocator.gimeEmissonPersistenceMgr();
        // Persistence must be running before the sending list manager is looked up and started.
        this.emissonPersistenceMgr.demarrerService(false);

        this.transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();

        this.sendingEmissionListMgr = (SendingEmissionListG4MgrImpl) ServiceLocator.gimeSendingEmissionListGroupMgr()
                .gimeSendingEmissionListMgr(EnumFamilleFirmwareEtiquette.G4);

        // démarer le mgr
        this.transactionMgr.joindreTransactionCourante();
        // The transaction is joined just before, so startService runs within it.
        this.sendingEmissionListMgr.startService();

    }

    /**
     * libération des contextes d'execution du test
     */
    @Override
    protected void tearDown() throws Exception {
        // Any Throwable from leaving the transaction is swallowed, so the manager, persistence and
        // bus are still stopped.
        try {
            this.transactionMgr.quitterTransactionCourante();
        } catch (Throwable e) {
        }

        // Stop order mirrors setUp in reverse: manager, then persistence, then the event bus, then
        // the base class.
        this.sendingEmissionListMgr.stopService();
        // attention peut lancer des exceptions
        this.emissonPersistenceMgr.arreterService();

        this.mockBusEvent.stop();

        super.tearDown();
    }

    /**
     * Empty callback: no assertion depends on the awaiting list becoming non-empty.
     */
    @Override
    public void performListeAttenteEnCoursNonVide() {
    }

    /**
     * Returns true only for the three awaiting-list event classes (passed to waiting, waiting
     * updated, no longer waiting). Because the check compares Class objects by identity, any other
     * class returns false, subclasses of these three included.
     */
    @Override
    public boolean supports(Class<? extends SesEventObject> eventClass) {
        boolean supported = false;

        if (eventClass == EventEmissionPasseEnAttente.class) {
            supported = true;
        } else if (eventClass == EventEmissionEnAttenteMiseAJour.class) {
            supported = true;
        } else if (eventClass == EventEmissionPlusEnAttente.class) {
            supported = true;
        }

        return supported;
    }

    /**
     * Events accepted by supports arrive here and are ignored; the test asserts only on the
     * manager's counts.
     */
    @Override
    public void perform(SesEventObject data) {
    }

}
