/*
 * Exercises a sending-emission list manager, set up by the inherited test base, by adding
 * emissions and then pulling messages back for the firmware label family. Each test first calls
 * startMessageLotSupply. It then alternates addSendingEmission or gimeMessage with
 * notifyIsSendingOut on the message just obtained, and compares values with
 * helperTestListEmission.messageValeurEquals against expected messages held by the base class.
 * Along the way doesLastMessageCloseLot is checked to stay false, so none of these steps is
 * expected to end a lot.
 */
package com.daldetro.test.emissionmessage.v4.service.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

/**
 * tests de la liste des emissions en cours avec de reelles implementations
 */
public class TestListeEmissionEnCoursV4MgrReel extends AbstractTestListeEmissionV4EnCoursMgr {

	/**
	 * Adds emissions 0a, 0b and 1b, then drains the list. With the boolean true nothing is
	 * returned; with false the values come back as message2, then message4, then null once all are
	 * handed out.
	 */
	public void testAjouterObtenir2() throws EmissionException {
		// Opens lot supply before any add; each test in this class starts with this call.
		listeMgr.startMessageLotSupply();

		MessagePourEmetteur message1Recupere = listeMgr
				.addSendingEmission(emissionPrio0a);
		logger.info("message 1er ajout:\n" + message1Recupere);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(message1, message1Recupere));
		assertFalse("message 1 emission 0a ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// ajout de prio 0b,
		MessagePourEmetteur message2Recupere = listeMgr
				.addSendingEmission(emissionPrio0b);
		// Here the first message is marked as going out only after the second add, whereas later
		// steps mark each message right after it is obtained.
		listeMgr.notifyIsSendingOut(message1Recupere);
		logger.info("message 2ieme ajout:\n" + message2Recupere);
		// Both the 0a add and the 0b add hand back a message equal in value to message1, so the
		// value returned by an add does not tell which of the two emissions it came from.
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(message1, message2Recupere));
		assertFalse("message 1 emission 0b ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message2Recupere);

		// ajout de prio 1b,
		MessagePourEmetteur message3Recupere = listeMgr
				.addSendingEmission(emissionPrio1b);
		logger.info("message 3ieme ajout:\n" + message3Recupere);
		assertTrue("message 1 emission 1b attendu", helperTestListEmission
				.messageValeurEquals(message3, message3Recupere));
		assertFalse("message 1 emission 1b ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message3Recupere);

		// With the second argument true the manager returns null even though three emissions were
		// added; the same call with false at the next step returns a message.
		MessagePourEmetteurWithIdentiteEtiquette message1Ieme = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		logger.info("message 1er obtenir:\n" + message1Ieme);
		assertNull("must not obtains message", message1Ieme);

		// The variable is reused: it now holds the first message served by gimeMessage with false,
		// expected to equal message2.
		message1Ieme = listeMgr.gimeMessage(familleFirmwareEtiquette, false);
		logger.info("message 2ieme obtenir:\n" + message1Ieme);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(message2, message1Ieme
						.getMessagePourEmetteur()));

		// Marks the served message as going out before asking for the next one, mirroring the add
		// steps above.
		listeMgr.notifyIsSendingOut(message1Ieme.getMessagePourEmetteur());

		MessagePourEmetteurWithIdentiteEtiquette message2Ieme = listeMgr
				.gimeMessage(familleFirmwareEtiquette, false);
		logger.info("message 3ieme obtenir:\n" + message2Ieme);
		assertTrue("message 2 emission 1b attendu", helperTestListEmission
				.messageValeurEquals(message4, message2Ieme
						.getMessagePourEmetteur()));
		listeMgr.notifyIsSendingOut(message2Ieme.getMessagePourEmetteur());

		// After message2 and message4 have been served and marked, no further message is expected
		// for this family.
		MessagePourEmetteurWithIdentiteEtiquette message3Ieme = listeMgr
				.gimeMessage(familleFirmwareEtiquette, false);
		logger.info("message 4ieme obtenir:\n" + message3Ieme);
		assertNull("must not obtains message", message3Ieme);

	}

	/**
	 * Adds 0b then 1b, marks both as going out, reports the first returned message as sent, and
	 * checks that the next gimeMessage call with false yields a value equal to message2 without
	 * closing the lot.
	 */
	public void testAjouterObtenir3() throws EmissionException {
		listeMgr.startMessageLotSupply();

		MessagePourEmetteur message1Recupere = listeMgr
				.addSendingEmission(emissionPrio0b);
		logger.info("message 2ieme ajout:\n" + message1Recupere);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(message1, message1Recupere));
		assertFalse("message 1 emission 0b ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message1Recupere);

		// ajout de prio 1b,
		MessagePourEmetteur message2Recupere = listeMgr
				.addSendingEmission(emissionPrio1b);
		logger.info("message 3ieme ajout:\n" + message2Recupere);
		assertTrue("message 1 emission 1b attendu", helperTestListEmission
				.messageValeurEquals(message3, message2Recupere));
		assertFalse("message 1 emission 1b ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message2Recupere);

		// notify message sent
		listeMgr.notifyMessageSent(message1Recupere);

		// Asked after notifyMessageSent reported the 0b message as sent; the value expected is
		// message2 and the lot must stay open.
		MessagePourEmetteurWithIdentiteEtiquette message1Ieme = listeMgr
				.gimeMessage(familleFirmwareEtiquette, false);
		logger.info("message 1er obtenir:\n" + message1Ieme);
		assertTrue("message 1 emission 1b attendu", helperTestListEmission
				.messageValeurEquals(message2, message1Ieme
						.getMessagePourEmetteur()));
		assertFalse("message 1 emission 1b ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

	}

	/**
	 * Repeats only the opening of testAjouterObtenir2: two adds, both expected equal in value to
	 * message1; the failure text prints the expected and the actual message.
	 */
	public void testAjouterObtenir9() throws EmissionException {
		listeMgr.startMessageLotSupply();

		MessagePourEmetteur message1Recupere = listeMgr
				.addSendingEmission(emissionPrio0a);
		logger.info("message 1er ajout:\n" + message1Recupere);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(message1, message1Recupere));
		assertFalse("message 1 emission 0a ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message1Recupere);

		// ajout de prio 0b,
		MessagePourEmetteur message2Recupere = listeMgr
				.addSendingEmission(emissionPrio0b);
		logger.info("message 2ieme ajout:\n" + message2Recupere);
		assertTrue("message 1 emission 0b attendu\n" + message1 + "\n"
				+ "and have:\n" + message2Recupere, helperTestListEmission
				.messageValeurEquals(message1, message2Recupere));

	}

}
