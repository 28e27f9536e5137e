/*
 * Runs the inherited list tests for the V4 family and adds a test of moveHasNext, which makes a
 * given emission the next one returned by the list cursor and changes the list order itself.
 */
package com.daldetro.test.emissionmessage.entite;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.EmissionException;

/**
 * 
 * Test des listes d 'emission en cours
 * 
 */

public class TestListeEmissionEnCoursV4 extends TestListeEmissionEnCours {

	/**
	 * Constructeur de TestListeEmissionEnCoursV4
	 */
	public TestListeEmissionEnCoursV4() {

		super(EnumFamilleFirmwareEtiquette.V4);
	}

	/**
	 * Test moveHasNext
	 * 
	 * moveHasNext places the given emission as the next one returned by the
	 * iteration.
	 * 
	 * @exception EmissionException
	 */
	public void testMoveHasXext() throws EmissionException {

		boolean aEmissionSuivante;
		final AbstractEmissionMessage emission1 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000000");
		final AbstractEmissionMessage emission2 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000001");
		final AbstractEmissionMessage emission3 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000002");
		// Clears whatever earlier steps left in the shared list, so it holds exactly the three
		// emissions added next.
		this.listeEmissionEnCours.retirerToutesLesEmissions();
		this.listeEmissionEnCours.ajouterEmission(emission1);
		this.listeEmissionEnCours.ajouterEmission(emission2);
		this.listeEmissionEnCours.ajouterEmission(emission3);
		this.listeEmissionEnCours.positionnerAuDebut();
		// Consumes emission1, so the cursor sits after it and the next read yields emission2.
		this.listeEmissionEnCours.emissionSuivante();
		AbstractEmissionMessage emissionret2 = (AbstractEmissionMessage) this.listeEmissionEnCours.emissionSuivante();
		assertEquals("wrong emission", emission2, emissionret2);
		// emission1 has already been passed; after the move, the next read must return it again
		// rather than emission3.
		this.listeEmissionEnCours.moveHasNext(emission1);
		AbstractEmissionMessage emissionret1 = (AbstractEmissionMessage) this.listeEmissionEnCours.emissionSuivante();
		aEmissionSuivante = this.listeEmissionEnCours.aEmissionSuivante();
		// After the moved emission1 is returned, emission3 must still follow, so the move does not
		// skip elements after the cursor.
		assertTrue("must have an emission", aEmissionSuivante);
		assertEquals("wrong emission", emission1, emissionret1);
		AbstractEmissionMessage emissionret3 = (AbstractEmissionMessage) this.listeEmissionEnCours.emissionSuivante();
		assertEquals("wrong emission", emission3, emissionret3);
		aEmissionSuivante = this.listeEmissionEnCours.aEmissionSuivante();
		assertFalse("must not have an emission", aEmissionSuivante);
		// Three elements after the move, so moveHasNext relocates the entry without adding a copy
		// or dropping one.
		assertEquals("wrong count of emission", 3, this.listeEmissionEnCours.nombreEmission());
		// The cursor is exhausted at this point, and moving emission2 must still make it the next
		// element returned.
		this.listeEmissionEnCours.moveHasNext(emission2);
		emissionret2 = (AbstractEmissionMessage) this.listeEmissionEnCours.emissionSuivante();
		assertEquals("wrong emission", emission2, emissionret2);
		// A fresh pass from the start yields emission1 then emission3, so the moves changed the
		// stored order and not only the cursor; emission2 is no longer second.
		this.listeEmissionEnCours.positionnerAuDebut();
		emissionret1 = (AbstractEmissionMessage) this.listeEmissionEnCours.emissionSuivante();
		assertEquals("wrong emission", emission1, emissionret1);
		emissionret3 = (AbstractEmissionMessage) this.listeEmissionEnCours.emissionSuivante();
		assertEquals("wrong emission", emission3, emissionret3);
	}
}
