/*
 * Checks how the X4 delta-state calculation handles labels built for pictogram scenarios. Each
 * test gets a prepared Etiquette from the EtatPhysiqueEtiquettePourTestFactory singleton and
 * passes it, with a warning list, to the inherited calculDeltaEtatX4Impl. It then reads the
 * returned DeltaEtatEtiquetteX4. Every test expects the list of new zone memory states to be
 * empty. It then compares three four-slot arrays of the new pictogram memory: the display mode
 * (FIXE or CLIGNOTANT), the value (ALLUME, ETEINDS or LIBRE) and one boolean flag per slot. Slot
 * order matters, because Arrays.equals compares lengths and then elements position by position.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoirePictogrammeSystemeX4.EnumEtatPictoSystemeX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoirePictogrammeSystemeX4.EnumValeurPictoSystemeX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on the superclass for calculDeltaEtatX4Impl and for assertEquals and assertTrue, which
 * are called unqualified with no static import. In every test the labels X0, X1, X2 and X3 land in
 * array slots 3, 2, 0 and 1. A change to the slot order of the pictogram memory therefore breaks
 * every expected array in this class.
 */
public class TestScenarioPictoGeneraux extends AbstractTestScenario {
	
	/**
	 * The factory's first argument drives slot 2 and its second argument drives slot 0, and "1" is
	 * expected to give ALLUME in that slot. Here both are "1", so both driven slots are lit and
	 * slots 1 and 3 stay LIBRE.
	 */
	public void testEtiquetteScenarioX1OnEtX2OnPicto() throws CalculDeltaEtatX4Exception{		
		// A fresh list is handed to calculDeltaEtat, and its contents are never checked in this
		// class.
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioX1EtX2Picto("1","1");
		// The test declares CalculDeltaEtatX4Exception rather than catching it, so any throw from
		// the calculation fails the test.
		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);

		// Zone states and pictogram states come from the same delta object; only the size of the
		// zone list is checked.
		List<EtatMemoireX4> newEtatMemoire = delta.getNewEtatsMemoireX4();
		
//		les zones n'ont pas été modifiées
		
