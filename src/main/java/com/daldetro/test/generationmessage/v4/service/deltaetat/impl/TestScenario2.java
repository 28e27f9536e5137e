/*
 * Tests the X4 delta computation between scenario 1 and scenario 2, and on scenario 2 alone, using
 * the same inherited helpers as TestScenario1. Scenario 2 state 0 fills PRIX_1 to PRIX_7 and
 * COMPTEUR_1 across sequences 0 and 1, so moving between it and scenario 1 state 0 (three prices
 * in sequence 0) exercises both adding and removing sequences.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenario2 extends AbstractTestScenario {

	

	
	
	
	
	/**
	 * Passage de l'état 0 du scénario 1 à l'état 0 du scénario 2, puis le passage inverse.
	 * 
	 */
	public void testDeltaScenario1Etat0ToScenario2Etat0() throws CalculDeltaEtatX4Exception, ProtocoleException {

		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		Etiquette etat0Scenario1 = getEtiquette(1, 0);
		Etiquette etat0Scenario2 = getEtiquette(2, 0);

		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etat0Scenario1, etat0Scenario2, createurMessageWarning);

		// 7 = PRIX_2 and PRIX_3, which differ from scenario 1 ("15", 13, 1 becomes "15", 13, 4,
		// and "1" becomes "1854"), plus PRIX_4 to PRIX_7 and COMPTEUR_1, which scenario 1 lacks.
		// PRIX_1 ("10", 13, 0) is the same in both and is not counted.
		assertEquals(7, delta.getNewEtatsMemoireX4().size());
		assertEquals(0, delta.getNewOperations().size());
		assertEquals(0, delta.getOperationToDelete().size());

		// 5 new sequences = the eight of scenario 2 minus the three sequence-0 entries on displays
		// 1 to 3 that scenario 1 already has. Only additions happen here, so no reset is expected.
		assertEquals(5, delta.getNewSequences().size());
		assertEquals(0, countResetSequence(delta));

		DeltaEtatEtiquetteX4 deltaInv = calculDeltaEtatX4Impl.calculDeltaEtat(etat0Scenario2, etat0Scenario1, createurMessageWarning);

		// Going back, only PRIX_2 and PRIX_3 need rewriting, since PRIX_1 is shared and scenario 1
		// has no other memories.
		assertEquals(2, deltaInv.getNewEtatsMemoireX4().size());
		assertEquals(0, deltaInv.getNewOperations().size());
		assertEquals(0, deltaInv.getOperationToDelete().size());

		// The five sequences that scenario 1 lacks are expected as resets instead of new
		// sequences.
		assertEquals(5, countResetSequence(deltaInv));

	}

	/**
	 * Passage de l'état 0 du scénario 2 à un état identique : le delta doit être vide.
	 * 
	 */
	public void testDeltaScenario2Etat0ToItSelf() throws CalculDeltaEtatX4Exception, ProtocoleException {

		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		Etiquette etat0 = getEtiquette(2, 0);
		// Built by a second call instead of reusing etat0, so the deltas compare two separately
		// constructed states.
		Etiquette etat0Bis = getEtiquette(2, 0);

		DeltaEtatEtiquetteX4 deltaNull = calculDeltaEtatX4Impl.calculDeltaEtat(etat0, etat0Bis, createurMessageWarning);

		DeltaEtatEtiquetteX4 deltaNullBis = calculDeltaEtatX4Impl.calculDeltaEtat(etat0Bis, etat0, createurMessageWarning);

		// Both directions must give deltas that are equal under DeltaEtatEtiquetteX4's equals.
		assertEquals(deltaNull, deltaNullBis);

		assertEquals(0, deltaNull.getNewEtatsMemoireX4().size());
		assertEquals(0, deltaNull.getNewOperations().size());
		assertEquals(0, deltaNull.getOperationToDelete().size());

		assertEquals(0, deltaNull.getNewSequences().size());

	}

	public void testDeltaMessageToMessageScenario2Etat0() throws CalculDeltaEtatX4Exception, ProtocoleException {

		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		// etape1
		List<byte[]> messageExpectedState1 = new ArrayList<byte[]>();
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_1, "10", 13, 0));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "15", 13, 4));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_3, "1854", 13, 4));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_4, "45", 12, 1));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_5, "4587", 12, 0));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_6, "1789", 0, 0));
		// A memory value need not be numeric: PRIX_7 carries "F=456". COMPTEUR_1 uses the
		// two-argument overload, with no picto numbers.
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.PRIX_7, "F=456", 0, 0));
		messageExpectedState1.add(protocole.makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1011011101"));

		SequenceX4 sequence0A0 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, null, null, null);
		SequenceX4 sequence0A1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, null, null, null);
		SequenceX4 sequence0A2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, null, null, null);
		SequenceX4 sequence0A3 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR4, EnumMemoireX4.PRIX_4, null, null, null);
		SequenceX4 sequence1A0 = new SequenceX4(1, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_5, null, null, null);
		SequenceX4 sequence1A1 = new SequenceX4(1, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_6, null, null, null);
		SequenceX4 sequence1A2 = new SequenceX4(1, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_7, null, null, null);
		// The counter sequence targets EnumAfficheurX4.COMPTEUR in sequence 1 instead of a
		// numbered display.
		SequenceX4 sequence1A5 = new SequenceX4(1, EnumAfficheurX4.COMPTEUR, EnumMemoireX4.COMPTEUR_1, null, null, null);

		messageExpectedState1.add(protocole.makeCommandSequence(sequence0A0));
		messageExpectedState1.add(protocole.makeCommandSequence(sequence0A1));
		messageExpectedState1.add(protocole.makeCommandSequence(sequence0A2));
		messageExpectedState1.add(protocole.makeCommandSequence(sequence0A3));
		messageExpectedState1.add(protocole.makeCommandSequence(sequence1A0));
		messageExpectedState1.add(protocole.makeCommandSequence(sequence1A1));
		messageExpectedState1.add(protocole.makeCommandSequence(sequence1A2));
		messageExpectedState1.add(protocole.makeCommandSequence(sequence1A5));
		messageExpectedState1.add(protocole.makeCommandRetourAffichageStandard());
		messageExpectedState1.add(protocole.makeCommandResetAllSequences());
		messageExpectedState1.add("67100013A".getBytes());

		// Scenario 2 state 0 is loaded with no previous state, so every memory and sequence listed
		// above is expected.
		Etiquette etat0 = getEtiquette(2, 0);
		DeltaEtatEtiquetteX4 delta0 = calculDeltaEtatX4Impl.calculDeltaEtat(etat0, createurMessageWarning);

		assertEquals("4902505134678", delta0.getIdentiteEtiquette().getAdresseLongue());
		assertEquals("123", delta0.getIdentiteEtiquette().getCodeMagasin());

		checkAllMessageArePresent(messageExpectedState1, delta0);

	}

	

}
