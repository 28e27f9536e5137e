/*
 * Exercises a SendingEmissionList through adding, merging, deleting and cursor-based traversal,
 * using one list instance held by the test object. Emissions come from the shared helper for the
 * firmware family given to the constructor, so each concrete subclass picks the family under test.
 * Several tests check contents with assertContenu, which rewinds the cursor with
 * positionnerAuDebut, walks it with aEmissionSuivante and emissionSuivante, and compares each
 * element by identity. Cursor state lives inside the list, so any traversal moves the position
 * that later calls rely on.
 */
package com.daldetro.test.emissionmessage.entite;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.test.emission.entite.HelperTestEmission;

import org.apache.log4j.Logger;

/**
 * 
 * Test des listes d 'emission en cours
 * 
 */

public abstract class TestListeEmissionEnCours extends AbstractEmetteurTestCase {
	/**
	 * Used only to log the expected EmissionException in the negative tests, so an expected
	 * failure leaves a trace without failing the test.
	 */
	private static final Logger LOGGER = Logger.getLogger(TestListeEmissionEnCours.class);

	/**
	 * A static reference, so every instance and subclass shares the single helper returned by
	 * getInstance.
	 */
	protected static final HelperTestEmission HELPER_TEST_EMISSION = HelperTestEmission.getInstance();

	/**
	 * Built empty with the test object; the tests here assume it starts empty, while the V4
	 * subclass test clears it explicitly before filling it.
	 */
	protected final SendingEmissionList listeEmissionEnCours = new SendingEmissionList();