		assertEquals(0, newEtatMemoire.size());
		
//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// Trace for ("1","1"): the second "1" gives ALLUME at slot 0, the first "1" gives ALLUME
		// at slot 2, and slots 1 and 3 are LIBRE.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.LIBRE,
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.LIBRE,			
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// The flag is false in the two slots driven by the arguments and true in the two LIBRE
		// slots. The next two tests expect the same pattern whether an argument is "0" or "1".
		assertTrue(Arrays.equals(new boolean[] {
												 false,
												 true,
												 false,
												 true
												}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));

	}

	/**
	 * The first argument "0" turns slot 2 from ALLUME into ETEINDS compared with the previous
	 * test. Every other expected array is identical, so only the value array tells on from off.
	 */
	public void testEtiquetteScenarioX1OffEtX2OnPicto() throws CalculDeltaEtatX4Exception{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioX1EtX2Picto("0","1");

		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoire = delta.getNewEtatsMemoireX4();
		
//		les zones n'ont pas été modifiées
		
		assertEquals(0, newEtatMemoire.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// Trace: the first argument "0" lands in slot 2 as ETEINDS, and the second argument "1"
		// lands in slot 0 as ALLUME.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.LIBRE,
																	EnumValeurPictoSystemeX4.ETEINDS,
																	EnumValeurPictoSystemeX4.LIBRE,			
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// The flags are the same as with both arguments on, so a slot switched off with "0" keeps
		// its flag false.
		assertTrue(Arrays.equals(new boolean[] {
												 false,
												 true,
												 false,
												 true
												}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));
	}

	/**
	 * Mirror of the previous test: the second argument "0" puts ETEINDS in slot 0, while the first
	 * argument "1" keeps slot 2 ALLUME.
	 */
	public void testEtiquetteScenarioX1OnEtX2OffPicto() throws CalculDeltaEtatX4Exception{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioX1EtX2Picto("1","0");


		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoire = delta.getNewEtatsMemoireX4();
		
//		les zones n'ont pas été modifiées
		
		assertEquals(0, newEtatMemoire.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.FIXE,
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// Trace: the second argument "0" gives ETEINDS at slot 0, and the first argument "1" gives
		// ALLUME at slot 2.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
																	EnumValeurPictoSystemeX4.ETEINDS,
																	EnumValeurPictoSystemeX4.LIBRE,
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.LIBRE,			
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		assertTrue(Arrays.equals(new boolean[] {
												 false,
												 true,
												 false,
												 true
												}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));
		
	}

	/**
	 * Here the factory prepares all four pictograms in the "system" scenario. Slots 1 and 3
	 * (labels X3 and X0) are expected to blink, every value becomes ALLUME and every flag is true.
	 */
	public void testAfficherAllPictoAsSystem() throws CalculDeltaEtatX4Exception{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioAllPictoAsSystem();


		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoire = delta.getNewEtatsMemoireX4();
		
//		les zones n'ont pas été modifiées
		
		assertEquals(0, newEtatMemoire.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.CLIGNOTANT,
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.CLIGNOTANT
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// Unlike the two-argument tests, no slot is left LIBRE here.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.ALLUME,			
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// All flags are true, the opposite of testAfficherAllPictoAsGeneral, which expects the
		// same all-ALLUME values with every flag false.
		assertTrue(Arrays.equals(new boolean[] {
												 true,
												 true,
												 true,
												 true
												}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));
		
	}

	/**
	 * The values match the system scenario, but the blinking slots differ. Here slots 1 and 2
	 * (labels X3 and X1) are CLIGNOTANT, while the system scenario blinks slots 1 and 3 (X3 and
	 * X0).
	 */
	public void testAfficherAllPictoAsGeneral() throws CalculDeltaEtatX4Exception{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioAllPictoAsGeneral();


		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoire = delta.getNewEtatsMemoireX4();
		
//		les zones n'ont pas été modifiées
		
		assertEquals(0, newEtatMemoire.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
																	EnumEtatPictoSystemeX4.FIXE,
																	EnumEtatPictoSystemeX4.CLIGNOTANT,
																	EnumEtatPictoSystemeX4.CLIGNOTANT,
																	EnumEtatPictoSystemeX4.FIXE
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// All ALLUME, matching the system scenario value for value.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.ALLUME,
																	EnumValeurPictoSystemeX4.ALLUME,																	
																	EnumValeurPictoSystemeX4.ALLUME,																	
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// All flags are false. Since the value arrays of the two scenarios are identical, the flag
		// array and the blinking slots are what separate general from system.
		assertTrue(Arrays.equals(new boolean[] {
												 false,
												 false,
												 false,																				
												 false
												}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));
		
	}

	/**
	 * Runs four scenarios in sequence, one per label, each making a single pictogram blink. Each
	 * call gets its own Etiquette and delta, but the same warning list instance is passed to all
	 * four calls.
	 */
	public void testAfficherUnPictoPortableClignotant() throws CalculDeltaEtatX4Exception{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		// "X0" is expected to act on slot 3.
		Etiquette etiquetteX0 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPictoPortableClignotant("X0");


		DeltaEtatEtiquetteX4 deltaX0 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX0, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX0 = deltaX0.getNewEtatsMemoireX4();
		
		// The empty zone list is checked separately for each of the four deltas.
		assertEquals(0, newEtatMemoireX0.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.CLIGNOTANT

		}, deltaX0.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// The values stay LIBRE in all four slots, even in the blinking one, so blinking shows
		// only in the mode array.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
		}, deltaX0.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// The flag is false only at slot 3, the blinking slot: one false at the targeted slot and
		// true elsewhere.
		assertTrue(Arrays.equals(new boolean[] { 
				true,
				true,
				true,
				false
				
		}, deltaX0.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));
		
		// "X1" is expected to act on slot 2.
		Etiquette etiquetteX1 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPictoPortableClignotant("X1");


		DeltaEtatEtiquetteX4 deltaX1 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX1, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX1 = deltaX1.getNewEtatsMemoireX4();
		
		assertEquals(0, newEtatMemoireX1.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.CLIGNOTANT, 
				EnumEtatPictoSystemeX4.FIXE
		}, deltaX1.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// The values are still all LIBRE, as in the X0 step.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
		}, deltaX1.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// False at slot 2, matching the CLIGNOTANT expected just above.
		assertTrue(Arrays.equals(new boolean[] { 
				true,
				true, 
				false, 
				true
		}, deltaX1.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));

		// "X2" is expected to act on slot 0, so the CLIGNOTANT moves to the first position.
		Etiquette etiquetteX2 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPictoPortableClignotant("X2");


		DeltaEtatEtiquetteX4 deltaX2 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX2, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX2 = deltaX2.getNewEtatsMemoireX4();
		
		assertEquals(0, newEtatMemoireX2.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] { 
				EnumEtatPictoSystemeX4.CLIGNOTANT, 
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE
		}, deltaX2.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
		}, deltaX2.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// False at slot 0, the slot that blinks in this step.
		assertTrue(Arrays.equals(new boolean[] { 
				false, 
				true,
				true, 
				true
		}, deltaX2.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));

		// "X3" is expected to act on slot 1.
		Etiquette etiquetteX3 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPictoPortableClignotant("X3");

		DeltaEtatEtiquetteX4 deltaX3 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX3, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX3 = deltaX3.getNewEtatsMemoireX4();
		
		assertEquals(0, newEtatMemoireX3.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.CLIGNOTANT, 
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE
		}, deltaX3.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
		}, deltaX3.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// False at slot 1. Across the four steps, each slot is the blinking one exactly once.
		assertTrue(Arrays.equals(new boolean[] { 
				true, 
				false, 
				true,
				true
		}, deltaX3.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));

	
	}

	/**
	 * Uses the same four labels and the same slot mapping as the blinking test. Here the targeted
	 * pictogram is lit rather than made to blink: every mode stays FIXE and only the targeted slot
	 * becomes ALLUME.
	 */
	public void testAfficherUnPictoSysteme() throws CalculDeltaEtatX4Exception{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		// This uses getEtiquetteScenarioPicto instead of the blinking variant, with a fresh label
		// for each step.
		Etiquette etiquetteX0 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPicto("X0");


		DeltaEtatEtiquetteX4 deltaX0 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX0, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX0 = deltaX0.getNewEtatsMemoireX4();
		
		assertEquals(0, newEtatMemoireX0.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE

		}, deltaX0.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// X0 gives ALLUME at slot 3 and LIBRE elsewhere.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.ALLUME,
		}, deltaX0.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// The flag is false at slot 3, the same pattern as the blinking X0 step. The flag array
		// does not tell lit from blinking; the mode and value arrays do.
		assertTrue(Arrays.equals(new boolean[] { 
				true,
				true,
				true,
				false
				
		}, deltaX0.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));

		// "X1" is expected to act on slot 2.
		Etiquette etiquetteX1 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPicto("X1");


		DeltaEtatEtiquetteX4 deltaX1 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX1, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX1 = deltaX1.getNewEtatsMemoireX4();
		
		assertEquals(0, newEtatMemoireX1.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE
		}, deltaX1.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// ALLUME at slot 2 only.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.ALLUME,
				EnumValeurPictoSystemeX4.LIBRE,
		}, deltaX1.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// False at slot 2, the lit slot.
		assertTrue(Arrays.equals(new boolean[] { 
				true, 
				true, 
				false, 
				true
		}, deltaX1.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));

		// "X2" is expected to act on slot 0.
		Etiquette etiquetteX2 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPicto("X2");


		DeltaEtatEtiquetteX4 deltaX2 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX2, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX2 = deltaX2.getNewEtatsMemoireX4();
		
		assertEquals(0, newEtatMemoireX2.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] { 
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE
		}, deltaX2.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// ALLUME at slot 0 only.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.ALLUME,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
		}, deltaX2.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// False at slot 0, the lit slot.
		assertTrue(Arrays.equals(new boolean[] { 
				false, 
				true,
				true, 
				true
		}, deltaX2.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));

		// "X3" is expected to act on slot 1.
		Etiquette etiquetteX3 = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioPicto("X3");


		DeltaEtatEtiquetteX4 deltaX3 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquetteX3, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoireX3 = deltaX3.getNewEtatsMemoireX4();
		
		assertEquals(0, newEtatMemoireX3.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE, 
				EnumEtatPictoSystemeX4.FIXE,
				EnumEtatPictoSystemeX4.FIXE
		}, deltaX3.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// ALLUME at slot 1 only.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.ALLUME,
				EnumValeurPictoSystemeX4.LIBRE,
				EnumValeurPictoSystemeX4.LIBRE,
		}, deltaX3.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// False at slot 1, the lit slot, which completes one pass over all four slots.
		assertTrue(Arrays.equals(new boolean[] { 
				true, 
				false, 
				true,
				true
		}, deltaX3.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));
	}	

	/**
	 * All four pictograms blink at once: every mode is CLIGNOTANT, every value LIBRE and every
	 * flag false. This matches the single-blink steps combined, since there the targeted slot
	 * alone had its flag false.
	 */
	public void testAfficherAllPictoPortableClignotant() throws CalculDeltaEtatX4Exception{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance()
				.getEtiquetteScenarioAllPictoPortableClignotant();


		DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);

		List<EtatMemoireX4> newEtatMemoire = delta.getNewEtatsMemoireX4();
		
