/*
 * Drives the X4 delta-state calculation through the life of a label whose article goes from
 * unknown to known and then to deleted, with and without a picto bitmap. Three private builders
 * produce labels from an article field map and a label state through the test factory. Each
 * scenario test chains calls: the one-argument calculDeltaEtat for a first state, then the
 * two-argument form with the previous and the new label. After each call, the inherited
 * checkAllMessageArePresent compares the produced delta with a list of expected byte messages.
 * Expected messages are either built with the inherited protocole or given as literal command
 * strings. The same-state tests pass one label as both previous and new with an empty expected
 * list.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestScenarioDeleteUnknowCreate extends AbstractTestScenario
{
	/**
	 * Builds a label for a known article in STANDARD state. Its three field values reappear in the
	 * expected memory commands: PV goes to PRIX_1, PKL to PRIX_2 and ECO to PRIX_3.
	 */
	private Etiquette getEtatInit(boolean withPico) throws UnknownFieldException
	{
		/*
		PV : 45.25
		IKL : L
		PKL : 12.25
		ECO : 4
		ETAT_ARTICLE : KNOWN
		*/
		Etiquette etiquette;
		Map< String, String > mapValues = new HashMap<String, String>();
		mapValues.put( "PV", "45.25");
		mapValues.put( "IKL", "L");
		mapValues.put( "PKL", "12.25");
		mapValues.put( "ECO", "4");
		mapValues.put( "ETAT_ARTICLE","KNOWN");
		// withPico picks the factory variant that adds a picto bitmap. The tests using it expect
		// one extra '1' in each displayed bitmap.
		if( withPico )
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateWithDeleteAndUnknowAndPictoBitmap( EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues), EnumEtiquetteState.STANDARD );
		}
		else
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateWithDeleteAndUnknow( EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues), EnumEtiquetteState.STANDARD );
		}
		return etiquette;
	}
	
	/**
	 * The unknown case comes from the article flag UNKNOWN with all price fields null, while the
	 * label state stays STANDARD.
	 */
	private Etiquette getEtatUnknown(boolean withPico) throws UnknownFieldException
	{
		/*
		PV : 
		IKL : 
		PKL : 
		ECO : 
		ETAT_ARTICLE : UNKNOWN
		*/
		Etiquette etiquette;
		Map< String, String > mapValues = new HashMap<String, String>();
		mapValues.put( "PV", null );
		mapValues.put( "IKL", null );
		mapValues.put( "PKL", null );
		mapValues.put( "ECO", null);
		mapValues.put( "ETAT_ARTICLE","UNKNOWN");
		if( withPico )
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateWithDeleteAndUnknowAndPictoBitmap( EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues), EnumEtiquetteState.STANDARD );
		}
		else
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateWithDeleteAndUnknow( EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues), EnumEtiquetteState.STANDARD );
		}
		return etiquette;
	}
	
	/**
	 * Unlike the unknown builder, the article keeps the KNOWN flag, and deletion is carried by the
	 * DELETED label state. The price fields are still null.
	 */
	private Etiquette getEtatDeleted(boolean withPico) throws UnknownFieldException
	{
		/*
		PV : 
		IKL : 
		PKL : 
		ECO : 
		ETAT_ARTICLE : KNOWN
		*/
		Etiquette etiquette;
		Map< String, String > mapValues = new HashMap<String, String>();
		mapValues.put( "PV", null );
		mapValues.put( "IKL", null );
		mapValues.put( "PKL", null );
		mapValues.put( "ECO", null);
		mapValues.put( "ETAT_ARTICLE","KNOWN");
		if( withPico )
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateWithDeleteAndUnknowAndPictoBitmap( EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues), EnumEtiquetteState.DELETED );
		}
		else
		{
			etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateWithDeleteAndUnknow( EtatPhysiqueEtiquettePourTestFactory.getArticle(mapValues), EnumEtiquetteState.DELETED );
		}
		return etiquette;
	}
	
	/**
	 * The three steps are chained, so each transition is computed against the label built in the
	 * step before it.
	 */
	public void testDeleteAndUnknowWithPicto () throws Exception
	{
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList <CreateurMessageWarning>();
		// These are StringBuilder copies, so the shared bitmap constants are edited per test
		// without being changed themselves.
		final StringBuilder unknownBitmapExpected;
		final StringBuilder deletedBitmapExpected;

		// case UNKNOWN
		Etiquette etiquetteUnknown = getEtatUnknown(true);
		// The single-argument overload computes the delta with no previous state.
		DeltaEtatEtiquetteX4 deltaEtatUnknown = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquetteUnknown, createurMessageWarning );
		List<byte[]> messagesExpectedUnknown = new ArrayList<byte[]>();
		// With pictos, character 23 of the unknown bitmap is expected to be '1'.
		unknownBitmapExpected = new StringBuilder(EtatPhysiqueEtiquettePourTestFactory.UNKNOW_BITMAP_VALUE_WITH_EXTRA0);
		unknownBitmapExpected.setCharAt(23, '1');

		// The temporisation of 15 and the bitmap display are concatenated into one expected byte
		// array, not two messages.
		messagesExpectedUnknown.add( ArraysUtil.concat(this.protocole.makeCommandTemporisation(15),
				this.protocole.makeCommandAffichageBitmap(unknownBitmapExpected.toString()) ));
		messagesExpectedUnknown.add( "67000013A".getBytes()); // version logiciel X4
		messagesExpectedUnknown.add( "410".getBytes()); //Demandre d'info XI
		messagesExpectedUnknown.add( "917".getBytes()); // retour dans le mode d'affichage standard
		checkAllMessageArePresent( messagesExpectedUnknown, deltaEtatUnknown );
		
		// case UNKNOWN -> AVAILABLE
		Etiquette etiquetteInit = getEtatInit(true);
		// The previous state comes first and is the unknown label from step one, so the delta
		// writes the prices and sequences.
		DeltaEtatEtiquetteX4 deltaEtatInit = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquetteUnknown, etiquetteInit, createurMessageWarning);
		List<byte[]> messagesExpectedInit = new ArrayList<byte[]>();
		// PRIX_1 uses the short overload with 13. PRIX_2 and PRIX_3 use the longer one with true,
		// 13 and a last argument of 1 and 8.
		messagesExpectedInit.add( this.protocole.makeCommandMemory( EnumMemoireX4.PRIX_1 ,"45.25" , 13));
		messagesExpectedInit.add( this.protocole.makeCommandMemory( EnumMemoireX4.PRIX_2 ,"12.25",true, 13, 1 ));
		messagesExpectedInit.add( this.protocole.makeCommandMemory( EnumMemoireX4.PRIX_3 ,"4",true, 13, 8 ));
		messagesExpectedInit.add( "611".getBytes()); // Bloquage des touches
		// Each sequence puts one price memory on one display in alternation slot 0, with the
		// remaining slots null.
		SequenceX4 sequenceA0 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, null,null,null);
		SequenceX4 sequenceA1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, null,null,null);
		SequenceX4 sequenceA2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, null,null,null);
		messagesExpectedInit.add( this.protocole.makeCommandSequence( sequenceA0 ));
		messagesExpectedInit.add( this.protocole.makeCommandSequence( sequenceA1 ));
		messagesExpectedInit.add( this.protocole.makeCommandSequence( sequenceA2 ));
		// Here the return to standard display is built through protocole, while the unknown step
		// lists the literal "917".
		messagesExpectedInit.add( this.protocole.makeCommandRetourAffichageStandard());
		checkAllMessageArePresent( messagesExpectedInit, deltaEtatInit );

		// case AVAILABLE -> DELETED
		Etiquette etiquetteDeleted = getEtatDeleted(true);
		// The previous state is etiquetteInit from step two, not the unknown label.
		DeltaEtatEtiquetteX4 deltaEtatDeleted = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquetteInit, etiquetteDeleted, createurMessageWarning);
		List<byte[]> messagesExpectedDeleted = new ArrayList<byte[]>();

		deletedBitmapExpected = new StringBuilder(EtatPhysiqueEtiquettePourTestFactory.DELETED_BITMAP_VALUE_WITH_EXTRA0);
		// With pictos, character 7 of the deleted bitmap is expected to be '1'.
		deletedBitmapExpected.setCharAt(7, '1');

		messagesExpectedDeleted.add( ArraysUtil.concat(this.protocole.makeCommandTemporisation(15),
				this.protocole.makeCommandAffichageBitmap(deletedBitmapExpected.toString())));
		messagesExpectedDeleted.add( "610".getBytes());// Debloquage des touches
		messagesExpectedDeleted.add( "917".getBytes()); // retour dans le mode d'affichage standard
		messagesExpectedDeleted.add( "4510000".getBytes()); // vide la sequence de l'afficheur1
		messagesExpectedDeleted.add( "4520000".getBytes()); // vide la sequence de l'afficheur2
		messagesExpectedDeleted.add( "4530000".getBytes()); // vide la sequence de l'afficheur3
		checkAllMessageArePresent( messagesExpectedDeleted, deltaEtatDeleted );
	}

	/**
	 * Same three steps without pictos. The bitmap constants are used unmodified here.
	 */
	public void testDeleteAndUnknow () throws Exception
		{
			List<CreateurMessageWarning> createurMessageWarning = new ArrayList <CreateurMessageWarning>();
			
			// case UNKNOWN
			Etiquette etiquetteUnknown = getEtatUnknown(false);
			DeltaEtatEtiquetteX4 deltaEtatUnknown = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquetteUnknown, createurMessageWarning );
			List<byte[]> messagesExpectedUnknown = new ArrayList<byte[]>();
			messagesExpectedUnknown.add( ArraysUtil.concat(this.protocole.makeCommandTemporisation(15),
					this.protocole.makeCommandAffichageBitmap(EtatPhysiqueEtiquettePourTestFactory.UNKNOW_BITMAP_VALUE_WITH_EXTRA0)));
			messagesExpectedUnknown.add( "67000013A".getBytes()); // version logiciel X4
			messagesExpectedUnknown.add( "410".getBytes()); //Demandre d'info XI
			messagesExpectedUnknown.add( "917".getBytes()); // retour dans le mode d'affichage standard
			checkAllMessageArePresent( messagesExpectedUnknown, deltaEtatUnknown );
			
			// case UNKNOWN -> AVAILABLE
			Etiquette etiquetteInit = getEtatInit(false);
			DeltaEtatEtiquetteX4 deltaEtatInit = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquetteUnknown, etiquetteInit, createurMessageWarning);
			List<byte[]> messagesExpectedInit = new ArrayList<byte[]>();
			messagesExpectedInit.add( this.protocole.makeCommandMemory( EnumMemoireX4.PRIX_1 ,"45.25" , 13));
			messagesExpectedInit.add( this.protocole.makeCommandMemory( EnumMemoireX4.PRIX_2 ,"12.25",true, 13, 1 ));
			messagesExpectedInit.add( this.protocole.makeCommandMemory( EnumMemoireX4.PRIX_3 ,"4",true, 13, 8 ));
			SequenceX4 sequenceA0 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, null,null,null);
			SequenceX4 sequenceA1 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR2, EnumMemoireX4.PRIX_2, null,null,null);
			SequenceX4 sequenceA2 = new SequenceX4(0, EnumAfficheurX4.AFFICHEUR3, EnumMemoireX4.PRIX_3, null,null,null);
			messagesExpectedInit.add( this.protocole.makeCommandSequence( sequenceA0 ));
			messagesExpectedInit.add( this.protocole.makeCommandSequence( sequenceA1 ));
			messagesExpectedInit.add( this.protocole.makeCommandSequence( sequenceA2 ));
			messagesExpectedInit.add( this.protocole.makeCommandRetourAffichageStandard());
			// Here the key lock is listed after the return to standard display, while the picto
			// test lists it before the sequences.
			messagesExpectedInit.add( "611".getBytes()); // Bloquage des touches
			checkAllMessageArePresent( messagesExpectedInit, deltaEtatInit );
			
			// case AVAILABLE -> DELETED
			Etiquette etiquetteDeleted = getEtatDeleted(false);
			DeltaEtatEtiquetteX4 deltaEtatDeleted = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquetteInit, etiquetteDeleted, createurMessageWarning);
			List<byte[]> messagesExpectedDeleted = new ArrayList<byte[]>();
			messagesExpectedDeleted.add( ArraysUtil.concat(this.protocole.makeCommandTemporisation(15),
					this.protocole.makeCommandAffichageBitmap(EtatPhysiqueEtiquettePourTestFactory.DELETED_BITMAP_VALUE_WITH_EXTRA0)));
			messagesExpectedDeleted.add( "610".getBytes());// Debloquage des touches
			messagesExpectedDeleted.add( "917".getBytes()); // retour dans le mode d'affichage standard
			messagesExpectedDeleted.add( "4510000".getBytes()); // vide la sequence de l'afficheur1
			messagesExpectedDeleted.add( "4520000".getBytes()); // vide la sequence de l'afficheur2
			messagesExpectedDeleted.add( "4530000".getBytes()); // vide la sequence de l'afficheur3
			checkAllMessageArePresent( messagesExpectedDeleted, deltaEtatDeleted );
	
		}
	/**
	 * The same instance is passed as both previous and new state, and the expected list is left
	 * empty.
	 */
	public void testInitToInit () throws Exception
	{
		// case AVAILABLE -> AVAILABLE
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList <CreateurMessageWarning>();
		Etiquette etiquette = getEtatInit(false);
		DeltaEtatEtiquetteX4 deltaEtat = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquette,etiquette, createurMessageWarning);
		List<byte[]> messagesExpected = new ArrayList<byte[]>();
		checkAllMessageArePresent( messagesExpected, deltaEtat );
	}
	
	/**
	 * Deleted to deleted uses one instance for both states, with an empty expected list.
	 */
	public void testDeleteToDelete () throws Exception
	{
		// case DELETED -> DELETED
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList <CreateurMessageWarning>();
		Etiquette etiquette = getEtatDeleted(false);
		DeltaEtatEtiquetteX4 deltaEtat = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquette,etiquette, createurMessageWarning);
		List<byte[]> messagesExpected = new ArrayList<byte[]>();
		checkAllMessageArePresent( messagesExpected, deltaEtat );
	}
	
	/**
	 * Unknown to unknown uses one instance for both states, with an empty expected list.
	 */
	public void testUnknwonToUnknown () throws Exception
	{
		// case UNKNOWN -> UNKNOWN
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList <CreateurMessageWarning>();
		Etiquette etiquette = getEtatUnknown(false);
		DeltaEtatEtiquetteX4 deltaEtat = this.calculDeltaEtatX4Impl.calculDeltaEtat( etiquette,etiquette, createurMessageWarning);
		List<byte[]> messagesExpected = new ArrayList<byte[]>();
		checkAllMessageArePresent( messagesExpected, deltaEtat );
	}
}
