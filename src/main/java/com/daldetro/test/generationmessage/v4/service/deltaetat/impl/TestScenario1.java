/*
 * Tests the X4 delta computation for scenario 1 labels. Each test builds one or two Etiquette
 * states and runs calculDeltaEtatX4Impl.calculDeltaEtat, either on a single state (a first load)
 * or on a previous/new pair. It then checks the resulting DeltaEtatEtiquetteX4, either through its
 * collections of new memory states, sequences and operations, or against byte commands built with
 * protocole. A first load is expected to carry memory writes, sequences, a literal command, a
 * standard-display return and a reset of all sequences. A pair is expected to carry only what
 * differs. Each test passes one warning list to every delta call it makes, so warnings accumulate
 * across those calls.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * calculDeltaEtatX4Impl, protocole, getEtiquette, checkAllMessageArePresent and the assert methods
 * are not declared here, so they come from AbstractTestScenario or its ancestors.
 */
public class TestScenario1 extends AbstractTestScenario {
	
	
	
	
	
	
	/**
	 * Simulation de la mise à jour du prix de l'article dans le système , ainsi qu'un prix a 2éme et un  prix à 3éme.
	 * 
	 */
	public void testScenario1Old() throws UnknownFieldException, CalculDeltaEtatX4Exception {

		// One warning list is shared by both delta calls below, and this test never asserts on it.
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		Etiquette etat1 = getEtat1();
		// Single-argument call: the delta for a first load of etat1, with no previous state.
		DeltaEtatEtiquetteX4 delta1 = calculDeltaEtatX4Impl.calculDeltaEtat(etat1, createurMessageWarning);

		// Il ne doit pas y avoir opérations
		assertEquals(0, delta1.getNewOperations().size());

		// Three sequences and three memory states, matching the three fields PV, PKL and ECO that
		// the loop below maps to PRIX_1, PRIX_2 and PRIX_3.
		assertEquals(3, delta1.getNewSequences().size());
		assertEquals(3, delta1.getNewEtatsMemoireX4().size());

		for (EtatMemoireX4 mem : delta1.getNewEtatsMemoireX4()) {
			if (EnumMemoireX4.PRIX_1.equals(mem.getMemoireX4())) {
				// Dots are stripped before comparing, so PV "45.25" must appear in PRIX_1 as
				// "4525". ECO below is compared as is, because "4" has no dot.
				assertEquals(etat1.getArticle().getValueChamp("PV").replaceAll("\\.", ""), mem.getValeur());
				assertEquals(13, mem.getPicto1());
				assertTrue(mem.isPicto2Defini());
				assertEquals(0, mem.getPicto2());
			} else if (EnumMemoireX4.PRIX_2.equals(mem.getMemoireX4())) {
				assertEquals(etat1.getArticle().getValueChamp("PKL").replaceAll("\\.", ""), mem.getValeur());
				assertEquals(13, mem.getPicto1());
				assertEquals(2, mem.getPicto2());
			} else if (EnumMemoireX4.PRIX_3.equals(mem.getMemoireX4())) {
				assertEquals(etat1.getArticle().getValueChamp("ECO"), mem.getValeur());
				assertEquals(13, mem.getPicto1());
				assertEquals(4, mem.getPicto2());

			}
		}

		// etat1 is changed in place so that its PV equals etat2's. With the same change on etat2,
		// IKL ("L" against "K") is the only field left that differs, which is why delta2 expects a
		// single memory change.
		etat1.getArticle().setValueChamp("PV", "45.52");

		Etiquette etat2 = getEtat2();
		etat2.getArticle().setValueChamp("PV", "45.52");
		// Two-argument call: the delta going from etat1 (previous) to etat2 (new).
		DeltaEtatEtiquetteX4 delta2 = calculDeltaEtatX4Impl.calculDeltaEtat(etat1, etat2, createurMessageWarning);

		// Il ne doit pas y avoir opérations
		assertEquals(0, delta2.getNewOperations().size());

		// No sequence changes are expected, only one memory update for the IKL difference.
		assertEquals(0, delta2.getNewSequences().size());
		assertEquals(1, delta2.getNewEtatsMemoireX4().size());

		EtatMemoireX4 etatNouveauPrix = delta2.getNewEtatsMemoireX4().get(0);
		assertEquals(EnumMemoireX4.PRIX_2, etatNouveauPrix.getMemoireX4());
		// PKL is "12.25" in both states, so the value stays "1225"; the change is attributed to
		// IKL rather than to the price itself.
		assertEquals(etat1.getArticle().getValueChamp("PKL").replaceAll("\\.", ""), etatNouveauPrix.getValeur());
		assertEquals(13, etatNouveauPrix.getPicto1());
		assertTrue(etatNouveauPrix.isPicto2Defini());
	}

