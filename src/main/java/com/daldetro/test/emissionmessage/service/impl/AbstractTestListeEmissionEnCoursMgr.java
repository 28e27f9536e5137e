package com.daldetro.test.emissionmessage.service.impl;

import allemission.ServiceLocator;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.AbstractSendingEmissionMessageListMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;
import com.daldetro.test.emissionpersistence.impl.SendingEmissionMessageListDAOMockImpl;
import com.daldetro.test.emissionpersistence.impl.SentEmissionMessageListDAOMockImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base test for the in-progress emission list, parameterised by firmware family. Subclasses can
 * add Spring contexts through getSpringContextPaths.
 */
public abstract class AbstractTestListeEmissionEnCoursMgr extends AbstractTest {

    private static final Logger LOGGER = Logger.getLogger(AbstractTestListeEmissionEnCoursMgr.class);

    private static final HelperTestListeEmissionEnCours HELPER_TEST_LIST_EMISSION = HelperTestListeEmissionEnCours.getInstance();

    /**
     * Notification mode applied to each message: none, sending-out only, or sending-out followed
     * by sent.
     */
    private static final int SANS_NOTIFICATION = 0;
    private static final int NOTIFICATION_EN_EMISSION = 1;
    private static final int NOTIFICATION_EMIS = 2;

    /**
     * drapeau indiquant la valeur de retour de EnTest#isLotBreak
     */
    private boolean ruptureLot;

    /**
     * drapeau indiquant la valeur à renvoyer par EnTest#doesLastMessageCloseLot
     */
    private boolean messageClotureLot;

    /**
     * drapeau indiquant que la méthode EnTest#finFournitureLotDeMessage a été appelée
     */
    private boolean finLotMessage;

    /**
     * la famille de tablette à tester
     */
    private final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

    /**
     * manager utilisé pour les tests (pour ne pas modifier la liste des émissions du contexte)
     */
    private EnTest enTest;

    /**
     * la liste des messages du test à consulter
     */
    private MessagePourEmetteur[] listeMessages;

    /**
     * la liste des émissions (les 4) du test à arrèter
     */
    private AbstractEmissionMessage[] listeEmissions;

    /**
     * la liste des émissions (les 2 derniers) du test à arrèter
     */
    private AbstractEmissionMessage[] listeEmissions2;

    public AbstractTestListeEmissionEnCoursMgr(String pName, EnumFamilleFirmwareEtiquette pFamille) {
        super(pName);
        this.familleFirmwareEtiquette = pFamille;
    }

    /**
     * mock le manager
     */
    @SuppressWarnings("serial")
	private class EnTest extends AbstractSendingEmissionMessageListMgr {

        /**
         * When null, the next call fetches a new emission. It is reset to null at the start of
         * every lot.
         */
        private AbstractEmissionMessage emissionCourante = null;

        public EnTest() {
            super(AbstractTestListeEmissionEnCoursMgr.this.familleFirmwareEtiquette);
            setSendingEmissionDAO(new SendingEmissionMessageListDAOMockImpl());
            setSentEmissionDAO(new SentEmissionMessageListDAOMockImpl());
            setInjectedMessageListDAO(new InjectedMessageListMock());
        }

        /**
         * Walks the emissions in supply order. When the current emission has no message left, it
         * moves on to the next one. Returns null only once no emission remains. The onlyNext flag
         * is ignored.
         */
        @Override
        protected Message obtenirMessageImpl(boolean onlyNext) {
            Message message = null;

            if (emissionCourante == null) {
            	emissionCourante = obtenirEmissionSuivante();
                logger.debug("nouvelle émission courante :\n" + emissionCourante);
            }

            if (emissionCourante != null) {

            	message = obtenirMessageSuivant(emissionCourante);

                // Skips emissions that have no message left, until a message is found or the
                // supply is exhausted.
                while (message == null && emissionCourante != null) {
                	emissionCourante = obtenirEmissionSuivante();
                    if (emissionCourante != null) {
                        logger.debug("nouvelle émission courante:\n" + emissionCourante);
                        message = obtenirMessageSuivant(emissionCourante);
                    }
                }

                if (message != null) {
                    logger.debug("message:\n" + message);
                }
            }

            return message;
        }

        /**
         * Returns the test's flag as it is at call time, so a test can switch it between calls.
         */
        @Override
        public boolean isLotBreak() {
            return ruptureLot;
        }

        @Override
        public boolean doesLastMessageCloseLot() {
            return messageClotureLot;
        }

        @Override
        public void finFournitureLotDeMessage() throws EmissionException {
            // super runs first, so the flag is set only if super does not throw.
            super.finFournitureLotDeMessage();
            finLotMessage = true;
        }

        @Override
        public void initialiserDebutFournitureLotDeMessageImpl() {
            super.initialiserDebutFournitureLotDeMessageImpl();
            // Clearing the current emission makes the next lot start from the first emission
            // supplied.
            this.emissionCourante = null;
        }

