/*
 * Exercises the association queries of the ModelMemoire obtained from ModelV4NumFactory, which
 * setUp fetches before each test. Each test builds a probe DefElementAssociation of type MEMOIRE
 * with longueurMax and valeurMax 1 and passes it to one query. It fails if the returned
 * SetAssociationPourDestination is empty and logs the set's content when debug is on.
 */
package com.daldetro.test.generationmessage.entite.model;

import com.daldetro.AbstractTest;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.EnumTypeElementAssociation;
import com.daldetro.generationmessage.entite.model.ModelMemoire;
import com.daldetro.generationmessage.entite.model.SetAssociationPourDestination;

import org.apache.log4j.Logger;

public class TestModelMemoireV4Num extends AbstractTest {

	private static final Logger LOGGER = Logger.getLogger(TestModelMemoireV4Num.class);
	
	/**
	 * Only the factory is shared; the model is fetched again in setUp, so a ContextException there
	 * ends the test before its body runs.
	 */
	private static final ModelV4NumFactory MODEL_V4_NUM_FACTORY = ModelV4NumFactory.getInstance();

	private ModelMemoire modelMemoire;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		modelMemoire = MODEL_V4_NUM_FACTORY.getModelMemoire();
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}


	/**
	 * Lecture des associations de la definition en destination selon les id memoire. 
	 */
	public void testAssociationAffichageDirectPourDestination() {
		// Probe for a direct-display lookup on memory MA0 holding 7-segment bitmap values.
		DefElementAssociation destination = new DefElementAssociation();
		
		destination.setIdMemoire("MA0");
		destination.setLongueurMax(1);
		destination.setValeurMax(1);
		destination.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		destination.setTypeValeur(EnumTypeValeur.BITMAP_7_SEGMENTS);
		
		SetAssociationPourDestination set = modelMemoire.associationAffichageDirectPourDestination(destination, true);
		// The debug guard skips building the set's toString when debug logging is off.
		if ( LOGGER.isDebugEnabled() ) {
			LOGGER.debug("\r\n" + set.toString());
		}
		assertFalse("doit avoir association",set.isEmpty());
	}



	/**
	 * Lecture des associations de la definition en destination selon les ordres d'affichage. 
	 */
	public void testAssociationAffichageParOrdre() {}


	/**
	 * Lecture des associations de la definition en destination selon la valeur. 
	 */
	public void testAssociationValeur() {
		DefElementAssociation destination = new DefElementAssociation();
		
		destination.setIdMemoire("MX0");
		destination.setLongueurMax(1);
		destination.setValeurMax(1);
		destination.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		destination.setTypeValeur(EnumTypeValeur.PICTO);
		
		// Value-association lookup for picto memory MX0; the coefficient test repeats the same
		// query with COEF values.
		SetAssociationPourDestination set = modelMemoire.associationValeur(destination);
		if ( LOGGER.isDebugEnabled() ) {
			LOGGER.debug("\r\n" + set.toString());
		}
		assertFalse("doit avoir association",set.isEmpty());
	}
	
	/**
	 * Lecture des associations de la definition en destination selon la valeur, avec facteur multiplicateur (memoires M0 a M14).
	 */
	public void testAssociationValeurCoeff() {
		// Both bounds are inclusive, so fifteen probes, M0 through M14, are checked; the first
		// empty result fails the test and the remaining memories are left unchecked.
		for(int i=0; i<=14; i++) {
			DefElementAssociation destination = new DefElementAssociation();
			
			destination.setIdMemoire("M"+i);
			destination.setLongueurMax(1);
			destination.setValeurMax(1);
			destination.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
			destination.setTypeValeur(EnumTypeValeur.COEF);
			
			SetAssociationPourDestination set = modelMemoire.associationValeur(destination);
			if ( LOGGER.isDebugEnabled() ) {
				LOGGER.debug("\r\n" + set.toString());
			}
			assertFalse("doit avoir association",set.isEmpty());
		}
	}




	/**
	 * Lecture des associations de la definition en destination selon l'ordre de sequencement. 
	 */
	public void testAssociationAffichageParSequence() {
		// The inputs are fixed at sequence 0, alternation 0 and not timed; the call takes them in
		// the order sequence, alternation, timed flag, not in the order they are declared here.
		final int numeroSequence = 0;
		final boolean temporise = false;
		final int numeroAlternance = 0;

		DefElementAssociation destination = new DefElementAssociation();
		
		destination.setIdMemoire("MA5X");
		destination.setLongueurMax(1);
		destination.setValeurMax(1);
		destination.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		destination.setTypeValeur(EnumTypeValeur.PICTO);
		
		SetAssociationPourDestination set = modelMemoire.associationAffichageParSequence(destination, numeroSequence, numeroAlternance, temporise);
		if ( LOGGER.isDebugEnabled() ) {
			LOGGER.debug("\r\n" + set.toString());
		}
		assertFalse("doit avoir association",set.isEmpty());
	}

	

}
