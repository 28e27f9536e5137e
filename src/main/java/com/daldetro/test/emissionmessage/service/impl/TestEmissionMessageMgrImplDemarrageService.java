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
import com.daldetro.emission.service.IEmissionSupplier;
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
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.mock.service.impl.IEmetteurMockListener;
import com.daldetro.test.emission.entite.HelperTestEmission;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Repertoir de test de EmissionMessageMgrImpl au demarrage du service, pour les listes d'emission de la famille V4.
 *
 */
public class TestEmissionMessageMgrImplDemarrageService extends AbstractTest implements IBusEventListener, IEmetteurMockListener,
        IEmissionMessageMgrListener {

    /** journaliseur */
    private final Logger logger = Logger.getLogger(getClass());

    /** le sujet test */
    private EmissionMessageMgrTestImpl emissionMessageMgr;

    /**
     * Awaiting list manager registered in setUp; its emission count is the one checked after the
     * start.
     */
    private AwaitingEmissionMessageX4ListMgrImpl awaitingEmissionMessageX4ListMgrImpl;

    /** liste de message en cours d'envoi */
    private SendingEmissionListX4MgrImpl sendingEmissionListX4MgrImpl;

    /** fournisseur de persistance */
    private IEmissionPersistenceJoafipMgr emissionPersistenceMgr;

    /** la configuration de l'etiquette moka */
    private IEtiquetteConfigurationTO etiquetteConfiguration;

    /** demarcateur de transaction */
    private IEmissionTransactionMgr transactionMgr;

    /** la date au moment ou les objets sont cree */
    private Date dateDeCreationEtiquette;

    /** la famille des etiquette cree */
    private transient EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

    /**
     * la numero des messages cree, on lui donne un valeur unique pour identifier le message
     */
    protected int messageCompte;

    /**
     * le numero des emissions cree, on lui donne un valeur unique pour identifier l'emission
     */
    protected int emissionCompte;

    /** liste des messages cree */
    protected List<Message> listeMessagesCree;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // At INFO the debug calls of this class print nothing; lower the level to see them.
        logger.setLevel(Level.INFO);
        logger.debug("start setup");

        // vidange de toute la banque de donnee ainsi que de la lecture de test
        FileUtil.deleteAll("runtime", 10, 1000L);
        // Recreates the empty runtime directory right after wiping it, so the persistence started
        // below begins each test with no stored lists.
        FileUtil.mkdirsOrDeleteIfFile("runtime");
        // injection des propriete rapide
        ServiceLocator.addXMLApplicationContext(new String[] { "ctx/emetteur/emission-list-manager.xml", // tres global
                "test/core/test-etiquette-manager-mock.xml", // globalement
                "ctx/emetteur/emission-context.xml", "ctx/glyphmanager/application-context-glyphmanager.xml", // globalement
                "ctx/symbologymanager/application-context-symbology-manager.xml", // globalement
                "ctx/commun/application-context-commun.xml", // globalement
                "ctx/shelf_label/application-context-g4_shelf_label-manager.xml", "ctx/emetteur/emission-persistence-std-context.xml",
                "ctx/emetteur/emission-persistance-dao-context.xml", "test/ctx/test-emetteur-placeholder.xml",
                "test/ctx/test-createur-message-mock.xml", "test/ctx/etiquette-mgr-context.xml",

                // mock du systeme de transmission
                "test/ctx/test-transmission-system-mock.xml",

                // les mock location
                "test/ctx/test-extern-mock-services.xml"

        });
        // la configuration de la famille de l'etiquette
        familleFirmwareEtiquette = EnumFamilleFirmwareEtiquette.V4;
        // mock du systeme de transmission
        TransmissionSystemMockMgr transmissionSystemMgr = ServiceLocator.gimeTransmissionSystemMockMgr(familleFirmwareEtiquette);

        // mock du systeme d'evenement
        MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
        // The bus comes from the shared ServiceLocator context; clearing it keeps what earlier
        // tests left on it out of this one.
        busEvent.clear();

        // la configuration de l'etiquette cree dans l'injection
        etiquetteConfiguration = ServiceLocator.gimeEtiquetteConfigurationTO();

        transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();

        // le sujet teste
        emissionMessageMgr = new EmissionMessageMgrTestImpl();
        emissionMessageMgr.setTransactionMgr(transactionMgr);
        // Uses the firmware family assigned above, so that assignment must stay before this call.
        emissionMessageMgr.setPriorityEmissionList(familleFirmwareEtiquette);
        // This store code is the one every created label carries in createEmission.
        emissionMessageMgr.setCodeMagasinMgr(new CodeMagasinMgrImpl("123"));
        emissionMessageMgr.setListener(this);

        // mock du gestionnaire des files d'émission
        IEmissionSupplier emissionSupplier = ServiceLocator.gimeEmissionSupplier();
        AwaitingEmissionListGroupMgr awaitingEmissionListGroupMgr = new AwaitingEmissionListGroupMgr();
        SendingEmissionListGroupMgr sendingEmissionListGroupMgr = new SendingEmissionListGroupMgr();
        emissionSupplier.setAwaitingEmissionMgr(awaitingEmissionListGroupMgr);
        emissionSupplier.setSendingEmissionMgr(sendingEmissionListGroupMgr);
        emissionMessageMgr.setEmissionSupplier(emissionSupplier);

        // demarage du fournisseur de la persistance des donnees
        emissionPersistenceMgr = (IEmissionPersistenceJoafipMgr) ServiceLocator.gimeEmissonPersistenceMgr();
        // The persistence must be started before the DAOs below are built on it; they all share
        // this one manager.
        emissionPersistenceMgr.demarrerService(true);

        // initialisation des listes d'emission
        // les listes d'emission d'attente
        awaitingEmissionMessageX4ListMgrImpl = new AwaitingEmissionMessageX4ListMgrImpl();
        IBasicDAO<? extends AbstractAwaitingEmissionList> awaitingEmissionX4ListDAOJoafipImpl = new AwaitingEmissionX4ListDAOJoafipImpl(
                emissionPersistenceMgr);
        awaitingEmissionMessageX4ListMgrImpl.setEmissionDAO(awaitingEmissionX4ListDAOJoafipImpl);
        awaitingEmissionMessageX4ListMgrImpl.setBusEvent(busEvent);
        awaitingEmissionMessageX4ListMgrImpl.initialize(etiquetteConfiguration);

        // les listes d'emission en cours
        sendingEmissionListX4MgrImpl = new SendingEmissionListX4MgrImpl();
        IBasicDAO<? extends SendingEmissionList> sendingEmissionX4ListDAOJoafipImpl = new SendingEmissionX4ListDAOJoafipImpl(
                emissionPersistenceMgr);
        // The sending manager needs its sending, sent and injected DAOs before startService is
        // called below.
        sendingEmissionListX4MgrImpl.setSendingEmissionDAO(sendingEmissionX4ListDAOJoafipImpl);
        IBasicDAO<? extends SentEmissionList> sentEmissionG4ListDAOJoafipImpl = new SentEmissionG4ListDAOJoafipImpl(emissionPersistenceMgr);
        sendingEmissionListX4MgrImpl.setSentEmissionDAO(sentEmissionG4ListDAOJoafipImpl);
        sendingEmissionListX4MgrImpl.setInjectedMessageListDAO(new InjectedMessageListX4DAOJoafipImpl(emissionPersistenceMgr));
        sendingEmissionListX4MgrImpl.setBusEvent(busEvent);

        // The supplier was given these group managers above; registering the X4 managers here is
        // how the emission manager reaches the lists the tests fill.
        awaitingEmissionListGroupMgr.addAwaitingEmissionListMgr(awaitingEmissionMessageX4ListMgrImpl);
        sendingEmissionListGroupMgr.addSendingEmissionListMgr(sendingEmissionListX4MgrImpl);

        emissionMessageMgr.setBusEvent(busEvent);

        // mock du systeme de transmission
        TransmissionAdapter transmissionAdapter = new TransmissionAdapter();
        transmissionAdapter.setTransmissionSystemMgr(transmissionSystemMgr);
        emissionMessageMgr.setTransmissionAdapter(transmissionAdapter);
        emissionMessageMgr.setDayRepeatStateMgr(new MockDayRepeatState());

        // demarrage du gestionnaire d'emission de message
        emissionMessageMgr.initialiserService(etiquetteConfiguration);

        // agimente le bus d'evenement
        busEvent.addListener(this);

        // demarrage de la connexion mock avec les serveurs
        transmissionSystemMgr.demarrerService();

        // demarre de la liste d'emission
        transactionMgr.joindreTransactionCourante();
        // The list managers start inside the joined transaction; finally leaves it even when a
        // start throws, so a failed setUp does not leave the transaction open.
        try {
            awaitingEmissionMessageX4ListMgrImpl.startService();
            sendingEmissionListX4MgrImpl.startService();
            // une liste en attente n'a pas besoin d'un chargement de base de donnee car il n'y a rien
        } finally {
            transactionMgr.quitterTransactionCourante();
        }

        // initialisation des variables de la classe
        messageCompte = 0;
        // Counters and the message list restart for each test, so label addresses start at 1 and
        // message values at 0.
        emissionCompte = 0;
        listeMessagesCree = new LinkedList<>();
        // One date for the whole test, so every label created shares the same creation date.
        dateDeCreationEtiquette = new Date();

        logger.debug("end setup");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void tearDown() throws Exception {

        logger.debug("start teardown");

        // stop les gestionnaires de listes d'emission
        awaitingEmissionMessageX4ListMgrImpl.stopService();
        sendingEmissionListX4MgrImpl.stopService();

        // ferme la transaction
        try {
            // Any Throwable from leaving the transaction is logged and ignored, so the emission
            // manager, the bus listener and the persistence are still shut down.
            transactionMgr.quitterTransactionCourante();
        } catch (Throwable transactionThrowable) {
            logger.debug("exception during tearDown, Throwable is ignore", transactionThrowable);
        }

        logger.debug("continue teardown with emissionMessageMgr=" + emissionMessageMgr);
        try {
            // A stop failure is only logged, so the listener removal and the persistence stop
            // below still run.
            emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
        } catch (EmissionException e) {
            logger.debug("error is stopping emissionMessageMgr", e);
        }
        MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
        logger.debug("busEvent" + busEvent);
        // Undoes the addListener of setUp so this finished instance receives no events from later
        // tests.
        busEvent.removeListener(this);
        // Persistence stops last, after the list managers and the emission manager built on it in
        // setUp are stopped.
        emissionPersistenceMgr.arreterService();

        transactionMgr = null;
        emissionMessageMgr = null;

        logger.debug("end teardown");

        try {
            // Errors of the base tearDown are logged, not thrown, so they never fail the test.
            super.tearDown();
        } catch (Exception e) {
            logger.debug("error is call super.teardown", e);
        }
    }

    /** ****************************************************************** */
    /*** les methodes de test ******************************************* */
    /** ****************************************************************** */

    /**
     * on test la coherence ete liste qui ont ete cree a partir de la liste d'envoi laquelle contient des emissions de attente. Cette mouvement
     * devrait etre garder malgres le redemarrage du service. Pour toute La banque de donnee est necessaire
     *
     * @throws EmissionException
     */
    public void testMoveEmissionsFromSendingListToAwaitingList() throws EmissionException {
        // action
        AbstractEmissionMessage emission = createEmission(3, false, dateDeCreationEtiquette);
        // Four emissions stay in the sending list and none in the sent list; the start must move
        // all of them back to awaiting.
        addToSendingList(emission);

        emission = createEmission(2, false, dateDeCreationEtiquette);
        addToSendingList(emission);

        emission = createEmission(3, false, dateDeCreationEtiquette);
        addToSendingList(emission);

        emission = createEmission(1, false, dateDeCreationEtiquette);
        addToSendingList(emission);

        // verification
        assertEquals("the count of sending emission should be 4", 4, emissionMessageMgr.gimeSendingEmissionList().size());
        assertEquals("the count of sent emission should be 0", 0, emissionMessageMgr.gimeSentEmissionList().size());
        // nouvelle test
        startEmissionService();
        checkListsAreOkAfterServiceStarts();
    }

    /**
     * on test la coherence ete liste qui ont ete cree a partir de la liste d'emission envoyee la laquelle contient deja des emissions de attente.
     * Cette mouvement devrait etre garder malgres le redemarrage du service. Pour toute La banque de donnee est necessaire
     *
     * @throws EmissionException
     */
    public void testMoveEmissionsFromSentListToAwaitingList() throws EmissionException {
        // action
        AbstractEmissionMessage emission = createEmission(3, false, dateDeCreationEtiquette);
        addToSendingList(emission);
        // Each emission is moved to the sent list right after being added, leaving the sending
        // list empty before the start.
        moveFromSendingToSentList(emission);

        emission = createEmission(2, false, dateDeCreationEtiquette);
        addToSendingList(emission);
        moveFromSendingToSentList(emission);

        emission = createEmission(3, false, dateDeCreationEtiquette);
        addToSendingList(emission);
        moveFromSendingToSentList(emission);

        emission = createEmission(1, false, dateDeCreationEtiquette);
        addToSendingList(emission);
        moveFromSendingToSentList(emission);

        // verification
        assertEquals("the count of sending emission should be 0", 0, emissionMessageMgr.gimeSendingEmissionList().size());
        assertEquals("the count of sent emission should be 4", 4, emissionMessageMgr.gimeSentEmissionList().size());
        // nouvelle test
        startEmissionService();
        checkListsAreOkAfterServiceStarts();
    }

    /**
     * on test la coherence de liste summation toutes les emissions soient la liste d'emission d'attente. Cette mouvement devrait etre garder malgres
     * le redemarrage du service. Pour toute La banque de donnee est necessaire
     *
     * @throws EmissionException
     */
    public void testMoveEmissionsFromBothSendingAndSentListToAwaitingList() throws EmissionException {
        // action
        AbstractEmissionMessage emission = createEmission(3, false, dateDeCreationEtiquette);
        addToSendingList(emission);
        moveFromSendingToSentList(emission);

        emission = createEmission(2, false, dateDeCreationEtiquette);
        addToSendingList(emission);
        moveFromSendingToSentList(emission);

        // The last two emissions stay in the sending list, so the start has to empty both lists at
        // once.
        emission = createEmission(3, false, dateDeCreationEtiquette);
        addToSendingList(emission);

        emission = createEmission(1, false, dateDeCreationEtiquette);
        addToSendingList(emission);

        assertEquals("the count of sending emission should be 2", 2, emissionMessageMgr.gimeSendingEmissionList().size());
        assertEquals("the count of sent emission should be 2", 2, emissionMessageMgr.gimeSentEmissionList().size());
        // nouvelle test
        startEmissionService();
        checkListsAreOkAfterServiceStarts();
    }

    /** ****************************************************************** */
    /*** les methode auxiliare ******************************************* */
    /** ****************************************************************** */

    /**
     * demarre l'instance d'emission de message. Le demarrage modifie le contenue des listes d'emission en cours et des listes d'emission envoyees,
     * il est de ce point devient pertinent d'appeler le service juste apres le demarrage de la liste d'emission
     */
    private void startEmissionService() throws EmissionException {
        // The sending thread is kept off before the start, so the lists are read exactly as the
        // start left them and no transmission moves emissions between them while the assertions
        // run.
        emissionMessageMgr.setRunTheSendingThread(false);
        emissionMessageMgr.demarrerService(EnumEmissionMessageStartCause.AUTO_START);
    }

    /**
     * verifie le coherence des liste d'emission apres le demarrage du service d'emission telle que pense et espers par le test
     *
     * @throws EmissionException
     */
    private void checkListsAreOkAfterServiceStarts() throws EmissionException {
        assertEquals("the count of sending emission should be 0", 0, emissionMessageMgr.gimeSendingEmissionList().size());
        assertEquals("the count of sent emission should be 0", 0, emissionMessageMgr.gimeSentEmissionList().size());
        // The count is of emissions, not messages: the four emissions built in each test hold
        // 3+2+3+1 = 9 messages, yet 4 is expected because every emission, wherever it was, must be
        // back in the awaiting list after the start.
        assertEquals("the count of awaiting emission should be 4", 4, awaitingEmissionMessageX4ListMgrImpl.gimeNumberOfEmission());
    }

    /**
     * ajoute une emission dans la liste d'emission en cours d'envoi
     *
     * @param emission
     * @return le message pour l'emetteur cree par l'ajout
     */
    private MessagePourEmetteur addToSendingList(AbstractEmissionMessage emission) throws EmissionException {
        return sendingEmissionListX4MgrImpl.addSendingEmission(emission);
    }

    /**
     * deplace un emission de la liste d'emission en cours à la liste d'emission envoyée
     *
     * @param emission
     */
    private void moveFromSendingToSentList(AbstractEmissionMessage emission) throws EmissionException {
        // The move works on the lists loaded by these two reads, and the two writes after it store
        // both lists again; the checks after the restart rely on that stored state.
        sendingEmissionListX4MgrImpl.lireListeEmissionEnCours();
        sendingEmissionListX4MgrImpl.readSentEmissionList();
        sendingEmissionListX4MgrImpl.moveEmissionFromSendingToSentList(emission);
        sendingEmissionListX4MgrImpl.ecrireListEmissionEnCours();
        sendingEmissionListX4MgrImpl.saveSentEmissionList();
    }

    /** ****************************************************************** */
    /*** Creation d'emission d'etiquette ******************************** */
    /** ****************************************************************** */

    /**
     * cree une emission de message
     *
     * @param nombreDeMessage
     *            le nombre de message de l'emission
     * @param collectif
     *            indicateur s'il s'agit d'un emission collectif
     * @param creationDate
     *            la date de creation de l'etiquette
     * @return l'emission de message
     */
    private AbstractEmissionMessage createEmission(int nombreDeMessage, boolean collectif, Date creationDate)
            throws EmissionException {
        return this.createEmission(familleFirmwareEtiquette, nombreDeMessage, collectif, creationDate);
    }

    /**
     * cree une emission de message
     *
     * @param shelfLabelFirmwareFamily
     *            la famille firmware de la quelle dependent les messages
     * @param nombreDeMessage
     *            le nombre de message de l'emission
     * @param collectif
     *            indicateur s'il s'agit d'un emission collectif
     * @param creationDate
     *            la date de creation de l'etiquette
     * @return l'emission de message
     */
    private AbstractEmissionMessage createEmission(EnumFamilleFirmwareEtiquette shelfLabelFirmwareFamily, int nombreDeMessage, boolean collectif,
            Date creationDate) throws EmissionException {

        // l'emission
        AbstractEmission emission = HelperTestEmission.newEmission(shelfLabelFirmwareFamily);
        // l'etiquette de l'emission
        Etiquette etiquette = new Etiquette();
        // ajout de l'identite de l'etiquette
        IdentiteEtiquette identite = new IdentiteEtiquette();
        // le id de l'etiquette doit etre different car sinon il y aura conflit lors de l'ajout dans liste
        // d'emission en cours. Deux emission avec la meme etiquette ce n'est pas autorise.
        identite.setAdresseLongue(String.format("%013d", ++emissionCompte));
        // With the zero-padded format above, the first emission of a test gets the address
        // 0000000000001 and the tenth 0000000000010; the store code matches the "123" given to
        // CodeMagasinMgrImpl in setUp.
        identite.setCodeMagasin("123");
        etiquette.setIdentiteEtiquette(identite);
        // ajout de la date de creation de l'etiquette
        etiquette.setDateDeCreation(creationDate);
        // ajout des identifiant du fonctionnement de l'etiquette
        FonctionnementEtiquette fonctionnementEtiquette = new FonctionnementEtiquette();
        // The label takes its type identifier from the emission so both describe the same label
        // type.
        fonctionnementEtiquette.setIdentifiantTypeEtiquette(emission.getIdentifiantTypeEtiquette());
        etiquette.setFonctionnementEtiquette(fonctionnementEtiquette);

        // la contrainte de l'etiquette
        ContrainteEmission contrainte = new ContrainteEmission(null, emissionCompte);
        // creation de l'emission de message avec une date declaree
        emission.creer(null, etiquette, contrainte);
        // cree les message de l'emission
        Message[] messages = new Message[nombreDeMessage];

        // messageCompte keeps counting across emissions, so values stay unique in the whole test:
        // with emissions of 3 then 2 messages, the second emission's first message is
        // "0000000000002:3".
        for (int index = 0; index < nombreDeMessage; index++) {

            // la valeur du messagsse doit unique car les messages dont la valeur est identique ne sont pas ajoute. Il faut donc un valeur differ par
            // message afin d'obtenir asher de message a partie de la meme emission
            int nValeur = messageCompte++;

            // le template du message
            String valeur = "" + identite.getAdresseLongue() + ":" + nValeur;
            // Only the first message of a collective emission is flagged collective; with
            // collectif false, no message is.
            Message message = new Message(shelfLabelFirmwareFamily, valeur.getBytes(), 0, 0, 0, 0, (index == 0) && collectif);
            // ajout à l'emission
            messages[index] = message;
            // ajout à la liste
            listeMessagesCree.add(message);

        }

        ((AbstractEmissionMessage) emission).setMessageEnAttente(messages);

        // The emission from HelperTestEmission must be an AbstractEmissionMessage; any other type
        // fails with a ClassCastException, here and in the cast above.
        return (AbstractEmissionMessage) emission;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {
        // Only these event types reach perform, which just logs them; no test asserts on events.
        return (EventDebutDeLotEmission.class.isAssignableFrom(clazz) || EventFinDeLotEmission.class.isAssignableFrom(clazz)
                || EventEmisionEnvoyee.class.isAssignableFrom(clazz) || EventEmissionCommence.class.isAssignableFrom(clazz)
                || EventEmisionPasseEnEnvoie.class.isAssignableFrom(clazz) || EventThrowable.class.isAssignableFrom(clazz)
                || EventEmetteurThrowable.class.isAssignableFrom(clazz) || EventToutesEmissionTerminees.class.isAssignableFrom(clazz)

        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void perform(SesEventObject event) {
        logger.debug("Event Type:" + event.getEventType());
    }

    /**
     * This callback and the ones below only log; the tests check list sizes, not notifications.
     */
    public void debutDeLotEmission() {
        logger.debug("début de lot d'émission");

    }

    public void finDeLotEmission() {
        logger.debug("fin de lot d'émission");

    }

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

    public void erreurEmission(Throwable errorThrowable, IEtatEmetteurTO etatEmetteur) {
        logger.debug("erreurEmetteur\n" + etatEmetteur, errorThrowable);

    }

    public void erreurGrave(Throwable errorThrowable) {
        logger.fatal("erreurGrave", errorThrowable);

    }

    @Override
    public void lotEnvoye() {
        logger.debug("lot envoyé");

    }

    /**
     * Start, stop and transmission notifications are ignored; the tests read the lists directly.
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