        @Override
        protected void remettreMessageDansLaListeImpl(Message pMessage) {
            // Only steps back inside the current emission, and the message argument is ignored.
            // emissionCourante must be non-null here, otherwise this throws NullPointerException.
            emissionCourante.positionnerPrecedent();
        }

        @Override
        protected Message obtenirMessageOfExistingShelfLabelImpl(Set<IdentiteEtiquette> pIdentiteEtiquetteSet,
                boolean onlyNext) throws EmissionException {
            // Always null: this mock never supplies a message through the existing-shelf-label
            // lookup.
            return null;
        }

    }

    /**
     * initialisation des contextes d'execution du test
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // The context must be set before EnTest is built, because EnTest's constructor creates the
        // DAO mocks.
        ServiceLocator.setXMLApplicationContext(getSpringContextPaths());

        // crée le mock du manager
        enTest = new EnTest();

        AbstractEmissionMessage emission0a = HELPER_TEST_LIST_EMISSION.getEmissionPrio0a(this.familleFirmwareEtiquette);
        AbstractEmissionMessage emission0b = HELPER_TEST_LIST_EMISSION.getEmissionPrio0b(this.familleFirmwareEtiquette);
        AbstractEmissionMessage emission0c = HELPER_TEST_LIST_EMISSION.getEmissionPrio0c(this.familleFirmwareEtiquette);
        AbstractEmissionMessage emission0d = HELPER_TEST_LIST_EMISSION.getEmissionPrio0d(this.familleFirmwareEtiquette);

        Message message1 = HELPER_TEST_LIST_EMISSION.getMessage1(this.familleFirmwareEtiquette);
        MessagePourEmetteur messagePourEmetteur1 = new MessagePourEmetteur(message1);

        Message message2 = HELPER_TEST_LIST_EMISSION.getMessage2(this.familleFirmwareEtiquette);
        MessagePourEmetteur messagePourEmetteur2 = new MessagePourEmetteur(message2);

        Message message3 = HELPER_TEST_LIST_EMISSION.getMessage3(this.familleFirmwareEtiquette);
        MessagePourEmetteur messagePourEmetteur3 = new MessagePourEmetteur(message3);

        Message message4 = HELPER_TEST_LIST_EMISSION.getMessage4(this.familleFirmwareEtiquette);
        MessagePourEmetteur messagePourEmetteur4 = new MessagePourEmetteur(message4);

        // listeEmissions2 holds the last two emissions. They are the ones expected to remain after
        // all four are added with full notification.
        listeEmissions = new AbstractEmissionMessage[] {emission0a, emission0b, emission0c, emission0d};
        listeEmissions2 = new AbstractEmissionMessage[] {emission0c, emission0d};

        // Seven expected messages, in order. phaseAjouter checks the first four (one per emission
        // added), and phaseObtenir checks the remaining 7 - 4 = 3.
        listeMessages = new MessagePourEmetteur[] {messagePourEmetteur1, messagePourEmetteur1, messagePourEmetteur2,
                messagePourEmetteur3, messagePourEmetteur4, messagePourEmetteur1, messagePourEmetteur4,};
    }

    /**
     * teste que les flag (alternant le comportement) fonctionne
     *
     * @throws EmissionException
     */
    public void testFlag() throws EmissionException {
        ruptureLot = true;
        assertTrue("rupture lot: vrai attendu", enTest.isLotBreak());
        ruptureLot = false;
        assertFalse("rupture lot: faux attendu", enTest.isLotBreak());

        messageClotureLot = true;
        assertTrue("message cloture: vrai attendu", enTest.doesLastMessageCloseLot());
        messageClotureLot = false;
        assertFalse("message cloture: faux attendu", enTest.doesLastMessageCloseLot());

        // Reset before the call, so the assertion proves the call itself set the flag.
        finLotMessage = false;
        enTest.finFournitureLotDeMessage();
        assertTrue("fin lot doit être vrai", finLotMessage);
    }

    /**
     * <pre>
     * teste jeu de 1:
     *  ajout des 4 émission un par un sans notification (envoi / émis)
     *  arrêt et verification
     * </pre>
     */
    public void testAjouterArreter() throws EmissionException {
        phaseAjouter(SANS_NOTIFICATION);

        // vérifie les message en arrêt
        assertArret(listeEmissions);
    }

    /**
     * <pre>
     * teste jeu de 1:
     *  ajout des 4 émission un par un sans notification (envoi / émis)
     *  récupération des 3 message (les 2 premiers doivent être identique)
     *  arrêt et verification
     * </pre>
     */
    public void testObtenirArreter() throws EmissionException {
        // messageIndex is 4 here, so three messages remain to be obtained.
        int messageIndex = phaseAjouter(SANS_NOTIFICATION);

        // on récupère des messages
        phaseObtenir(messageIndex, SANS_NOTIFICATION);

        // vérifie les émissions en arrêt
        assertArret(listeEmissions);
    }

