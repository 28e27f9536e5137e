/*
 * Builds V2 and X4 labels in memory with EtiquetteBuilder and checks the messages that the V2
 * creator and the X4 message maker produce for them. initialiser loads the Spring contexts and
 * installs a MockConfigurationMgr, both as the priority configuration bean and in
 * ShelfLabelConfigurationHelper. It then wires each chain: state calculation, delta calculation,
 * then delta-to-message conversion over the family's protocol factory. The creators and factories
 * are static and shared by every test, so they are wired once before the tests and liberer removes
 * the mock afterwards. V2 cases compare sorted message strings; X4 cases compare byte arrays or
 * the warnings raised.
 */
package com.daldetro.generationmessage.service.impl.v2x4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.v2.service.deltaetat.impl.CalculDeltaEtatV2Impl;
import com.daldetro.generationmessage.v2.service.deltaetat.impl.CalculEtatV2Impl;
import com.daldetro.generationmessage.v2.service.deltaetat.impl.DeltaEtatToMessageV2Impl;
import com.daldetro.generationmessage.v2.service.impl.CreateurMsgV2Impl;
import com.daldetro.generationmessage.v2.service.protocole.impl.ProtocoleV2FactoryImpl;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.CalculDeltaEtatX4Impl;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.CalculEtatX4Impl;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.DeltaEtatToMessageImpl;
import com.daldetro.generationmessage.v4.service.impl.CreateurMsgX4Impl;
import com.daldetro.generationmessage.v4.service.impl.MessageMakerX4;
import com.daldetro.generationmessage.v4.service.protocole.impl.ProtocoleX4FactoryImpl;
import com.daldetro.tools.testunitaire.EtiquetteBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * V2 (X3) and X4 labels to message bytes, through the creators wired as in ctx/shelf_label: the LCD
 * of the label's family (lcdv2.xml, lcdv4.xml) and its memory model (ctx/emetteur/eslmodel).
 */
public class CreateurMsgV2X4Test {

	private static final ProtocoleV2FactoryImpl PROTOCOLE_V2 = new ProtocoleV2FactoryImpl();
	private static final ProtocoleX4FactoryImpl PROTOCOLE_X4 = new ProtocoleX4FactoryImpl();
	/**
	 * Shared by all V2 tests; only usable after initialiser has set its calculators, converter and
	 * protocol.
	 */
	private static final CreateurMsgV2Impl CREATEUR_V2 = new CreateurMsgV2Impl();
	private static final MessageMakerX4 MESSAGE_MAKER_X4 = new MessageMakerX4();

	@BeforeClass
	public static void initialiser() throws Exception {
		// Both contexts are loaded before any creator is built, together with the memory model
		// (eslModel) that checks each value.
		ContextFactory.getInstance().addXMLApplicationContext("ctx/serveur/spring-configuration.xml", "ctx/emetteur/eslmodel/eslModel.xml");
		final MockConfigurationMgr configurationMgr = new MockConfigurationMgr();
		final EtiquetteConfigurationTO etiquetteConfiguration = new EtiquetteConfigurationTO();
		final ConfigurationLCDAllTO configurationLCD = new ConfigurationLCDAllTO();
		// The same two configuration objects are registered in the mock and passed to both
		// creators' initialiser, so the helper and the creators read one configuration.
		configurationMgr.modifierConfiguration(etiquetteConfiguration);
		configurationMgr.modifierConfiguration(configurationLCD);
		// The mock is installed in two places, the locator's priority bean and the helper, and
		// liberer undoes both.
		ConfigurationServiceLocator.putPriorityBean(configurationMgr);
		ShelfLabelConfigurationHelper.setConfigurationMgr(configurationMgr);

		final CalculEtatV2Impl calculEtatV2 = new CalculEtatV2Impl();
		final CalculDeltaEtatV2Impl calculDeltaEtatV2 = new CalculDeltaEtatV2Impl();
		// The delta calculation and the creator share one state calculator instance.
		calculDeltaEtatV2.setCalculEtat(calculEtatV2);
		CREATEUR_V2.setCalculEtat(calculEtatV2);
		CREATEUR_V2.setCalculDeltaEtat(calculDeltaEtatV2);
		CREATEUR_V2.setDeltaEtatToMessage(new DeltaEtatToMessageV2Impl(PROTOCOLE_V2));
		CREATEUR_V2.setProtocole(PROTOCOLE_V2);
		// Called only after every setter above, with an empty map and null as the last argument.
		CREATEUR_V2.initialiser(new HashMap<>(), etiquetteConfiguration, configurationLCD, null);

		final CalculEtatX4Impl calculEtatX4 = new CalculEtatX4Impl();
		final CalculDeltaEtatX4Impl calculDeltaEtatX4 = new CalculDeltaEtatX4Impl();
		calculDeltaEtatX4.setCalculEtat(calculEtatX4);
		// Same wiring as the V2 chain, on the X4 calculators and protocol.
		MESSAGE_MAKER_X4.setCalculEtat(calculEtatX4);
		MESSAGE_MAKER_X4.setCalculDeltaEtat(calculDeltaEtatX4);
		MESSAGE_MAKER_X4.setDeltaEtatToMessage(new DeltaEtatToMessageImpl(PROTOCOLE_X4));
		MESSAGE_MAKER_X4.setProtocole(PROTOCOLE_X4);
		// The X4 creator is initialised with the same configuration, but the tests call
		// MESSAGE_MAKER_X4 directly.
		final CreateurMsgX4Impl createurX4 = new CreateurMsgX4Impl();
		createurX4.setMessageMakerX4(MESSAGE_MAKER_X4);
		createurX4.initialiser(new HashMap<>(), etiquetteConfiguration, configurationLCD);
	}

