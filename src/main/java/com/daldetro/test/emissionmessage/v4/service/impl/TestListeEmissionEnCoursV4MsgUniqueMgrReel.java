/*
 * Runs the list scenario against a group manager holding a single unique-message list for X4
 * emissions. setUp builds that list from the DAOs and the mock event bus given by ServiceLocator
 * and puts the group in place of the inherited listeMgr. The test then walks the lot cycle: an add
 * or a gimeMessage that returns null goes with isLotBreak being true. The next message is then
 * obtained after endMessageLotSupply, the sent notifications through the inherited
 * notifierMessageEnvoye, and startMessageLotSupply, called in that order.
 */
package com.daldetro.test.emissionmessage.v4.service.impl;

import allemission.ServiceLocator;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionmessage.v4.service.impl.SendingEmissionUniqueMessageListX4MgrImpl;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

public class TestListeEmissionEnCoursV4MsgUniqueMgrReel extends
		AbstractTestListeEmissionV4EnCoursMgr {

	@Override
	protected void setUp() throws Exception {
		// Runs the base setup first so that the inherited fields exist before listeMgr is replaced
		// below.
		super.setUp();
		MockSimpleBusEvent busEvent = ServiceLocator.gimeBusEventMgr();
		// Wires the unique-message list with its sending, sent and injected-message DAOs plus the
		// bus; the group manager built next delegates to it.
		SendingEmissionUniqueMessageListX4MgrImpl listeMgr2 = new SendingEmissionUniqueMessageListX4MgrImpl();
		listeMgr2.setSendingEmissionDAO(ServiceLocator
				.gimeSendingEmissionX4ListDAO());
		listeMgr2.setSentEmissionDAO(ServiceLocator
				.gimeSentEmissionX4ListDAO());
		listeMgr2.setInjectedMessageListDAO(ServiceLocator
				.gimeInjectedMessageListX4DAOJoafipImpl());
		listeMgr2.setBusEvent(busEvent);

		// Replaces whatever manager the base setup assigned; every call in the test goes through
		// this group.
		listeMgr = new SendingEmissionListGroupMgr();
		listeMgr.addSendingEmissionListMgr(listeMgr2);
	}

	/**
	 * Expected values traced: the adds of 0a and 0b both give message1, and the add of 0c gives
	 * null with a lot break. After the sent notifications, gimeMessage with true gives message2,
	 * then null with another break, then, after one more supply cycle, message3.
	 */
	public void testAjouterObtenir2() throws EmissionException {
		listeMgr.startMessageLotSupply();

		// ajout de prio 0a ,
		MessagePourEmetteur MessagePourEmetteur1 = listeMgr
				.addSendingEmission(emissionPrio0a);
		logger.info("message 1er ajout:\n" + MessagePourEmetteur1);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(message1, MessagePourEmetteur1));
		assertFalse("message 1 emission 0a ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// ajout de prio 0b, message unique donc doit etre le meme
		MessagePourEmetteur MessagePourEmetteur2 = listeMgr
				.addSendingEmission(emissionPrio0b);
		listeMgr.notifyIsSendingOut(MessagePourEmetteur1);
		logger.info("message 2ieme ajout:\n" + MessagePourEmetteur2);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(message1, MessagePourEmetteur2));
		assertFalse("message 1 emission 0b ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(MessagePourEmetteur2);

		// ajout de prio 0c, message unique donc doit etre rupture
		MessagePourEmetteur MessagePourEmetteur3 = listeMgr
				.addSendingEmission(emissionPrio0c);
		logger.info("message 3ieme ajout:\n" + MessagePourEmetteur3);
		// Third add: a null return together with isLotBreak true marks the end of the current lot.
		assertNull("plus de message", MessagePourEmetteur3);
		assertTrue("doit être rupture de lot ",
				listeMgr.isLotBreak(familleFirmwareEtiquette));

		// ne prend pas en compte car dans rupture
		listeMgr.endMessageLotSupply();
		// Reports both messages as sent between endMessageLotSupply and startMessageLotSupply;
		// after this cycle gimeMessage is expected to return message2.
		notifierMessageEnvoye(MessagePourEmetteur1);
		notifierMessageEnvoye(MessagePourEmetteur2);
		listeMgr.startMessageLotSupply();

		MessagePourEmetteurWithIdentiteEtiquette MessagePourEmetteurWithIdentiteEtiquette1 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		logger.info("message 1er obtenir:\n" + MessagePourEmetteurWithIdentiteEtiquette1);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(message2,
						MessagePourEmetteurWithIdentiteEtiquette1
								.getMessagePourEmetteur()));
		assertFalse("message 2 emission 0b ne doit pas cloturer",
				listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// obtenir le suivant : rupture
		listeMgr.notifyIsSendingOut(MessagePourEmetteurWithIdentiteEtiquette1
				.getMessagePourEmetteur());

		// Asking again after message2 went out yields null and another lot break, so message2
		// alone made up this lot.
		MessagePourEmetteurWithIdentiteEtiquette MessagePourEmetteurWithIdentiteEtiquette2 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		logger.info("message 2ieme obtenir:\n" + MessagePourEmetteurWithIdentiteEtiquette2);
		assertNull("plus de message", MessagePourEmetteurWithIdentiteEtiquette2);
		assertTrue("doit être rupture de lot ",
				listeMgr.isLotBreak(familleFirmwareEtiquette));

		// ne prend pas en compte car dans rupture
		listeMgr.endMessageLotSupply();
		// Same cycle as above, this time reporting only message2 as sent, after which message3 is
		// expected.
		notifierMessageEnvoye(MessagePourEmetteurWithIdentiteEtiquette1
				.getMessagePourEmetteur());
		listeMgr.startMessageLotSupply();

		// prochain lot
		MessagePourEmetteurWithIdentiteEtiquette MessagePourEmetteurWithIdentiteEtiquette4 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		logger.info("message 4ieme obtenir:\n" + MessagePourEmetteurWithIdentiteEtiquette4);
		assertTrue("message 3 emission 0c attendu", helperTestListEmission
				.messageValeurEquals(message3,
						MessagePourEmetteurWithIdentiteEtiquette4
								.getMessagePourEmetteur()));

	}

}