	/**
	 * First state: the article fields PV, IKL, PKL and ECO are fed to the test factory under the
	 * long address that every test in this class asserts on.
	 */
	private Etiquette getEtat1() throws UnknownFieldException {
		Map<String, String> mapValues = new HashMap<String, String>();

		mapValues.put("PV", "45.25");
		mapValues.put("IKL", "L");
		mapValues.put("PKL", "12.25");
		mapValues.put("ECO", "4");

		return EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenario1("4902505134678", EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues));
	}

	/**
	 * Identical to getEtat1 except that IKL is "K" instead of "L".
	 */
	private Etiquette getEtat2() throws UnknownFieldException {
		Map<String, String> mapValues = new HashMap<String, String>();

		mapValues.put("PV", "45.25");
		mapValues.put("IKL", "K");
		mapValues.put("PKL", "12.25");
		mapValues.put("ECO", "4");

		return EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenario1("4902505134678", EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues));
	}

	/**
	 * Simulation de la mise à jour du prix de l'article dans le systéme, le prix à 2éme
	 * 
	 */
	public void testDeltaMessageToMessageOld() throws CalculDeltaEtatX4Exception, ProtocoleException, UnknownFieldException {

		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		Etiquette etat1 = getEtat1();
		// etape1
		List<byte[]> messageExpectedState1 = new ArrayList<byte[]>();
		// Only this test uses the makeCommandMemory overload that takes a boolean. The values keep
		// their decimal point ("45.25"), unlike the stripped memory values checked in
		// testScenario1Old.
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_1, "45.25", true, 13, 0));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "12.25", true, 13, 2));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_3, "4", true, 13, 4));
		SequenceX4 sequenceA0 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, null, null, null);
		SequenceX4 sequenceA1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, null, null, null);
		SequenceX4 sequenceA2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, null, null, null);
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA0));
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA1));
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA2));
		messageExpectedState1.add(protocole.makeCommandRetourAffichageStandard());
		messageExpectedState1.add(protocole.makeCommandResetAllSequences());
		// A literal command expected in the first-load output, alongside the commands built by
		// protocole.
		messageExpectedState1.add("67100013A".getBytes());

		checkAllMessageArePresent(messageExpectedState1, calculDeltaEtatX4Impl.calculDeltaEtat(etat1, createurMessageWarning));

		// etape2
		Etiquette etat2 = getEtat2();

		List<byte[]> messageExpectedBetweenState1AndState2 = new ArrayList<byte[]>();
		// After the IKL change only PRIX_2 is expected. It keeps the value "12.25" and picto1 13,
		// and its last argument is 1 where the first load used 2.
		messageExpectedBetweenState1AndState2.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "12.25", true, 13, 1));

		checkAllMessageArePresent(messageExpectedBetweenState1AndState2, calculDeltaEtatX4Impl.calculDeltaEtat(etat1, etat2, createurMessageWarning));

	}

	public void testDeltaMessageToMessageScenario1EtatPhysique0() throws CalculDeltaEtatX4Exception, ProtocoleException {

		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		// etape1
		List<byte[]> messageExpectedState1 = new ArrayList<byte[]>();
		// Expected first load for scenario 1 state 0: three prices and their three sequence-0
		// entries on displays 1 to 3, followed by the literal command, the standard-display return
		// and the reset of all sequences.
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_1, "10", 13, 0));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "15", 13, 1));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_3, "1", 13, 4));
		SequenceX4 sequenceA0 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, null, null, null);
		SequenceX4 sequenceA1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, null, null, null);
		SequenceX4 sequenceA2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, null, null, null);
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA0));
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA1));
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA2));
		messageExpectedState1.add("67100013A".getBytes());
		messageExpectedState1.add(protocole.makeCommandRetourAffichageStandard());
		messageExpectedState1.add(protocole.makeCommandResetAllSequences());

		// (1, 0) selects scenario 1 state 0, in line with the numbers in this test's name;
		// TestScenario2 uses (2, 0) for scenario 2.
		Etiquette etat0 = getEtiquette(1, 0);
		DeltaEtatEtiquetteX4 delta0 = calculDeltaEtatX4Impl.calculDeltaEtat(etat0, createurMessageWarning);

		// The delta's identity must carry the label's long address and store code from the test
		// data.
		assertEquals("4902505134678", delta0.getIdentiteEtiquette().getAdresseLongue());
		assertEquals("123", delta0.getIdentiteEtiquette().getCodeMagasin());

		checkAllMessageArePresent(messageExpectedState1, delta0);

		// etape0 -> etape0
		DeltaEtatEtiquetteX4 delta0To0 = calculDeltaEtatX4Impl.calculDeltaEtat(etat0, etat0, createurMessageWarning);
		// The same object is passed as both previous and new state, so all four collections must
		// be empty.
		assertEquals(0, delta0To0.getNewEtatsMemoireX4().size());
		assertEquals(0, delta0To0.getNewOperations().size());
		assertEquals(0, delta0To0.getNewSequences().size());
		assertEquals(0, delta0To0.getOperationToDelete().size());

		// The expected command list is empty, because an identical transition should produce no
		// messages.
		List<byte[]> messageExpectedState1To1 = new ArrayList<byte[]>();

		checkAllMessageArePresent(messageExpectedState1To1, delta0To0);

	}

	public void testDeltaMessageToMessageScenario1EtatPhysique5WithIncorrectPrice() throws CalculDeltaEtatX4Exception, ProtocoleException {

		// Runs the shared check on the label built by getEtiquette(1, 5).
		checkIncorrectPrice(5);

	}

	public void testDeltaMessageToMessageScenario1EtatPhysique4WithTooLongPrice() throws CalculDeltaEtatX4Exception, ProtocoleException {

		// Runs the same check on getEtiquette(1, 4); both labels are expected to fail in the same
		// way.
		checkIncorrectPrice(4);
	}

	/**
	 * Shared check for getEtiquette(1, numArticle). The first load must omit PRIX_1 and its
	 * sequence entirely, yet still send PRIX_2, PRIX_3, their sequences and the closing commands.
	 * Exactly one VALIDATION_AFFICHEUR_FAILED warning must be raised.
	 */
	private void checkIncorrectPrice(int numArticle) throws CalculDeltaEtatX4Exception, ProtocoleException {
		// A fresh list on each call, so the size assertion at the end counts only the warnings
		// from this one delta computation.
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		List<byte[]> messageExpectedState1 = new ArrayList<byte[]>();

		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "15", 13, 1));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_3, "1", 13, 4));
		SequenceX4 sequenceA1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, null, null, null);
		SequenceX4 sequenceA2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, null, null, null);
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA1));
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA2));
		messageExpectedState1.add("67100013A".getBytes());

		messageExpectedState1.add(protocole.makeCommandRetourAffichageStandard());
		messageExpectedState1.add(protocole.makeCommandResetAllSequences());

		Etiquette etat0 = getEtiquette(1, numArticle);
		DeltaEtatEtiquetteX4 delta0 = calculDeltaEtatX4Impl.calculDeltaEtat(etat0, createurMessageWarning);

		assertEquals("4902505134678", delta0.getIdentiteEtiquette().getAdresseLongue());
		assertEquals("123", delta0.getIdentiteEtiquette().getCodeMagasin());

		checkAllMessageArePresent(messageExpectedState1, delta0);
		assertEquals(1, createurMessageWarning.size());
		assertEquals(EnumTypeWarning.VALIDATION_AFFICHEUR_FAILED, createurMessageWarning.get(0).getTypeWarning());
	}

	/**
	 * Simulation de la mise à jour du prix de l'article dans le systéme, le prix à 2éme
	 * 
	 */
	public void testDeltaMessageToMessageScenario1EtatPhysique1() throws CalculDeltaEtatX4Exception, ProtocoleException {

		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		// etape1
		List<byte[]> messageExpectedState1 = new ArrayList<byte[]>();
		// State 1 differs from state 0 in PRIX_1 ("50" against "10") and in PRIX_2's last argument
		// (2 against 1). PRIX_3 ("1", 13, 4) is identical in both.
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_1, "50", 13, 0));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "15", 13, 2));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_3, "1", 13, 4));
		SequenceX4 sequenceA0 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, null, null, null);
		SequenceX4 sequenceA1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, null, null, null);
		SequenceX4 sequenceA2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, null, null, null);
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA0));
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA1));
		messageExpectedState1.add(protocole.makeCommandSequence(sequenceA2));
		messageExpectedState1.add("67100013A".getBytes());
		messageExpectedState1.add(protocole.makeCommandRetourAffichageStandard());
		messageExpectedState1.add(protocole.makeCommandResetAllSequences());

		Etiquette etat1 = getEtiquette(1, 1);
		DeltaEtatEtiquetteX4 delta1 = calculDeltaEtatX4Impl.calculDeltaEtat(etat1, createurMessageWarning);
		assertEquals("4902505134678", delta1.getIdentiteEtiquette().getAdresseLongue());
		assertEquals("123", delta1.getIdentiteEtiquette().getCodeMagasin());

		checkAllMessageArePresent(messageExpectedState1, delta1);

		// etape1 -> etape1
		DeltaEtatEtiquetteX4 delta1To1 = calculDeltaEtatX4Impl.calculDeltaEtat(etat1, etat1, createurMessageWarning);
		assertEquals(0, delta1To1.getNewEtatsMemoireX4().size());
		assertEquals(0, delta1To1.getNewOperations().size());
		assertEquals(0, delta1To1.getNewSequences().size());
		assertEquals(0, delta1To1.getOperationToDelete().size());

		List<byte[]> messageExpectedState1To1 = new ArrayList<byte[]>();

		checkAllMessageArePresent(messageExpectedState1To1, delta1To1);

		// etape1 -> etape0
		Etiquette etat0 = getEtiquette(1, 0);

		DeltaEtatEtiquetteX4 delta1To0 = calculDeltaEtatX4Impl.calculDeltaEtat(etat1, etat0, createurMessageWarning);
		// Two memory states: PRIX_1 and PRIX_2 differ between states 1 and 0, while PRIX_3 matches
		// and is not resent.
		assertEquals(2, delta1To0.getNewEtatsMemoireX4().size());

		List<byte[]> messageExpectedState1To0 = new ArrayList<byte[]>();

		// On a transition, PRIX_1 is expected through the three-argument overload without the last
		// number, while PRIX_2 still carries its last number (1 for state 0).
		messageExpectedState1To0.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_1, "10", 13));
		messageExpectedState1To0.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "15", 13, 1));

		checkAllMessageArePresent(messageExpectedState1To0, delta1To0);

		// etape0 -> etape1
		DeltaEtatEtiquetteX4 delta0To1 = calculDeltaEtatX4Impl.calculDeltaEtat(etat0, etat1, createurMessageWarning);
		// Reverse transition: the same two memories, now carrying state 1's values "50" and last
		// argument 2.
		assertEquals(2, delta0To1.getNewEtatsMemoireX4().size());

		List<byte[]> messageExpectedState0To1 = new ArrayList<byte[]>();

		messageExpectedState0To1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_1, "50", 13));
		messageExpectedState0To1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "15", 13, 2));

		checkAllMessageArePresent(messageExpectedState0To1, delta0To1);

	}

}