	@AfterClass
	public static void liberer() {
		// Removes the priority bean set in initialiser and clears the helper's reference, so the
		// mock does not stay in place for later test classes.
		ContextFactory.getInstance().removePriorityBean("IConfigurationMgr");
		ShelfLabelConfigurationHelper.setConfigurationMgr(null);
	}

	private static EtiquetteBuilder builder(final boolean numerique) {
		final EtiquetteBuilder builder = new EtiquetteBuilder(numerique);
		builder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageSequence);
		builder.setCodeMagasin("123");
		builder.setAdresseLongue("999999");
		return builder;
	}

	/**
	 * Shortens addTemplateSegmentLCD. Its first four arguments are 0 in every call here; the rest
	 * give the value type, value, memory, segment type, segment id and maximum length.
	 */
	private static void segment(final EtiquetteBuilder builder, final EnumTypeValeur type, final String valeur, final String memoire,
			final EnumTypeSegmentEtiquette typeSegment, final String segment, final int longueur) {
		builder.addTemplateSegmentLCD(0, 0, 0, 0, type, valeur, memoire, typeSegment, segment, longueur);
	}

	/**
	 * An X3 label of type V3STDb with a price on each display and their pictograms.
	 */
	private static Etiquette etiquetteV2(final String prix) {
		// PS3 defaults to 75.52, which gives the first of the three expected messages in
		// v2LabelGivesItsMessages.
		return etiquetteV2(prix, "75.52");
	}

	/**
	 * The same label, with no PS3 price when prixPS3 is null (its pictogram stays).
	 */
	private static Etiquette etiquetteV2(final String prix, final String prixPS3) {
		// Three price displays: the price under test in PP (A0), a fixed 130.29 in PS0 (A1) and
		// the optional PS3 (A2), each with its pictogram segments.
		final EtiquetteBuilder builder = builder(true);
		segment(builder, EnumTypeValeur.NUMERIQUE, prix, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);
		segment(builder, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1);
		segment(builder, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1);
		segment(builder, EnumTypeValeur.NUMERIQUE, "130.29", "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
		segment(builder, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1);
		segment(builder, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1);
		segment(builder, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1);
		// Only the PS3 price segment is optional. Its X pictogram A2X0 is always added, which is
		// the case v2PictogramWithoutItsPriceSendsThePrices checks.
		if (prixPS3 != null) {
			segment(builder, EnumTypeValeur.NUMERIQUE, prixPS3, "PS3", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
		}
		segment(builder, EnumTypeValeur.PICTO, "1", "PS3X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1);
		final Etiquette etiquette = builder.getBuild();
		// The type and identity are set after the build: a V2 identity with address 56789, store
		// 123 and firmware family V2. The address 56789 appears inside each expected message.
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette("V3STDb");
		final FamilleTypeEtiquetteTO famille = new FamilleTypeEtiquetteTO();
		famille.setFamilleFirmware(EnumFamilleFirmwareEtiquette.V2);
		etiquette.setIdentiteEtiquette(new IdentiteEtiquette(new IdentiteEtiquetteV2TO("56789", "123", famille)));
		return etiquette;
	}

	/**
	 * A null old label gives the full send, a non-null one only the changes. Each message is read
	 * as text, any warning fails the test, and sorting makes the comparisons independent of the
	 * order the creator returns.
	 */
	private static List<String> messagesV2(final Etiquette ancienne, final Etiquette nouvelle) throws Exception {
		final List<CreateurMessageWarning> warnings = new ArrayList<>();
		final List<String> messages = new ArrayList<>();
		for (final byte[] message : CREATEUR_V2.creerMessageList(ancienne, nouvelle, warnings)) {
			messages.add(new String(message));
		}
		assertEquals(warnings.toString(), 0, warnings.size());
		Collections.sort(messages);
		return messages;
	}

	@Test
	public void v2LabelGivesItsMessages() throws Exception {
		// one message for each of the three prices (75.52, 69.90, 130.29), to the label's address 56789
		assertEquals(Arrays.asList("2656789S357552M", "4456789S3006990EM", "5342269Y7940503B537K5R"), messagesV2(null, etiquetteV2("69.90")));
	}

	@Test
	public void v2PriceChangeSendsOnlyThePrice() throws Exception {
		// The difference between the two full sends is the one message that changes with the
		// price. It must equal the delta sent from 69.90 to 55.25, and two equal labels must give
		// no message at all.
		final List<String> avant = messagesV2(null, etiquetteV2("69.90"));
		final List<String> apres = messagesV2(null, etiquetteV2("55.25"));
		final List<String> prix = new ArrayList<>(apres);
		prix.removeAll(avant);
		assertEquals(1, prix.size());
		assertEquals(prix, messagesV2(etiquetteV2("69.90"), etiquetteV2("55.25")));
		assertTrue(messagesV2(etiquetteV2("69.90"), etiquetteV2("69.90")).isEmpty());
	}

	@Test
	public void v2PictogramWithoutItsPriceSendsThePrices() throws Exception {
		// PS3 has its pictogram but no price: the two prices are still sent, the flags within PS0's
		assertEquals(Arrays.asList("4456789S3006990EM", "5342269Y7940503B537K5R"), messagesV2(null, etiquetteV2("69.90", null)));
	}

	/**
	 * One segment per label: an ALPHA value gets an alphanumeric segment of length 7, any other
	 * type a numeric segment of length 2. In x4DisplaysOfEachVariant, numerique true gives the
	 * variant without the A4 text display.
	 */
	private static Etiquette etiquetteX4(final boolean numerique, final String memoire, final EnumTypeValeur type, final String valeur,
			final String segment) {
		final EtiquetteBuilder builder = builder(numerique);
		segment(builder, type, valeur, memoire, EnumTypeValeur.ALPHA == type ? EnumTypeSegmentEtiquette.ALPHANUMERIQUE
				: EnumTypeSegmentEtiquette.NUMERIQUE, segment, EnumTypeValeur.ALPHA == type ? 7 : 2);
		return builder.getBuild();
	}

	@Test
	public void x4CounterChange() throws Exception {
		final List<CreateurMessageWarning> warnings = new ArrayList<>();
		// The counter goes from 10 to 15 on memory MCPT0, display A5; the last argument is false.
		final List<byte[]> messages = MESSAGE_MAKER_X4.makeMessages(etiquetteX4(true, "MCPT0", EnumTypeValeur.NUMERIQUE, "10", "A5"),
				etiquetteX4(true, "MCPT0", EnumTypeValeur.NUMERIQUE, "15", "A5"), warnings, false);
		// the counter display A5 shows 15 in ten bits: the bars a, c, d, f, g of the units digit
		// (bits 0, 2, 3, 5, 6) and the one of the tens (bit 7), 1011011100 sent as B70 in COMPTEUR_1
		final List<byte[]> attendus = PROTOCOLE_X4.getListMessage("999999".getBytes(), new ArrayList<byte[]>(),
				Collections.singletonList("341B70".getBytes()));
		// Only the counter changed, so exactly one message is expected.
		assertEquals(1, messages.size());
		assertArrayEquals(attendus.get(0), messages.get(0));
	}

	@Test
	public void x4DisplaysOfEachVariant() throws Exception {
		// the text display A4 is on the alphanumeric label only
		final List<CreateurMessageWarning> warnings = new ArrayList<>();
		// On the numeric label A4 is not defined, so the first warning is NO_ID_SEGMENT_DEFINED.
		MESSAGE_MAKER_X4.makeMessages(null, etiquetteX4(true, "M13", EnumTypeValeur.ALPHA, "PROMO", "A4"), warnings, false);
		assertEquals(EnumTypeWarning.NO_ID_SEGMENT_DEFINED, warnings.get(0).getTypeWarning());
		warnings.clear();
		// On the alphanumeric label the same value gives one message and no NO_ID_SEGMENT_DEFINED
		// warning.
		assertEquals(1, MESSAGE_MAKER_X4.makeMessages(null, etiquetteX4(false, "M13", EnumTypeValeur.ALPHA, "PROMO", "A4"), warnings, false)
				.size());
		assertTrue(warnings.toString(), warnings.toString().indexOf("NO_ID_SEGMENT_DEFINED") < 0);
		// M13 holds seven characters, not the fifteen of M12
		warnings.clear();
		// PROMOTION has nine characters, above the seven that M13 accepts, so the memory check
		// fails with MEMORY_VALIDATION_FAILED.
		MESSAGE_MAKER_X4.makeMessages(null, etiquetteX4(false, "M13", EnumTypeValeur.ALPHA, "PROMOTION", "A4"), warnings, false);
		assertEquals(EnumTypeWarning.MEMORY_VALIDATION_FAILED, warnings.get(0).getTypeWarning());
	}
}
