/*
 * Exercises the counter-memory part of the X4 delta-state calculation. Each test asks the test
 * factory for a label scenario with a chosen set of active pictos and runs the inherited
 * calculDeltaEtatX4Impl on it with no previous state. It then checks the new memory states, and in
 * one case the display sequences, that come back. A counter value is a ten-character string of '0'
 * and '1', one character per picto. The suffix after "MCPTX" in the scenario name selects which
 * counter memory index is expected to be written.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenarioCompteur extends AbstractTestScenario
{
	//---------------------------------------------------------------------------------------------------------------
	// SIMPLE SCENARIO
	//---------------------------------------------------------------------------------------------------------------
	
	public void testAfficherCompteurA5X9() throws CalculDeltaEtatX4Exception, ProtocoleException
	{
		DeltaEtatEtiquetteX4 delta ;
		Etiquette etiquette ;
		List < CreateurMessageWarning > createurMessageWarning = new ArrayList < CreateurMessageWarning >() ;
		
		// Only picto 9 is active, and the scenario also sets an alternation on A0, so two memory
		// states are expected: the counter on index 0 and one more that the loop below does not
		// inspect.
		etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioMemoireCompteurAvecActivationCertainsPictoEtUneAlternancesSurA0( "MCPTX0", new int[]{9} ) ;
		
		delta = calculDeltaEtatX4Impl.calculDeltaEtat( etiquette, createurMessageWarning ) ;
		List < EtatMemoireX4 > newEtatMemoire = delta.getNewEtatsMemoireX4() ;
		assertEquals( 2, newEtatMemoire.size() ) ;
		int compteur = 0 ;
		// The loop filters on the COMPTEUR type so the other memory state is skipped, and compteur
		// counts the matches to prove there is exactly one counter state.
		for ( EtatMemoireX4 mem : newEtatMemoire)
		{
			if ( EnumMemoireX4.EnumMemoireX4Type.COMPTEUR.equals( mem.getMemoireX4().getMemoryType() ))
			{
				// Picto p sets character 9 - p of the string, so the set {9} gives a '1' in the
				// leftmost position only: "1000000000".
				assertEquals( "1000000000", mem.getValeur() ) ;
				assertEquals( EnumMemoireX4.getMemoire( 0, EnumMemoireX4.EnumMemoireX4Type.COMPTEUR ), mem.getMemoireX4() ) ;
				compteur++ ; 
			}
		}
		assertEquals( 1, compteur ) ;
		// The sequence asserts depend on list order: index 0 must be the counter display reading
		// COMPTEUR_1, and index 1 must be AFFICHEUR1 showing PRIX_1.
		assertEquals( 2, delta.getNewSequences().size() ) ;
		SequenceX4 seq1 = delta.getNewSequences().get( 0 ) ;
		assertEquals( EnumAfficheurX4.COMPTEUR, seq1.getAfficheur() ) ;
		assertEquals( EnumMemoireX4.COMPTEUR_1, seq1.getMemoireAlternance0() ) ;
		SequenceX4 seq2 = delta.getNewSequences().get( 1 ) ;
		assertEquals( EnumAfficheurX4.AFFICHEUR1, seq2.getAfficheur() ) ;
		assertEquals( EnumMemoireX4.PRIX_1, seq2.getMemoireAlternance0() ) ;
	}

	/**
	 * With every picto active, each of the four counter scenarios must yield a single memory state
	 * of all ones, written to counter memory i.
	 */
	public void testAfficherCompteurPlein() throws CalculDeltaEtatX4Exception
	{
		DeltaEtatEtiquetteX4 delta ;
		Etiquette etiquette ;
		List < CreateurMessageWarning > createurMessageWarning = new ArrayList < CreateurMessageWarning >() ;
		// The loop covers counter indexes 0 to 3. The warnings list is shared by all iterations
		// and is never cleared between them.
		for( int i=0 ; i < 4 ; i++)
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioMemoireCompteurAvecActivationTousPicto( "MCPTX"+i ) ;
			delta = calculDeltaEtatX4Impl.calculDeltaEtat( etiquette, createurMessageWarning ) ;
			List < EtatMemoireX4 > newEtatMemoire = delta.getNewEtatsMemoireX4() ;
			assertEquals( 1, newEtatMemoire.size() ) ;
			int compteur = 0 ;
			for ( EtatMemoireX4 mem : newEtatMemoire)
			{
				assertEquals( "1111111111", mem.getValeur() ) ;
				assertEquals( EnumMemoireX4.getMemoire( i, EnumMemoireX4.EnumMemoireX4Type.COMPTEUR ), mem.getMemoireX4() ) ;
				compteur++ ; 
			}
			assertEquals( 1, compteur ) ;
		}
	}

	public void testAfficherCompteurMoitie() throws CalculDeltaEtatX4Exception
	{
		DeltaEtatEtiquetteX4 delta ;
		Etiquette etiquette ;
		List < CreateurMessageWarning > createurMessageWarning = new ArrayList < CreateurMessageWarning >() ;
		for( int i=0 ; i < 4 ; i++)
		{
			// Worked example: pictos {9, 6, 5, 4, 1, 0} set characters 0, 3, 4, 5, 8 and 9, giving
			// "1001110011".
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioMemoireCompteurAvecActivationCertainsPicto( "MCPTX"+i, new int[]{9, 6, 5, 4 , 1, 0 } ) ;
			delta = calculDeltaEtatX4Impl.calculDeltaEtat( etiquette, createurMessageWarning ) ;
			List < EtatMemoireX4 > newEtatMemoire = delta.getNewEtatsMemoireX4() ;
			assertEquals( 1, newEtatMemoire.size() ) ;
			int compteur = 0 ;
			for ( EtatMemoireX4 mem : newEtatMemoire)
			{
				assertEquals( "1001110011", mem.getValeur() ) ;
				assertEquals( EnumMemoireX4.getMemoire( i, EnumMemoireX4.EnumMemoireX4Type.COMPTEUR ), mem.getMemoireX4() ) ;
				compteur++ ; 
			}
			assertEquals( 1, compteur ) ;
		}
	}
	
	/**
	 * With no picto active the value is all zeros. Exactly one memory state is still expected, so
	 * an empty counter is written rather than skipped.
	 */
	public void testAfficherCompteurVide() throws CalculDeltaEtatX4Exception
	{
		DeltaEtatEtiquetteX4 delta ;
		Etiquette etiquette ;
		List < CreateurMessageWarning > createurMessageWarning = new ArrayList < CreateurMessageWarning >() ;
		for( int i=0 ; i < 4 ; i++)
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioMemoireCompteurAvecActivationAucunPicto( "MCPTX"+i ) ;
			delta = calculDeltaEtatX4Impl.calculDeltaEtat( etiquette, createurMessageWarning ) ;
			List < EtatMemoireX4 > newEtatMemoire = delta.getNewEtatsMemoireX4() ;
			assertEquals( 1, newEtatMemoire.size() ) ;
			int compteur = 0 ;
			for ( EtatMemoireX4 mem : newEtatMemoire)
			{
				assertEquals( "0000000000", mem.getValeur() ) ;
				assertEquals( EnumMemoireX4.getMemoire( i, EnumMemoireX4.EnumMemoireX4Type.COMPTEUR ), mem.getMemoireX4() ) ;
				compteur++ ; 
			}
			assertEquals( 1, compteur ) ;
		}
	}

}
