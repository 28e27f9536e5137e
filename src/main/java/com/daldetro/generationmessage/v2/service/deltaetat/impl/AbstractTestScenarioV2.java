/*
 * Base class for V2 message-generation tests. Each instance builds its own delta calculator, state
 * calculator, protocol factory and delta-to-message converter. setUp wires the state calculator
 * into the delta calculator and then initialises it with configuration objects filled by a mock
 * manager, so tests may only compute deltas after setUp has run. The check methods reduce a delta
 * or a Message array to raw byte payloads and compare them with the expected payloads as a
 * multiset. The getArticle methods supply fixture articles whose values differ in controlled ways.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.service.protocole.impl.ProtocoleV2FactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractTestScenarioV2 extends AbstractEmetteurTestCase {

    /**
     * Fixes the firmware family to V2 for the parent test case.
     */
    public AbstractTestScenarioV2() {
        super(EnumFamilleFirmwareEtiquette.V2);
    }

    /**
     * Logger for this class
     */
    protected final Logger logger = Logger.getLogger(this.getClass());
    protected CalculDeltaEtatV2Impl calculDeltaEtat = new CalculDeltaEtatV2Impl();
    protected CalculEtatV2Impl calculEtat = new CalculEtatV2Impl();
    protected final ProtocoleV2FactoryImpl protocole = new ProtocoleV2FactoryImpl();
    /**
     * Field initialisers run in declaration order, so protocole already exists when the converter
     * is built from it.
     */
    protected DeltaEtatToMessageV2Impl delta2message = new DeltaEtatToMessageV2Impl(protocole);
    protected final MockConfigurationMgr configurationMgr = new MockConfigurationMgr();

    protected static final String CODE_MAGASIN = "123";

    @Override
    public void setUp() throws Exception {
        // Parent setup runs first, before any calculator is configured.
        super.setUp();
        // Must come before initialiser below, because CalculDeltaEtatV2Impl.initialiser only
        // forwards to this calculator and would dereference a null field otherwise.
        calculDeltaEtat.setCalculEtat(calculEtat);

        EtiquetteConfigurationTO etiquetteConfig = new EtiquetteConfigurationTO();
        ConfigurationLCDAllTO aLCDConfig = new ConfigurationLCDAllTO();

        // récupération de la configuration partenaire demandée
        configurationMgr.modifierConfiguration(etiquetteConfig);
        configurationMgr.modifierConfiguration(aLCDConfig);
        // The true flag is passed through the delta calculator unchanged to the state calculator
        // as mappingUnique.
        calculDeltaEtat.initialiser(etiquetteConfig, aLCDConfig, true);
    }


    /**
     * Only the firmware family is set; every other field keeps the default of a new
     * FamilleTypeEtiquetteTO.
     */
    public FamilleTypeEtiquetteTO getDefaultTypeEtiquette() {
        FamilleTypeEtiquetteTO typeEtiquette = new FamilleTypeEtiquetteTO();
        typeEtiquette.setFamilleFirmware(EnumFamilleFirmwareEtiquette.V2);
        return typeEtiquette;
    }

    /**
     * Verifie que tous les messages existent et n'apparaissent qu'une seule fois dans la liste d'envoi
     *
     * @param messagesExpected
     *            tous les messages attendus
     * @param delta
     *            le delta dont on genere la liste des messages envoyee
     * @throws ProtocoleException
     */
    public void checkAllMessageArePresent(final List<byte[]> messagesExpected, final DeltaEtatEtiquetteV2 delta)
            throws ProtocoleException {
        // The delta goes through the same converter that production code uses, so the test
        // exercises protocol encoding as well as the delta.
        final ShelfLabelCommande messages = delta2message.getCommandes(delta);
        // The generated command must carry the same label identity as the delta before payloads
        // are compared.
        assertEquals(messages.getIdentiteEtiquette(), delta.getIdentiteEtiquette());
        checkAllMessages(messagesExpected, messages.getCommandeList());
    }

    /**
     * Verifie que tous les messages existent et n'apparaissent qu'une seule fois dans la liste d'envoi
     *
     * @param messagesExpected
     *            tous les messages attendus
     * @param messages
     *            la liste des messages envoyee
     */
    public void checkAllMessageArePresent(final List<byte[]> messagesExpected, final Message[] messages)
            throws ProtocoleException {

        // Keeps only each message's byte value, in array order, so both overloads share
        // checkAllMessages.
        final List<byte[]> messageList = new ArrayList<byte[]>();
        for (Message msg : messages) {
            messageList.add(msg.getValeur());
        }
        checkAllMessages(messagesExpected, messageList);
    }

    /**
     * Verifie que tous les messages existent et n'apparaissent qu'une seule fois dans la liste d'envoi
     *
     * @param messagesExpected
     *            tous les messages attendus
     * @param messages
     *            la liste des messages envoyee
     */
    public void checkAllMessages(final List<byte[]> messagesExpected, final List<byte[]> messages) throws ProtocoleException {

        // copie des listes pour les tester
        final List<byte[]> messagesExpectedCopy = new ArrayList<byte[]>(messagesExpected);
        // Copies are made because matched entries are removed below, which must not alter the
        // caller's lists.
        final List<byte[]> messageResultCopy = new ArrayList<byte[]>(messages);

        // Walking backwards means removing index j only shifts entries that have already been
        // visited.
        for (int j = messagesExpectedCopy.size() - 1; j >= 0; --j) {
            final byte[] messageExpected = messagesExpectedCopy.get(j);
            int size;
            for (size = messageResultCopy.size() - 1; size >= 0; --size) {
                final byte[] messageResult = messageResultCopy.get(size);
                // Arrays.equals compares contents; equals on byte[] would only compare references.
                if (Arrays.equals(messageExpected, messageResult)) {
                    // le messages est ok on l'efface des listes
                    messageResultCopy.remove(size);
                    // Removing both sides makes the match one-to-one, so duplicates must occur
                    // equally often. Example: expected [A, A] against generated [A] matches once,
                    // then the second A finds nothing and fails.
                    messagesExpectedCopy.remove(j);
                    logger.info("found: " + new String(messageExpected));
                    break;
                }
            }
            // size drops below zero only when the inner loop ran to the end without a break,
            // meaning no generated message matched.
            if (size < 0) {
                // Payloads are rendered with the platform default charset; the message lists every
                // originally generated payload, including ones already matched.
                final StringBuilder errorMessage = new StringBuilder("message expected ").append(new String(messageExpected))
                        .append(" is not in messages: ");
                for (final byte[] message : messages) {
                    errorMessage.append('\n').append(new String(message));
                }
                // fail throws, so the outer loop stops at the first missing expected message.
                fail(errorMessage.toString());
            }
        }
        if (!messagesExpectedCopy.isEmpty()) {
            final StringBuilder errorMessage = new StringBuilder(
                    "expected messages list is not empty, some messages are present yet :");
            for (final byte[] message : messagesExpectedCopy) {
                errorMessage.append(System.getProperty("line.separator")).append(new String(message));
            }
            fail(errorMessage.toString());
        }

        // Leftovers here are generated messages nobody expected. Example: expected [A] against
        // generated [A, B] leaves B and fails.
        if (!messageResultCopy.isEmpty()) {
            final StringBuilder errorMessage = new StringBuilder(
                    "generated messages list is not empty, some messages are present yet :");
            for (final byte[] message : messageResultCopy) {
                errorMessage.append(System.getProperty("line.separator")).append(new String(message));
            }
            fail(errorMessage.toString());
        }
    }

    /**
     * Fixture article built from four field values through the test factory.
     */
    protected Article getArticleEtat1() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", "45.25");
        mapValues.put("IKL", "L");
        mapValues.put("PKL", "12.25");
        mapValues.put("ECO", "4");

        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * Differs from getArticleEtat1 only in PV (55.25 instead of 45.25), so a delta between the two
     * isolates a single field change.
     */
    protected Article getArticleEtat2() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", "55.25");
        mapValues.put("IKL", "L");
        mapValues.put("PKL", "12.25");
        mapValues.put("ECO", "4");
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * Against getArticleEtat1, both PV (18.40) and ECO (5 instead of 4) change, while IKL and PKL
     * stay the same.
     */
    protected Article getArticleEtat3() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", "18.40");
        mapValues.put("IKL", "L");
        mapValues.put("PKL", "12.25");
        mapValues.put("ECO", "5");
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * ECO holds a decimal value (18.40) here, unlike the integers used in the previous fixtures.
     */
    protected Article getArticleEtat4() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", "14.90");
        mapValues.put("IKL", "L");
        mapValues.put("PKL", "12.25");
        mapValues.put("ECO", "18.40");
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * First fixture with IKL set to K; PKL is written with one decimal (12.5).
     */
    protected Article getArticleEtat5() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", "29.99");
        mapValues.put("IKL", "K");
        mapValues.put("PKL", "12.5");
        mapValues.put("ECO", "35");
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * Shares IKL and ECO with getArticleEtat5 but changes PV and PKL.
     */
    protected Article getArticleEtat6() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", "75.52");
        mapValues.put("IKL", "K");
        mapValues.put("PKL", "149.59");
        mapValues.put("ECO", "35");
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * Changes all three other fields from getArticleEtat6 while keeping IKL at K; ECO reuses the
     * PV value of getArticleEtat6 (75.52).
     */
    protected Article getArticleEtat7() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", "69.90");
        mapValues.put("IKL", "K");
        mapValues.put("PKL", "130.29");
        mapValues.put("ECO", "75.52");
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }


    /**
     * All four fields are null, and ETAT_ARTICLE is additionally set to UNKNOWN.
     */
    protected Article getArticleInconnu() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", null);
        mapValues.put("IKL", null);
        mapValues.put("PKL", null);
        mapValues.put("ECO", null);
        mapValues.put("ETAT_ARTICLE", "UNKNOWN");
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * Same null fields as getArticleInconnu, but without an ETAT_ARTICLE entry.
     */
    protected Article getArticleVide() throws UnknownFieldException {
        Map<String, String> mapValues = new HashMap<String, String>();
        mapValues.put("PV", null);
        mapValues.put("IKL", null);
        mapValues.put("PKL", null);
        mapValues.put("ECO", null);
        return EtatPhysiqueEtiquetteV2PourTestFactory.getArticle(mapValues);
    }

    /**
     * Spring contexts the parent test case loads; test placeholder and mock-service contexts are
     * listed before the shared contexts.
     */
    protected String[] getSpringContextPaths() {
        return new String[] { "/test/ctx/test-emetteur-placeholder.xml", "/test/ctx/test-extern-mock-services.xml",
                "/ctx/commun/application-context-commun.xml", "ctx/emetteur/eslmodel/eslModel.xml" };
    }

    /**
     * do nothing
     */
    protected void initialize() {

    }

    /**
     * do nothing
     */
    @Override
    protected void initializeTransmission() {
    }

}
