/*
 * Runs the state calculation on factory-built labels and checks the display sequences it derives,
 * plus the memory values in the page-memory case. Each test loops over the computed sequences and
 * routes each one by its display, and in two tests first by its sequence number. The order of the
 * list is therefore not checked. The size assertion bounds how many entries there are, and any
 * entry that matches no case fails with its own toString as the message.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculEtatX4Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenarioSequence extends AbstractTestScenario {

	/**
	 * Expects three sequences, for displays 1, 2 and 4, with all four alternance memories checked
	 * on each.
	 */
	public void testEtiquetteScenario1SequenceDefini() throws CalculEtatX4Exception {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenario1SequenceDefini();
		
		EtatEtiquetteX4 etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(3, etat.getSequence().size());
		// The switch runs on the display enum, so a sequence for display 3 falls to the default
		// branch and fails the test.
		for (SequenceX4 seq : etat.getSequence()) {
			switch (seq.getAfficheur()) {
			case AFFICHEUR1:
				// Display 1 has the same memory, PRIX_B, in all four alternance slots.
				assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance0());
				assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance1());
				assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance2());
				assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance3());
				break;
			case AFFICHEUR2:
				// Display 2 lists three distinct memories, and the last one, PRIX_4, fills both
				// slot 2 and slot 3.
				assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance0());
				assertEquals(EnumMemoireX4.PRIX_3, seq.getMemoireAlternance1());
				assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance2());
				assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance3());
				break;
			case AFFICHEUR4:
				assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
				assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance1());
				assertEquals(EnumMemoireX4.PRIX_3, seq.getMemoireAlternance2());
				assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance3());
				break;

			default:
				fail(seq.toString());
			}
		}
	}

	/**
	 * Expects two sequences, and only alternances 0 to 2 are checked, so slot 3 is left
	 * unconstrained here.
	 */
	public void testEtiquetteScenario2AlternanceEt3Defini() throws CalculEtatX4Exception {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenario2AlternanceEt3Defini();
		
		EtatEtiquetteX4 etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(2, etat.getSequence().size());
		for (SequenceX4 seq : etat.getSequence()) {
			switch (seq.getAfficheur()) {
			case AFFICHEUR1:
				assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
				assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance1());
				assertEquals(EnumMemoireX4.PRIX_3, seq.getMemoireAlternance2());
				break;
			case AFFICHEUR2:
				// For display 2, PRIX_2 fills slots 1 and 2, while display 1 has three distinct
				// memories.
				assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
				assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance1());
				assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance2());
				break;

			default:
				fail(seq.toString());
			}
		}
	}

	/**
	 * Five sequences split across two sequence numbers: three under number 0 for displays 1, 2 and
	 * 4, and two under number 1 for displays 1 and 4. The outer switch on the number routes each
	 * entry before its display is checked.
	 */
	public void testEtiquetteScenario2SequenceDefini() throws CalculEtatX4Exception {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenario2SequenceDefini();
		
		EtatEtiquetteX4 etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(5, etat.getSequence().size());
		for (SequenceX4 seq : etat.getSequence()) {
			switch (seq.getNumeroSequence()) {
			case 0:
				switch (seq.getAfficheur()) {
				case AFFICHEUR1:
					assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance0());
					assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance1());
					assertEquals(EnumMemoireX4.PRIX_C, seq.getMemoireAlternance2());
					assertEquals(EnumMemoireX4.PRIX_C, seq.getMemoireAlternance3());
					break;
				case AFFICHEUR2:
					assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance0());
					assertEquals(EnumMemoireX4.PRIX_3, seq.getMemoireAlternance1());
					assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance2());
					assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance3());
					break;
				case AFFICHEUR4:
					// Display 4 starts with RIEN in slot 0 while later slots carry prices, so an
					// empty slot may come before filled ones.
					assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance0());
					assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance1());
					assertEquals(EnumMemoireX4.PRIX_3, seq.getMemoireAlternance2());
					assertEquals(EnumMemoireX4.PRIX_4, seq.getMemoireAlternance3());
					break;
	
				default:
					fail(seq.toString());
				}
				break;
			case 1:
				switch (seq.getAfficheur()) {
				case AFFICHEUR1:
					// In sequence 1, display 1 holds PRIX_9 in the first two slots and RIEN in the
					// last two, while display 4 holds PRIX_9 in all four.
					assertEquals(EnumMemoireX4.PRIX_9, seq.getMemoireAlternance0());
					assertEquals(EnumMemoireX4.PRIX_9, seq.getMemoireAlternance1());
					assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance2());
					assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance3());
					break;
				case AFFICHEUR4:
					assertEquals(EnumMemoireX4.PRIX_9, seq.getMemoireAlternance0());
					assertEquals(EnumMemoireX4.PRIX_9, seq.getMemoireAlternance1());
					assertEquals(EnumMemoireX4.PRIX_9, seq.getMemoireAlternance2());
					assertEquals(EnumMemoireX4.PRIX_9, seq.getMemoireAlternance3());
					break;
	
				default:
					fail(seq.toString());
				}
				break;
			default:
				// Any sequence number other than 0 or 1 fails with that sequence's description.
				fail(seq.toString());
			}
		}
	}

	/**
	 * Expects four sequences, two per sequence number, and checks only alternance 0 of each, then
	 * checks the memory values and that no direct display or operation is set.
	 */
	public void testTemplateEtiquettePageMemoire() throws CalculEtatX4Exception {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquettePageMemoire();
		
		EtatEtiquetteX4 etat = calculEtatX4Impl.calculEtatEtiquette(etiquette, createurMessageWarning);
		assertEquals(4, etat.getSequence().size());
		for (SequenceX4 seq : etat.getSequence()) {
			switch (seq.getNumeroSequence()) {
			case 0:
				// The same two memories swap places across the sequences: in sequence 0, display 2
				// shows PRIX_F and display 3 shows PRIX_B; in sequence 1, display 1 shows PRIX_F
				// and display 4 shows PRIX_B.
				switch (seq.getAfficheur()) {
				case AFFICHEUR2:
					assertEquals(EnumMemoireX4.PRIX_F, seq.getMemoireAlternance0());
					break;
				case AFFICHEUR3:
					assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance0());
					break;
				default:
					fail(seq.toString());
				}
				break;
			case 1:
				switch (seq.getAfficheur()) {
				case AFFICHEUR1:
					assertEquals(EnumMemoireX4.PRIX_F, seq.getMemoireAlternance0());
					break;
				case AFFICHEUR4:
					assertEquals(EnumMemoireX4.PRIX_B, seq.getMemoireAlternance0());
					break;
				default:
					fail(seq.toString());
				}
				break;
			default:
				fail(seq.toString());
			}
		}
		
		// Exactly two memory states are expected, one per memory shown above, and their values are
		// compared as strings: "8" for PRIX_B and "10" for PRIX_F.
		assertEquals(2, etat.getEtatMemoireX4().size());
		for (EtatMemoireX4 etatMemoire : etat.getEtatMemoireX4()) {
			switch (etatMemoire.getMemoireX4()) {
			case PRIX_B:
				assertEquals ("8", etatMemoire.getValeur());
			break;
			case PRIX_F:
				assertEquals ("10", etatMemoire.getValeur());
			break;
			default:
				fail(etatMemoire.toString());
			}
		}
		// Along with the memory states, the label must set no bitmap or direct display and must
		// have an empty operation list.
		assertNull(etat.getAffichageBitmap());
		assertNull(etat.getAffichageEANDirect());
		assertNull(etat.getAffichageMemoireDirect());
		assertEquals(0, etat.getOperation().size());
	}
}
