/*
 * Checks delta and state calculation against labels built by the shared test factory singleton,
 * one scenario per test. Each test starts with an empty warning list and hands it to the
 * calculator, and no test reads it afterwards. The first test compares the delta's messages with
 * commands built by the same protocol object. The next four require calculDeltaEtat to throw
 * CalculDeltaEtatX4Exception and then search the exception's trace text for fixed substrings. The
 * last test runs the state calculation instead of the delta and checks the fields of the resulting
 * label state.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculEtatX4Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenarioDivers extends AbstractTestScenario {

	/**
	 * Builds the expected command list by hand and hands it, with the computed delta, to the
	 * inherited checkAllMessageArePresent helper, which decides whether they match.
	 */
	public void testMettreEANDansMemoire() throws CalculDeltaEtatX4Exception, ProtocoleException {

		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		// The two string arrays are passed to the factory as given, so the scenario's memories
		// come only from them.
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioEAN(new String[]{"M1","M10", "M5"}, new String[]{"A0", "A1", "A2"});
		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);

		// Expected bytes come from the same protocol instance the code under test uses, so the
		// test compares against the protocol's own encoding rather than hard-coded byte arrays.
		List<byte[]> messagesExpected = new ArrayList<byte[]>();
		messagesExpected.add(protocole.makeCommandSauvegardeEAN(EnumMemoireX4.EAN_2));
		messagesExpected.add(protocole.makeCommandSauvegardeEAN(EnumMemoireX4.EAN_6));
		messagesExpected.add(protocole.makeCommandSauvegardeEAN(EnumMemoireX4.EAN_B));
		messagesExpected.add(protocole.makeCommandRetourAffichageStandard());
		messagesExpected.add(protocole.makeCommandResetAllSequences());
		// All three sequences carry number 0, and each display gets one memory with the other
		// three arguments null; AFFICHEUR2 takes PRIX_B and AFFICHEUR3 takes PRIX_6, which is not
		// the order of the EAN saves above.
		messagesExpected.add(protocole.makeCommandSequence(new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_2, null, null, null)));
		messagesExpected.add(protocole.makeCommandSequence(new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_B, null, null, null)));
		messagesExpected.add(protocole.makeCommandSequence(new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_6, null, null, null)));
		// The seven integers are passed to makeCommandCadenceAffichage unchanged; the delta must
		// contain a command with the same bytes.
		messagesExpected.add(protocole.makeCommandCadenceAffichage(new int[]{1, 0, 0, 0, 1, 3, 10}));
		checkAllMessageArePresent(messagesExpected, delta);

	}


	public void testAffichageMemoireIncoherent() throws ProtocoleException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteAffichageMemoireIncoherent();
		try {
			calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);		
			// Reached only when no exception is thrown; the catch below handles only
			// CalculDeltaEtatX4Exception, so the failure raised here is not swallowed by it.
			fail ("CalculDeltaEtatX4Exception is expected");
		}catch (CalculDeltaEtatX4Exception e) {
			String exception = ThrowableExplorer.getTrace(e);
			// The exception is logged only so it shows in test output; the outcome rests on the
			// assertions below.
			logger.info("", e);
			// Both memory names, as given by their toString, must appear somewhere in the rendered
			// trace, which ties the error to this scenario's conflicting memories.
			assertTrue(exception.contains(EnumMemoireX4.RIEN.toString()));
			assertTrue(exception.contains(EnumMemoireX4.PRIX_1.toString()));
		}
	}

	public void testAffichageVirguleIncoherent() throws ProtocoleException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteAffichageVirguleIncoherent();
		try {
			calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);		
			fail ("CalculDeltaEtatX4Exception is expected");
		}catch (CalculDeltaEtatX4Exception e) {
			String exception = ThrowableExplorer.getTrace(e);
			logger.info("", e);
			assertTrue(exception.contains(EnumMemoireX4.PRIX_1.toString()));
			// These are plain substring checks, so any occurrence of "12" or "8" anywhere in the
			// trace text satisfies them.
			assertTrue(exception.contains("12"));
			assertTrue(exception.contains("8"));
		}
	}

	public void testAffichageVirguleSurMemoireX() throws ProtocoleException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteAffichageVirguleSurMemoireX();
		try {
			calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);		
			fail ("CalculDeltaEtatX4Exception is expected");
		}catch (CalculDeltaEtatX4Exception e) {
			String exception = ThrowableExplorer.getTrace(e);
			logger.info("", e);
			// The trace must name the literal "A0V0" for this scenario; the next test looks for
			// "A0X0" instead.
			assertTrue(exception.contains("A0V0"));
		}
	}

	public void testAffichagePictoNonVirguleSurMemoireV() throws ProtocoleException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteAffichageNonVirguleSurMemoireV();
		try {
			calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);		
			fail ("CalculDeltaEtatX4Exception is expected");
		}catch (CalculDeltaEtatX4Exception e) {
			String exception = ThrowableExplorer.getTrace(e);
			logger.info("", e);
			assertTrue(exception.contains("A0X0"));
		}
	}

	/**
	 * Unlike the other tests here, this one runs the state calculation, not the delta. It declares
	 * only CalculEtatX4Exception, so any such exception fails the test.
	 */
	public void testAffichageMemoireAvecAffichagesDirects() throws CalculEtatX4Exception {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteAffichageMemoireAvecAffichagesDirects();
		
		EtatEtiquetteX4 etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		// The label must end with two memory states, no bitmap, EAN or memory direct display, and
		// an empty operation list.
		assertEquals(2, etat.getEtatMemoireX4().size());
		assertNull(etat.getAffichageBitmap());
		assertNull(etat.getAffichageEANDirect());
		assertNull(etat.getAffichageMemoireDirect());
		assertEquals(0, etat.getOperation().size());
	}

}