//		les zones n'ont pas été modifiées
		
		assertEquals(0, newEtatMemoire.size());

//		les pictogrammes ont été modifiés
		assertTrue(Arrays.equals(new EnumEtatPictoSystemeX4[] {
																	EnumEtatPictoSystemeX4.CLIGNOTANT,
																	EnumEtatPictoSystemeX4.CLIGNOTANT,
																	EnumEtatPictoSystemeX4.CLIGNOTANT,
																	EnumEtatPictoSystemeX4.CLIGNOTANT
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getEtatPictoSystemeX4()));

		// As in each single-blink step, the blinking slots keep the value LIBRE.
		assertTrue(Arrays.equals(new EnumValeurPictoSystemeX4[] {
																	EnumValeurPictoSystemeX4.LIBRE,
																	EnumValeurPictoSystemeX4.LIBRE,
																	EnumValeurPictoSystemeX4.LIBRE,
																	EnumValeurPictoSystemeX4.LIBRE
																}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getValeurPictoSysteme()));

		// Every flag is false because every slot is blinking; there is no untouched slot left to
		// carry true.
		assertTrue(Arrays.equals(new boolean[] {
												 false,
												 false,
												 false,
												 false
												}, 
									delta.getNewEtatMemoirePictogrammeSysteme().getPictoSysteme()));
		
	}

}
