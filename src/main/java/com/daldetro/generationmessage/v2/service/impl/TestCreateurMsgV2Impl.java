/*
 * Tests the V2 message creator by building label states with a test factory and checking the byte
 * messages it produces. Each test gives every label the same identity and type identifier, calls
 * creerMessageList with a previous state (null, another label or the same object) and a new one,
 * and compares the result with expected frames through checkAllMessages. Some expected frames are
 * literal strings and others are built with the protocol object. setUp wires the creator with
 * collaborators inherited from AbstractTestScenarioV2, a mock template manager, a fresh mock bus
 * and a store code manager, then calls initialiser; tearDown stops the bus. The page-change test
 * also sets and clears a static template manager on ShelfLabelConfigurationHelper.
 */
package com.daldetro.generationmessage.v2.service.impl;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.codemagasin.CodeMagasinMgrImpl;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.service.template.impl.MockTemplateMgrV2;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.generationmessage.entite.EventEmissionGenerationMessageException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTemporisationV2;
import com.daldetro.generationmessage.v2.service.deltaetat.impl.AbstractTestScenarioV2;
import com.daldetro.generationmessage.v2.service.deltaetat.impl.EtatPhysiqueEtiquetteV2PourTestFactory;
import com.daldetro.modules.test.service.impl.MockBusEventListener;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurTransmissionTimeSrvMock;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestCreateurMsgV2Impl extends AbstractTestScenarioV2 {
    // Le service à tester
    protected transient CreateurMsgV2Impl createurMessage = new CreateurMsgV2Impl();
    /**
     * Mock template manager shared with the creator; the page-change and template-search tests
     * change its content, so later steps in those tests see what was set on it.
     */
    private final MockTemplateMgrV2 templateMgr = new MockTemplateMgrV2();
    /**
     * Replaced in each setUp and stopped in tearDown, so listeners registered by one test do not
     * receive events from another.
     */
    private MockSimpleBusEvent busEvent;
    /**
     * Built with "123", the same code passed as the second identity argument of every label below
     * and to creerMessageCaracterisation in the page-change test.
     */
    private final ICodeMagasinMgr codeMagasinMgr = new CodeMagasinMgrImpl("123");

    /**
     * Written onto each label template after the factory builds it, so all labels in these tests
     * carry the same type identifier.
     */
    private static final String TYPE_ETIQUETTE = "V3STDb";
    /**
     * Address given to every label identity; it is also the address passed to
     * protocole.getMessage, and the literal expected frames show 56789 after their first two
     * characters.
     */
    private static final String ADDRESS = "56789";

    /**
     * Initialisation avant chaque exécution de cas de test.
     *
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    public void setUp() throws Exception {
        // Runs the base scenario setup first, before the inherited collaborators below are handed
        // to the creator.
        super.setUp();
        // A new bus per test keeps listener counts from earlier tests out of later assertions.
        this.busEvent = new MockSimpleBusEvent();
        // All setters run before initialiser, so the creator is fully wired when it is
        // initialised.
        createurMessage.setTemplateMgr(this.templateMgr);
        createurMessage.setBusEvent(busEvent);
        createurMessage.setCalculEtat(calculEtat);
        createurMessage.setCalculDeltaEtat(calculDeltaEtat);
        createurMessage.setConfigurationMgr(configurationMgr);
        createurMessage.setDeltaEtatToMessage(delta2message);
        createurMessage.setProtocole(protocole);
        createurMessage.setCodeMagasinMgr(codeMagasinMgr);
        // The same mock time service is passed for both initialiser parameters.
        final IEmetteurTransmissionTimeSrv timeService = new EmetteurTransmissionTimeSrvMock();
        this.createurMessage.initialiser(timeService, timeService);
    }

    /**
     * Après l'exécution de chaque cas de test.
     *
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    public void tearDown() throws Exception {
        // The bus is stopped before the base class tears down its own state.
        this.busEvent.stop();
        super.tearDown();
    }

    /**
     * Builds the debug text only when debug logging is enabled, so no string work happens
     * otherwise; each message's bytes are decoded with the platform default charset and followed
     * by the system line separator.
     */
    protected void logGeneratedMessages(final Message[] messages) {
        // Fabrication de la String des messages
        if (logger.isDebugEnabled()) {
            // An empty array logs a fixed notice instead of an empty header.
            if (messages.length > 0) {
                final StringBuilder builder = new StringBuilder();
                builder.append("Messages générés :");
                builder.append(System.getProperty("line.separator"));
                for (final Message message : messages) {
                    builder.append(new String(message.getValeur()));
                    builder.append(System.getProperty("line.separator"));
                }
                logger.debug(builder.toString());
            } else {
                logger.debug("Aucun message généré à tracer en log!");
            }
        }
    }

    /**
     * Two separate label objects are built by the same factory call from the same article state,
     * then both are given the same identity and type.
     */
    public void testCreerMessageCopiesMemoireGroupees() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette actual = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteMultiplesCopiesMemoire(getArticleEtat6());
        actual.setIdentiteEtiquette(identite);
        actual.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
        final Etiquette actual1 = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteMultiplesCopiesMemoire(getArticleEtat6());
        actual1.setIdentiteEtiquette(identite);
        actual1.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        // Unlike testCreerMessageAvecMemeEtiquette, which passes one object twice and expects
        // nothing, this passes two distinct instances built the same way, and two frames are
        // expected.
        final List<byte[]> messages = this.createurMessage.creerMessageList(actual, actual1, new ArrayList<>());
        assertEquals(2, messages.size());

        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add("3556789S5D9DA9CB8D58C4M".getBytes());
        expectedMessages.add("3556789SDD8B38A28A1M".getBytes());
        // checkAllMessages comes from the base scenario and compares the expected byte frames with
        // the generated list.
        checkAllMessages(expectedMessages, messages);
    }

    /**
     * Registers a listener for EventEmissionGenerationMessageException so the test can also count
     * error events, not just messages.
     */
    public void testCreerMessageAvecMemeEtiquette() throws Exception {
        // Ajout d'un listener sur l'évènement de désynchro
        final MockBusEventListener mockBusEventListener = new MockBusEventListener(EventEmissionGenerationMessageException.class);
        this.busEvent.addListener(mockBusEventListener);

        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteMemoireEtFlags(getArticleEtat7());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        // Passing the same object as previous and new state must produce an empty list.
        List<byte[]> messages = this.createurMessage.creerMessageList(etiquette, etiquette, new ArrayList<>());
        assertEquals(0, messages.size());

        // Activation des listeners
        this.busEvent.waitAsyncFired();
        assertEquals(0, mockBusEventListener.getNombreAppel());
    }

    /**
     * Same factory and article as the previous test, but with null as the previous state; three
     * frames are expected instead of none.
     */
    public void testCreerMessagePrixAvecFlags() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteMemoireEtFlags(getArticleEtat7());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        // The empty list passed as third argument is a new instance on every call, so no test
        // shares it with another call.
        List<byte[]> messages = this.createurMessage.creerMessageList(null, etiquette, new ArrayList<>());
        assertEquals(3, messages.size());
        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add("4456789S3006990EM".getBytes());
        expectedMessages.add("2656789S357552M".getBytes());
        expectedMessages.add("5356789S4013029A110D8M".getBytes());
        checkAllMessages(expectedMessages, messages);
    }

    /**
     * Coefficient label built from article state 7; two frames are expected, in the order listed
     * below.
     */
    public void testCreerMessageCoefficientAvecPictoMonnaie() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteCoefficient(getArticleEtat7());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        List<byte[]> messages = this.createurMessage.creerMessageList(null, etiquette, new ArrayList<>());
        assertEquals(2, messages.size());
        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add("2656789S1A8666666A5M".getBytes());
        expectedMessages.add("4456789SE006990E111D0M".getBytes());
        checkAllMessages(expectedMessages, messages);
    }

    /**
     * Three arrow labels differ only in the two factory flags: (true,false), (false,true) and
     * (true,true).
     */
    public void testCreerMessageFleches() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquetteS3 = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteFleche(true, false, getArticleVide());
        etiquetteS3.setIdentiteEtiquette(identite);
        etiquetteS3.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
        final Etiquette etiquetteS2 = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteFleche(false, true, getArticleVide());
        etiquetteS2.setIdentiteEtiquette(identite);
        etiquetteS2.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
        final Etiquette etiquetteS2S3 = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteFleche(true, true, getArticleVide());
        etiquetteS2S3.setIdentiteEtiquette(identite);
        etiquetteS2S3.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        // Each label is sent with a null previous state, so the three calls are independent of
        // each other.
        List<byte[]> messages = this.createurMessage.creerMessageList(null, etiquetteS3, new ArrayList<>());
        assertEquals(2, messages.size());

        List<byte[]> expectedMessages = new ArrayList<byte[]>();
        // Expected frames are built through the protocol object rather than literals; each case
        // expects the same flag command (0,13,0,0) followed by an arrows command.
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandFlag(0, 13, 0, 0)));
        // Flags (true,false) map to arrows value 1, (false,true) to 2 and (true,true) to 3, the
        // sum of the first two, as the three expected lists show.
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandArrows(1)));
        checkAllMessages(expectedMessages, messages);
        messages = this.createurMessage.creerMessageList(null, etiquetteS2, new ArrayList<>());
        assertEquals(2, messages.size());
        expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandFlag(0, 13, 0, 0)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandArrows(2)));
        checkAllMessages(expectedMessages, messages);
        messages = this.createurMessage.creerMessageList(null, etiquetteS2S3, new ArrayList<>());
        assertEquals(2, messages.size());
        expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandFlag(0, 13, 0, 0)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandArrows(3)));
        checkAllMessages(expectedMessages, messages);
    }

    /**
     * An unknown label with a null previous state gives a flag command and one main-display
     * bitmap.
     */
    public void testCreerMessageRefreshEtiquetteInconnue() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteInconnue(getArticleInconnu());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        List<byte[]> messages = this.createurMessage.creerMessageList(null, etiquette, new ArrayList<>());
        assertEquals(2, messages.size());
        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        // This flag command uses 2 where the arrow cases use 13; the same (0,2,0,0) command is
        // expected for deleted labels and for the three-bitmap label.
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandFlag(0, 2, 0, 0)));
        // The bitmap payload is compared byte for byte, and the last argument is false in every
        // bitmap expectation in these tests.
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandAffichageBitmap(EnumAfficheurV2.Affichage_Principal, "00602A1A3A2A".getBytes(), false)));

        checkAllMessages(expectedMessages, messages);
    }

    /**
     * Moving from a multi-copy memory label to a deleted label expects the flag command and a
     * main-display bitmap.
     */
    public void testCreerMessageEtiquetteSupprimee() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteMultiplesCopiesMemoire(getArticleEtat6());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
        final Etiquette etiquetteSupp = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteSupprimee(getArticleInconnu());
        etiquetteSupp.setIdentiteEtiquette(identite);
        etiquetteSupp.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        final List<byte[]> messages = this.createurMessage.creerMessageList(etiquette, etiquetteSupp, new ArrayList<>());
        assertEquals(2, messages.size());
        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandFlag(0, 2, 0, 0)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandAffichageBitmap(EnumAfficheurV2.Affichage_Principal, "0000B638CECE".getBytes(), false)));
        checkAllMessages(expectedMessages, messages);
    }

    /**
     * Same deleted target as the previous test, but the previous state is the unknown label
     * instead of a memory label.
     */
    public void testCreerMessageEtiquetteInconnueVersEtiquetteSupprimee() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquetteInc = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteInconnue(getArticleInconnu());
        etiquetteInc.setIdentiteEtiquette(identite);
        etiquetteInc.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
        final Etiquette etiquetteSupp = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteSupprimee(getArticleInconnu());
        etiquetteSupp.setIdentiteEtiquette(identite);
        etiquetteSupp.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        final List<byte[]> messages = this.createurMessage.creerMessageList(etiquetteInc, etiquetteSupp, new ArrayList<>());
        // Only one frame is expected here: the (0,2,0,0) flag command, expected for the unknown
        // label in testCreerMessageRefreshEtiquetteInconnue, is not in this list.
        assertEquals(1, messages.size());
        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        // The bitmap payload is identical to the one expected in
        // testCreerMessageEtiquetteSupprimee, since both target states come from
        // getEtiquetteSupprimee.
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandAffichageBitmap(EnumAfficheurV2.Affichage_Principal, "0000B638CECE".getBytes(), false)));
        checkAllMessages(expectedMessages, messages);
    }

    /**
     * Four frames are expected: one flag command and one bitmap for each of the three displays,
     * main, 2 and 3.
     */
    public void testCreerMessageEtiquetteTroisBitmaps() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteTroisBitmaps(getArticleInconnu());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);

        final List<byte[]> messages = this.createurMessage.creerMessageList(null, etiquette, new ArrayList<>());
        assertEquals(4, messages.size());
        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(), protocole.makeCommandFlag(0, 2, 0, 0)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandAffichageBitmap(EnumAfficheurV2.Affichage_Principal, "00001C3A389E".getBytes(), false)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandAffichageBitmap(EnumAfficheurV2.Affichage2, "000000763A38".getBytes(), false)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandAffichageBitmap(EnumAfficheurV2.Affichage3, "00003EEE3E76".getBytes(), false)));
        checkAllMessages(expectedMessages, messages);
    }

    /**
     * Checks the memory frames for a multi-page label, then the page-change frames built for the
     * management page and for the return to the customer page.
     */
    public void testCreerMessageChangementDePage() throws Exception {
        final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(TestCreateurMsgV2Impl.ADDRESS, "123",
                getDefaultTypeEtiquette()));
        final Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance()
                .getEtiquetteMultiPage(getArticleEtat4());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
        // The mock must return this label's template, so it is installed before any message is
        // built.
        this.templateMgr.setTemplateEtiquette(etiquette.getTemplateEtiquette());

        // On modifie la map de template étiquette afin que le mock permette le bon fonctionnement de la classe helper
        HashMap<Integer, TemplateEtiquette> template = new HashMap<Integer, TemplateEtiquette>();
        // The map is keyed by the template's mode number; this is the entry the helper reads
        // through the mock.
        template.put(etiquette.getTemplateEtiquette().getNumeroModeEtiquette(), etiquette.getTemplateEtiquette());
        templateMgr.setListeTemplateEtiquette(template);

        // Mise à jour du singleton pour la classe de configuration
        ShelfLabelConfigurationHelper.setTemplateMgr(templateMgr);

        // Envoi du message de prix
        final List<byte[]> messages = this.createurMessage.creerMessageList(null, etiquette, new ArrayList<>());
        // Six memory commands are expected: PRIX_PP, PRIX_PS0 to PRIX_PS3 and PRIX_Mem6, each with
        // its own value and extra arguments.
        assertEquals(6, messages.size());
        final List<byte[]> expectedMessages = new ArrayList<byte[]>();
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandMemory(EnumMemoireV2.PRIX_PP, "1490", 14)));
        expectedMessages
                .add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                        protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS0, "1225", 10, 1, 1, 13, 0, 8)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS1, "32")));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS2, "57")));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS3, "1840", 2, 1)));
        expectedMessages.add(protocole.getMessage(TestCreateurMsgV2Impl.ADDRESS.getBytes(),
                protocole.makeCommandMemory(EnumMemoireV2.PRIX_Mem6, "1122", 2)));
        checkAllMessages(expectedMessages, messages);

        // Création du message de changement de page
        final byte[] commandTempo = this.createurMessage.creerMessageChangementPage(1,
                EnumTemporisationV2.Tempo55s.getDuration());
        final String commandTempoStr = new String(commandTempo);
        assertNotNull("Aucune commande de bascule vers la page de gestion de générée!", commandTempo);
        // vérifier présence des commandes attendus dans le message
        // 1. La caractérisation
        final String caracterisation = new String(this.createurMessage.creerMessageCaracterisation("123").getValeur());
        // 2. Bascuule en temporisé
        final String commandStart = "92";
        // 3. Sous commande de temporisation (ES3)
        final String command1 = new String(
                this.protocole.makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2.PRIX_PS2, EnumAfficheurV2.Affichage3, false));
        // 4. Sous commande de temporisation (ES2)
        final String command2 = new String(
                this.protocole.makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2.PRIX_PS1, EnumAfficheurV2.Affichage2, false));
        // 5. Sous commande de temporisation (ES1)
        final String command3 = new String(this.protocole.makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2.PRIX_Mem6,
                EnumAfficheurV2.Affichage_Principal, false));
        // The characterisation frame for code 123 must open the message.
        assertTrue(commandTempoStr.startsWith(caracterisation));
        // indexOf greater than zero means each fragment is present somewhere after the start,
        // since the characterisation occupies the start; only presence is checked, not the order
        // of the three sub-commands.
        assertTrue(commandTempoStr.indexOf(commandStart) > 0);
        // The three sub-commands pair PRIX_PS2 with display 3, PRIX_PS1 with display 2 and
        // PRIX_Mem6 with the main display.
        assertTrue(commandTempoStr.indexOf(command1) > 0);
        assertTrue(commandTempoStr.indexOf(command2) > 0);
        assertTrue(commandTempoStr.indexOf(command3) > 0);

        // Création du message pour le retour à la page cliente
        final byte[] commandReturn = this.createurMessage.creerMessageChangementPage(0, 0);
        assertNotNull("Aucune commande de bascule vers la page cliente de générée!", commandReturn);
        // Expected value: the characterisation bytes followed by a protocol frame with no address
        // and body B43.
        final byte[] commandReturnBis = ArraysUtil.concat(caracterisation.getBytes(),
                this.protocole.getMessage(null, "B43".getBytes()));

        assertEquals(new String(commandReturnBis), new String(commandReturn));

        // Mise à jour du singleton pour la classe de configuration
        templateMgr.setListeTemplateEtiquette(null);
        ShelfLabelConfigurationHelper.setTemplateMgr(null);
    }

    /**
     * Teste que la recherche des valeurs dans un template (pour envoyer un message de mise à jour) est bien exécutée.
     *
     * @throws CreateurMessageException
     * @throws UnknownFieldException
     */
    public void testSearchMemoryInTemplateEtiquette() throws CreateurMessageException, UnknownFieldException {

        TemplateChamp exchangeRate = new TemplateChamp();
        // First call, with an empty field and before any template is installed on the mock; its
        // result is kept and checked below.
        byte[] resultExchangeRate = this.createurMessage.gimeMessageForExchangeRate(exchangeRate);

        // The factory label is built from an empty Article; only its template is used here.
        Etiquette etiq = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteMultiPage(new Article());
        TemplateEtiquette templateEtiq = etiq.getTemplateEtiquette();
        // Walks pages, LCDs, alternations and segments so that every segment becomes a CHAMP
        // association keyed PV with fixed value 123456.
        for (TemplatePage templatePage : templateEtiq.getListeTemplatePage()) {
            for (TemplateLCD templateLCD : templatePage.getListeTemplateLCD()) {
                for (TemplateAlternance templateAlternance : templateLCD.getListeTemplateAlternance()) {
                    for (TemplateSegmentLCD templateSegmentLCD : templateAlternance.getListeTemplateSegmentLCD()) {
                        templateSegmentLCD.setCleTemplateChamp("PV");
                        templateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);
                        templateSegmentLCD.setValeurFixe("123456");
                    }
                }
            }
        }

        // These changes are made after the first call, so they do not affect the result already
        // stored in resultExchangeRate.
        exchangeRate.setCle("PU");
        exchangeRate.setValeurFixe("812");
        // The edited template is installed before the second call, which is the one expected to
        // give a non-empty result.
        this.templateMgr.setTemplateEtiquette(templateEtiq);
        // The result of the first call must be an empty byte array.
        assertEquals("", new String(resultExchangeRate));

        // The field key now matches the PV key set on every segment.
        exchangeRate.setCle("PV");
        resultExchangeRate = this.createurMessage.gimeMessageForExchangeRate(exchangeRate);
        // The expected frame contains the field's fixed value 812, not the segments' fixed value
        // 123456.
        assertEquals("19123M60A1812M", new String(resultExchangeRate));

    }

}