    /**
     * ajoute les 4 émission et retourne l'index du message suivant
     */
    private int phaseAjouter(int pNotificationType) throws EmissionException {
        int nbEmission = listeEmissions.length;

        int messageIndex = 0;
        // Each add must return the next expected message in sequence. The notification is sent
        // only after the message has been checked.
        for (int index = 0; index < nbEmission; index++) {
            AbstractEmissionMessage emission = listeEmissions[index];
            MessagePourEmetteur message = enTest.addSendingEmission(emission);

            assertNotNull("le message doit être définit", message);

            LOGGER.debug("message renvoyé par ajout:\n" + message);
            assertTrue("pas message attendu suite ajout", HELPER_TEST_LIST_EMISSION.messageValeurEquals(
                    listeMessages[messageIndex++], message));

            faireNotification(pNotificationType, message);
        }

        return messageIndex;
    }

    /**
     * fait une notification
     */
    private void faireNotification(int pNotificationType, MessagePourEmetteur pMessage) throws EmissionException {
        if (pNotificationType == SANS_NOTIFICATION) {
            return;
        }

        if (pNotificationType == NOTIFICATION_EN_EMISSION) {
            enTest.notifyIsSendingOut(pMessage);
            return;
        }

        // Sending-out is always notified before sent, matching the emitter's order.
        if (pNotificationType == NOTIFICATION_EMIS) {
            enTest.notifyIsSendingOut(pMessage);
            enTest.notifyMessageSent(pMessage);
            return;
        }

    }

    /**
     * récupère les messages
     */
    private void phaseObtenir(int pMessageStartIndex, int pNotificationType) throws EmissionException {
        LOGGER.debug("----- obtenir -----");

        int nbMessage = listeMessages.length;
        // Runs from the start index up to 7. One more call must then return null.
        for (int messageIndex = pMessageStartIndex; messageIndex < nbMessage; messageIndex++) {
        	MessagePourEmetteurWithIdentiteEtiquette message = enTest.gimeMessage(true);
            LOGGER.debug("message renvoyé par obtenir:\n" + message);
            assertNotNull("doit avoir un message retourné", message);

            faireNotification(pNotificationType, message.getMessagePourEmetteur());
        }

        assertNull("doit plus y avoir de messages", enTest.gimeMessage(true));

    }

    /**
     * <pre>
     * vérifie la liste des émissions arrêtées:
     * + nombre = pListeEmissions.length
     * + leur valeur match la list
     * </pre>
     */
    private void assertArret(AbstractEmissionMessage[] pListeEmissions) throws EmissionException {
        int nbEmission = pListeEmissions.length;

        // The service is stopped before the list is read, so the list reflects the stopped state.
        enTest.stopService();
        List<AbstractEmission> emissionArret = enTest.gimeSendingEmissionList();

        // Membership is checked through a set, so order is not verified. The count is taken from
        // the list itself, so duplicates still count.
        Set<AbstractEmissionMessage> set = new HashSet<>();
        for(AbstractEmission emission : emissionArret) {
        	set.add((AbstractEmissionMessage) emission);
        }

        assertEquals("pas bon nombre émission arrêt", nbEmission, emissionArret.size());
        for (int index = 0; index < nbEmission; index++) {
            assertTrue("pas bonne émission dans arret", set.contains(pListeEmissions[index]));
        }
    }

    /**
     * Once all four emissions have been sent, only the last two are expected in the stop list.
     * After the remaining messages are also sent, none are left to resend.
     */
    public void testPasseEnEmissionPuisEmisArret() throws EmissionException {
        int messageIndex = phaseAjouter(NOTIFICATION_EMIS);

        assertArret(listeEmissions2);

        phaseObtenir(messageIndex, NOTIFICATION_EMIS);

        enTest.stopService();
        assertEquals("arret ne doit pas renvoyer d'émissions à reémettre", 0,
                enTest.gimeNumberOfEmissionToSend());
    }

    /**
     * teste la reprise d'un lot de message.
     */
    public void testRepriseDeLot() throws EmissionException {
        // After the lot supply restarts, all seven messages are expected again from index 0.
        phaseAjouter( SANS_NOTIFICATION );

        // démarer la fourniture de message
        enTest.startMessageLotSupply();

        // obtient des messages à partir du début
        phaseObtenir( 0, SANS_NOTIFICATION );
    }

    /**
     * Spring contexts loaded in setUp. Subclasses can override this to add more.
     */
    protected String[] getSpringContextPaths() {
        String[] lesContextes = {"/test/ctx/test-extern-mock-services.xml",};

        return lesContextes;
    }

}
