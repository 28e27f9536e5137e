/*
 * Tests the computed difference between label states for scenario 3. It compares state 0 of
 * scenario 1 with state 0 of scenario 3 in both directions and compares scenario 3 state 0 with
 * itself. It also checks that the one-label delta for scenario 3 state 0 contains a fixed list of
 * encoded commands. Each test fetches labels through getEtiquette(scenario, state) and calls
 * calculDeltaEtat on the calculDeltaEtatX4Impl inherited from AbstractTestScenario, then asserts
 * on the sizes of the delta's lists. Expected byte messages come from the same protocole object
 * the delta is checked against, so a change in command encoding shows up on both sides.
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

public class TestScenario3 extends AbstractTestScenario {

	/**
	 * Both directions are asserted because the delta is not symmetric: going from scenario 1 to
	 * scenario 3 yields 12 new memory states, while the reverse yields only 2. Both directions
	 * yield 8 new sequences and no operation changes.
	 */
	public void testDeltaScenario1Etat0ToScenario3Etat0() throws CalculDeltaEtatX4Exception, ProtocoleException {
		// One warnings list is shared by both calls, and this test never inspects it.
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();

		Etiquette etat0Scenario1 = this.getEtiquette(1, 0);
		Etiquette etat0Scenario3 = this.getEtiquette(3, 0);

		DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etat0Scenario1, etat0Scenario3, createurMessageWarning);
		assertEquals(12, delta.getNewEtatsMemoireX4().size());
		assertEquals(0, delta.getNewOperations().size());
		assertEquals(0, delta.getOperationToDelete().size());
		assertEquals(8, delta.getNewSequences().size());

		DeltaEtatEtiquetteX4 deltaInv = this.calculDeltaEtatX4Impl.calculDeltaEtat(etat0Scenario3, etat0Scenario1, createurMessageWarning);
		assertEquals(2, deltaInv.getNewEtatsMemoireX4().size());
		assertEquals(0, deltaInv.getNewOperations().size());
		assertEquals(0, deltaInv.getOperationToDelete().size());
		assertEquals(8, deltaInv.getNewSequences().size());
		// Of the 8 new sequences in the reverse delta, 5 must be counted by the inherited
		// countResetSequence helper.
		assertEquals(5, this.countResetSequence(deltaInv));
	}

	/**
	 * The same state is fetched twice so that the comparison runs on two separate instances rather
	 * than one object against itself.
	 */
	public void testDeltaScenario3Etat0ToItSelf() throws CalculDeltaEtatX4Exception, ProtocoleException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();

		Etiquette etat0 = this.getEtiquette(3, 0);
		Etiquette etat0Bis = this.getEtiquette(3, 0);

		DeltaEtatEtiquetteX4 deltaNull = this.calculDeltaEtatX4Impl.calculDeltaEtat(etat0, etat0Bis, createurMessageWarning);
		DeltaEtatEtiquetteX4 deltaNullBis = this.calculDeltaEtatX4Impl.calculDeltaEtat(etat0Bis, etat0, createurMessageWarning);

		// This relies on DeltaEtatEtiquetteX4 equality: swapping the arguments of an identical
		// pair must give equal, empty deltas.
		assertEquals(deltaNull, deltaNullBis);
		assertEquals(0, deltaNull.getNewEtatsMemoireX4().size());
		assertEquals(0, deltaNull.getNewOperations().size());
		assertEquals(0, deltaNull.getOperationToDelete().size());
		assertEquals(0, deltaNull.getNewSequences().size());
	}

	/**
	 * Uses the one-label overload of calculDeltaEtat, whose result must contain every expected
	 * message built below.
	 */
	public void testDeltaMessageToMessageScenario3Etat0() throws CalculDeltaEtatX4Exception, ProtocoleException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();

		// Thirteen memory commands are expected. The nine PRIX memories take a value string plus
		// two integers, and the four COMPTEUR memories take only a digit string.
		List<byte[]> messageExpectedState1 = new ArrayList<>();
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_1, "10", 13, 0));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_2, "15", 13, 4));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_3, "1854", 13, 4));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_4, "45", 12, 1));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_5, "1854", 13, 0));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_6, "4587", 12, 0));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_7, "1789", 0, 0));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_8, "F=456", 0, 0));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.PRIX_9, "67890", 1, 0));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1011011101"));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.COMPTEUR_2, "1111110000"));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.COMPTEUR_3, "1011011010"));
		messageExpectedState1.add(this.protocole.makeCommandMemory(EnumMemoireX4.COMPTEUR_4, "1111111011"));

		// Eight sequences follow, each made of an index (0 or 1), a display and four memories.
		// Most repeat one memory, but AFFICHEUR3 switches between two memories halfway through.
		SequenceX4 sequence0A0 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, EnumMemoireX4.PRIX_1, EnumMemoireX4.PRIX_1, EnumMemoireX4.PRIX_1);
		SequenceX4 sequence0A1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, EnumMemoireX4.PRIX_2, EnumMemoireX4.PRIX_2, EnumMemoireX4.PRIX_2);
		SequenceX4 sequence0A2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, EnumMemoireX4.PRIX_3, EnumMemoireX4.PRIX_5, EnumMemoireX4.PRIX_5);
		SequenceX4 sequence0A3 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR4, EnumMemoireX4.PRIX_4, EnumMemoireX4.PRIX_4, EnumMemoireX4.PRIX_4, EnumMemoireX4.PRIX_4);
		SequenceX4 sequence1A0 = new SequenceX4(1, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_6, EnumMemoireX4.PRIX_6, EnumMemoireX4.PRIX_6, EnumMemoireX4.PRIX_6);
		SequenceX4 sequence1A1 = new SequenceX4(1, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_7, EnumMemoireX4.PRIX_7, EnumMemoireX4.PRIX_7, EnumMemoireX4.PRIX_7);
		SequenceX4 sequence1A2 = new SequenceX4(1, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_8, EnumMemoireX4.PRIX_8, EnumMemoireX4.PRIX_9, EnumMemoireX4.PRIX_9);
		// The COMPTEUR display cycles through four different counter memories instead of repeating
		// one.
		SequenceX4 sequence1A5 = new SequenceX4(1, EnumAfficheurX4.COMPTEUR, EnumMemoireX4.COMPTEUR_1, EnumMemoireX4.COMPTEUR_2, EnumMemoireX4.COMPTEUR_3, EnumMemoireX4.COMPTEUR_4);

		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence0A0));
		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence0A1));
		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence0A2));
		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence0A3));
		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence1A0));
		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence1A1));
		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence1A2));
		messageExpectedState1.add(this.protocole.makeCommandSequence(sequence1A5));

		// This expected message is a literal string rather than a protocole command.
		// String.getBytes uses the platform default charset.
		messageExpectedState1.add("67111113A".getBytes());
		messageExpectedState1.add(this.protocole.makeCommandRetourAffichageStandard());
		messageExpectedState1.add(this.protocole.makeCommandResetAllSequences());

		// -------- FIRST STATE --------
		Etiquette etat0 = this.getEtiquette(3, 0);
		this.logger.info("first state of scenario 3:\n" + etat0);
		DeltaEtatEtiquetteX4 delta0 = this.calculDeltaEtatX4Impl.calculDeltaEtat(etat0, createurMessageWarning);
		// Besides the messages, the delta must carry the label's identity, meaning its long
		// address and store code.
		assertEquals("4902505134678", delta0.getIdentiteEtiquette().getAdresseLongue());
		assertEquals("123", delta0.getIdentiteEtiquette().getCodeMagasin());
		// The inherited checkAllMessageArePresent helper compares the expected byte arrays against
		// the delta.
		this.checkAllMessageArePresent(messageExpectedState1, delta0);
	}
}