	/**
	 * Constructeur de TestListeEmissionEnCours
	 * 
	 * @param familleFirmwareEtiquette
	 */
	public TestListeEmissionEnCours(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {

		// The base class keeps the family in the inherited familleFirmwareEtiquette field, which
		// every createEmission call below reads.
		super(familleFirmwareEtiquette);
	}

	/**
	 * Checks that each added emission is appended after the existing ones and that a later
	 * traversal sees both in insertion order.
	 */
	public void testAjoutEtParcous() throws EmissionException {

		// In this file, emissions are told apart only by the last string argument; calls with
		// equal arguments are what testAjoutFusion uses to trigger a merge.
		final AbstractEmissionMessage emission1 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000000");
		this.listeEmissionEnCours.ajouterEmission(emission1);
		this.listeEmissionEnCours.positionnerAuDebut();
		assertContenu(new AbstractEmissionMessage[] { emission1 });

		final AbstractEmissionMessage emission2 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000001");
		this.listeEmissionEnCours.ajouterEmission(emission2);
		assertContenu(new AbstractEmissionMessage[] { emission1, emission2 });
	}

	/**
	 * Two emissions are created with identical arguments, so the list treats the second as the
	 * same entry: it folds it into the first instead of appending it.
	 */
	public void testAjoutFusion() throws EmissionException {

		final AbstractEmissionMessage emission1 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000001");
		// The two messages differ only in the last boolean, so keeping both shows the merge does
		// not drop a message that has the same bytes.
		final Message message1 = new Message(familleFirmwareEtiquette, "123".getBytes(), 0, 0, 0, 0, true);
		emission1.setMessageEnAttente(message1);

		final AbstractEmissionMessage emission2 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000001");
		final Message message2 = new Message(familleFirmwareEtiquette, "123".getBytes(), 0, 0, 0, 0, false);
		emission2.setMessageEnAttente(message2);

		this.listeEmissionEnCours.ajouterEmission(emission1);
		assertContenu(new AbstractEmissionMessage[] { emission1 });
		this.listeEmissionEnCours.ajouterEmission(emission2);
		// Still one element, and assertContenu compares by identity, so emission1 is the instance
		// kept and emission2 is absorbed into it.
		assertContenu(new AbstractEmissionMessage[] { emission1 });

		final Message[] messagesEmissionLue = emission1.getListeMessage();

		final Message[] messages = new Message[] { message1, message2 };

		// Compares by value in order, so the merged emission must hold message1 followed by
		// message2.
		assertTrue("messages doivent être fusionnés", HELPER_TEST_EMISSION.messageValeurEquals(messages, messagesEmissionLue));

	}

	/**
	 * Deleting from an empty list must throw EmissionException; a normal return reaches fail, and
	 * the catch below handles only EmissionException.
	 */
	public void testSupressionListeVide() {

		final AbstractEmissionMessage emission = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0123456789012");

		try {
			this.listeEmissionEnCours.supprimerEmission(emission);
			fail("supression dans liste vide doit echouer");
		}
		catch (final EmissionException exception) {
			LOGGER.info("exception normale");
		}

	}

	/**
	 * Covers deleting an unknown emission, then removing the tail, head and last remaining
	 * element, checking the contents after each step.
	 */
	public void testSupprimer() throws EmissionException {

		final AbstractEmissionMessage emission1 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000000");
		final AbstractEmissionMessage emission2 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000001");
		final AbstractEmissionMessage emission3 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000002");
		final AbstractEmissionMessage emission4 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000003");

		this.listeEmissionEnCours.ajouterEmission(emission1);
		this.listeEmissionEnCours.ajouterEmission(emission2);
		this.listeEmissionEnCours.ajouterEmission(emission3);
		assertContenu(new AbstractEmissionMessage[] { emission1, emission2, emission3 });

		try {
			// emission4 was never added, so this must throw and leave the three-element list
			// unchanged for the steps below.
			this.listeEmissionEnCours.supprimerEmission(emission4);
			fail("supression inexistant doit echouer");
		}
		catch (final EmissionException exception) {
			LOGGER.info("exception normale");
		}

		try {
			this.listeEmissionEnCours.supprimerEmission(emission3);
			assertContenu(new AbstractEmissionMessage[] { emission1, emission2 });
			this.listeEmissionEnCours.supprimerEmission(emission1);
			assertContenu(new AbstractEmissionMessage[] { emission2 });
			this.listeEmissionEnCours.supprimerEmission(emission2);
			// With an empty expected array the loop in assertContenu never runs, and only its
			// final check confirms the list is exhausted.
			assertContenu(new AbstractEmissionMessage[] {});
		}
		catch (final EmissionException e) {
			// Any EmissionException from a valid deletion fails the test and includes the
			// exception text.
			fail("exeception:" + e);
		}

	}

	/**
	 * Suppression pendant une iteration
	 */
	public void testSupprimerCourant() throws EmissionException {

		final AbstractEmissionMessage emission1 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000000");
		final AbstractEmissionMessage emission2 = (AbstractEmissionMessage) HELPER_TEST_EMISSION.createEmission(familleFirmwareEtiquette, 0, "123", "0000000000001");

		this.listeEmissionEnCours.ajouterEmission(emission1);
		this.listeEmissionEnCours.ajouterEmission(emission2);

		this.listeEmissionEnCours.positionnerAuDebut();
		// The cursor is at the start, so emission1 is the element the next call would return;
		// deleting it must move the cursor on to emission2 rather than break the traversal.
		this.listeEmissionEnCours.supprimerEmission(emission1);
		assertTrue("doit avoir emission suivante", this.listeEmissionEnCours.aEmissionSuivante());
		final AbstractEmission emissionLue = this.listeEmissionEnCours.emissionSuivante();
		assertNotNull("emission doit être définie", emissionLue);
		assertSame("doit être emission2", emissionLue, emission2);
		// emission2 was the last element, so after reading it the traversal must be over.
		assertFalse("ne doit plus avoir d'émission suivante", this.listeEmissionEnCours.aEmissionSuivante());

	}

	/**
	 * Verifie que la liste contient exactement les emissions donnees, dans l'ordre
	 */
	private void assertContenu(final AbstractEmissionMessage[] pEmissions) {

		// Rewinding first makes the check independent of where earlier calls left the shared
		// cursor.
		this.listeEmissionEnCours.positionnerAuDebut();
		// A 1-based counter used only in assertion messages and for the end test; for {e1, e2} it
		// is 2 when e2 is read, which triggers the no-more-elements check.
		int count = 1;
		for (final AbstractEmissionMessage emission : pEmissions) {
			assertTrue(count + "ieme emission doit exister", this.listeEmissionEnCours.aEmissionSuivante());
			final AbstractEmission emissionLue = this.listeEmissionEnCours.emissionSuivante();

			assertNotNull(count + "ieme emission doit être définie", emissionLue);
			assertSame("doit être la " + count + "ieme", emissionLue, emission);

			// The end-of-list check runs only on the last expected element. An empty array
			// is checked after the loop.
			if (count == pEmissions.length) {

				assertFalse("ne doit plus avoir d'émission suivante", this.listeEmissionEnCours.aEmissionSuivante());
			}

			count++;
		}
		if (pEmissions.length == 0) {

			assertFalse("ne doit plus avoir d'émission suivante", this.listeEmissionEnCours.aEmissionSuivante());
		}
	}
}
