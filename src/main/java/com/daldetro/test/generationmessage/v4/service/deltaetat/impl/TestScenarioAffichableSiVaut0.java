/*
 * Tests that state and delta calculation on a generated label obey a "do not display if zero"
 * template and an over-large value rule. Each test fills an article field map or passes raw values
 * to EtatPhysiqueEtiquettePourTestFactory to build an Etiquette. It then runs calculEtatX4Impl,
 * and sometimes calculDeltaEtatX4Impl, both inherited from AbstractTestScenario. The test checks
 * the memory states, the display sequences and the warnings. The warning list is passed into each
 * calculation and filled by it, so counts are cumulative unless the list is cleared.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculEtatX4Exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestScenarioAffichableSiVaut0 extends AbstractTestScenario {
	/**
	 * Baseline case: with PV set to the whole value "45", one PRIX_2 memory holding "45" is
	 * produced, one sequence shows it, and no warning is raised.
	 */
	public void testEtiquetteScenarioAfficherValeur() throws CalculEtatX4Exception, UnknownFieldException {
		List<CreateurMessageWarning> createurMessageWarning;
		Map<String, String> mapValues;
		Etiquette etiquette;
		EtatEtiquetteX4 etat;
		EtatMemoireX4 mem;

		createurMessageWarning = new ArrayList<>();
		mapValues = new HashMap<>();
		mapValues.put("IKL", "K");
		mapValues.put("PKL", "41.15");
		mapValues.put("ECO", "42.15");
		mapValues.put("PV", "45");
		etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenario1AvecTemplateSegmentLCDNePasAfficherSiVaut0(EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues));
		etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(1, etat.getEtatMemoireX4().size());
		assertEquals(EnumMemoireX4.PRIX_2, etat.getEtatMemoireX4().get(0).getMemoireX4());
		mem = etat.getEtatMemoireX4().get(0);
		assertEquals("45", mem.getValeur());
		// Either picto flag is accepted, so the test does not depend on which picto slot the
		// template uses.
		assertTrue(mem.isPicto1Defini() || mem.isPicto2Defini());
		assertEquals(1, etat.getSequence().size());
        // Alternation slot 0 of the only sequence must point at the same PRIX_2 memory checked
        // above.
        assertEquals(EnumMemoireX4.PRIX_2, etat.getSequence().get(0).getMemoireAlternance(0));
		assertEquals(0, createurMessageWarning.size());
	}
	
	/**
	 * Same label and fields as the previous test except PV is "45.15" instead of "45". That single
	 * change must yield no memory, no sequence and, in the delta, a reset of all sequences with
	 * nothing new.
	 */
	public void testEtiquetteScenarioNePasAfficherValeur() throws CalculEtatX4Exception, UnknownFieldException, CalculDeltaEtatX4Exception {
		List<CreateurMessageWarning> createurMessageWarning;
		Map<String, String> mapValues;
		Etiquette etiquette;
		EtatEtiquetteX4 etat;
		DeltaEtatEtiquetteX4 delta;
		
		createurMessageWarning = new ArrayList<>();
		mapValues = new HashMap<>();
		mapValues.put("IKL", "K");
		mapValues.put("PKL", "41.15");
		mapValues.put("ECO", "42.15");
		mapValues.put("PV", "45.15");
		etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenario1AvecTemplateSegmentLCDNePasAfficherSiVaut0(EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues));
		etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(0, etat.getEtatMemoireX4().size());
		assertEquals(0, etat.getSequence().size());
		// The delta is computed again from the label, not from the state above, and it writes into
		// the same warning list.
		delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
		assertTrue(delta.isResetAllSequences());
		assertEquals(0, delta.getNewSequences().size());
		// Two warnings in total, counted across both calculEtatEtiquette and calculDeltaEtat,
		// because they share one list.
		assertEquals(2, createurMessageWarning.size());
	}
	
	/**
	 * Uses the template with a conditional branch: with PV "45.15" the branch leaves nothing
	 * displayed, so both lists stay empty.
	 */
	public void testEtiquetteScenarioNePasAfficherValeurAvecUnBranchementConditionnelAFaux() throws CalculEtatX4Exception, UnknownFieldException {
		List<CreateurMessageWarning> createurMessageWarning;
		Map<String, String> mapValues;
		Etiquette etiquette;
		EtatEtiquetteX4 etat;
		
		createurMessageWarning = new ArrayList<>();
		mapValues = new HashMap<>();
		mapValues.put("IKL", "K");
		mapValues.put("PKL", "41.15");
		mapValues.put("ECO", "42.15");
		mapValues.put("PV", "45.15");
		etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioNePasAfficherValeurAvecUnBranchementConditionnel(EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues));
		etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(0, etat.getEtatMemoireX4().size());
		assertEquals(0, etat.getSequence().size());
	}
	
	/**
	 * Same conditional-branch template with PV "1": the branch now gives a PRIX_2 memory and a
	 * sequence without any warning.
	 */
	public void testEtiquetteScenarioNePasAfficherValeurAvecUnBranchementConditionnelAVrai() throws CalculEtatX4Exception, UnknownFieldException {
		List<CreateurMessageWarning> createurMessageWarning;
		Map<String, String> mapValues;
		Etiquette etiquette;
		EtatEtiquetteX4 etat;
		EtatMemoireX4 mem;
		
		createurMessageWarning = new ArrayList<>();
		mapValues = new HashMap<>();
		mapValues.put("IKL", "K");
		mapValues.put("PKL", "41.15");
		mapValues.put("ECO", "42.15");
		mapValues.put("PV", "1");
		etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioNePasAfficherValeurAvecUnBranchementConditionnel(EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues));
		etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(0, createurMessageWarning.size());
		assertEquals(1, etat.getEtatMemoireX4().size());
		assertEquals(EnumMemoireX4.PRIX_2, etat.getEtatMemoireX4().get(0).getMemoireX4());
		mem = etat.getEtatMemoireX4().get(0);
		// The memory carries no value, only a picto, which is why the value is null while a picto
		// flag is set.
		assertEquals(null, mem.getValeur());
		assertTrue(mem.isPicto1Defini() || mem.isPicto2Defini());
		assertEquals(1, etat.getSequence().size());
		assertEquals(EnumMemoireX4.PRIX_2, etat.getSequence().get(0).getMemoireAlternance(0));
	}
	
	/**
	 * The factory takes the value to display and a flag. The first two runs use "123456.789",
	 * which must be rejected; the third uses the shorter "123.789", which must be accepted.
	 */
	public void testEtiquetteScenarioTropGrandeValeurPourAfficheurAvecValeurParDefautAZero() throws CalculEtatX4Exception {
	    Etiquette etiquette;
	    List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
	    EtatEtiquetteX4 etatSansRien;
	    EtatEtiquetteX4 etatAvec0;
	    EtatEtiquetteX4 etatAvecA0;
	    Etiquette etiquetteAvec0;
	    Etiquette etiquetteAvecA0;
	    
	    etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioTropGrandeValeurPourAfficheurAvecValeurParDefautAZero("123456.789", false);
	    etatSansRien = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
	    assertEquals(2, createurMessageWarning.size());
	    assertEquals(0, etatSansRien.getSequence().size());
	    // Clearing the shared list makes each following count reflect only the next calculation.
	    createurMessageWarning.clear();
	    
	    etiquetteAvec0 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioTropGrandeValeurPourAfficheurAvecValeurParDefautAZero("123456.789", true);
	    etatAvec0 = calculEtatX4Impl.calculEtatEtiquette(etiquetteAvec0, createurMessageWarning);
	    assertEquals(2, createurMessageWarning.size());
	    // The first warning must be the display validation failure, whatever the second one is.
	    assertEquals(EnumTypeWarning.VALIDATION_AFFICHEUR_FAILED, createurMessageWarning.get(0).getTypeWarning());
	    assertEquals(0, etatAvec0.getSequence().size());
	    createurMessageWarning.clear();
	    
	    // With "123.789" and the flag false, the value fits: no warning and one sequence.
	    etiquetteAvecA0 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioTropGrandeValeurPourAfficheurAvecValeurParDefautAZero("123.789", false);
        etatAvecA0 = calculEtatX4Impl.calculEtatEtiquette(etiquetteAvecA0, createurMessageWarning);
        assertEquals(0, createurMessageWarning.size());
        assertEquals(1, etatAvecA0.getSequence().size());
	   
	}
}
