/*
 * Tests the sending-list group manager for V2 label firmware by driving it through lots of
 * messages and checking, by value, which message comes out at each step. setUp registers XML
 * application contexts with ServiceLocator, empties the runtime directory, and starts the
 * persistence service. It then joins the current transaction, starts the list manager, and builds
 * the expected messages from a shared helper. tearDown undoes those steps. Each test follows the
 * same call order: startMessageLotSupply, addSendingEmission or gimeMessage, notifyIsSendingOut or
 * putBackMessage, and then endMessageLotSupply before the next lot is started and checked.
 */
package com.daldetro.test.emissionmessage.v2.service.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;
import com.daldetro.test.emissionmessage.service.impl.HelperTestListeEmissionEnCours;

import org.apache.log4j.Logger;

public abstract class AbstractTestListeEmissionV2EnCoursMgr extends
		AbstractEmetteurTestCase {
/**
 * Selects the V2 firmware family for the base test case; the inherited familleFirmwareEtiquette is
 * passed to every helper and manager call below.
 */
public AbstractTestListeEmissionV2EnCoursMgr() {
	super(EnumFamilleFirmwareEtiquette.V2);
}
	private static final Logger LOGGER = Logger.getLogger(AbstractTestListeEmissionV2EnCoursMgr.class);
	/**
	 * One helper instance is shared by every test; it supplies both the emissions to add and the
	 * messages they are expected to produce.
	 */
	private static final HelperTestListeEmissionEnCours helperTestListEmission = HelperTestListeEmissionEnCours.getInstance();

	/**
	 * Manager under test, fetched from ServiceLocator in setUp after the contexts are registered
	 * and then started there.
	 */
	private SendingEmissionListGroupMgr listeMgr;
	
	/**
	 * Emission fixtures from the helper for the current firmware family; tests add them in order
	 * 0a, 0b, 0c, 0d, or 0a then 1a, and check what each add returns.
	 */
	private AbstractEmissionMessage emissionPrio0a;
	private AbstractEmissionMessage emissionPrio0b;
	private AbstractEmissionMessage emissionPrio0c;
	private AbstractEmissionMessage emissionPrio0d;
	private AbstractEmissionMessage emission1a;

	/**
	 * Expected characterization messages, built directly from the byte payloads of "123" and
	 * "124"; testAjouterObtenir2 expects the 124 one at the start of a later lot.
	 */
	private MessagePourEmetteur messageCara123;
	private MessagePourEmetteur messageCara124;
	/**
	 * Expected values only; the test methods declare locals with the same names, so assertions
	 * reach these through this.message1, this.message2 and so on.
	 */
	private MessagePourEmetteur message1;
	private MessagePourEmetteur message2;
	private MessagePourEmetteur message3;
	private Message message4;

	/**
	 * Expected collective message that testMessageCollectif requires to close the lot.
	 */
	private MessagePourEmetteur messageCol;
	/**
	 * Started or joined in setUp and released in tearDown; kept as fields so tearDown can reach
	 * them.
	 */
	private IEmissionTransactionMgr transactionMgr;
	private IEmissonPersistenceMgr emissonPersistenceMgr;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// Registered before any ServiceLocator.gime* call below, since those lookups read from
		// these contexts.
		ServiceLocator.addXMLApplicationContext(new String[] {

				"test/ctx/test-emetteur-placeholder.xml",
				"/ctx/glyphmanager/application-context-glyphmanager.xml",
				"/ctx/commun/application-context-commun.xml",
				"/ctx/shelf_label/application-context-g4_shelf_label-manager.xml",
				"/ctx/symbologymanager/application-context-symbology-manager.xml",

				
				"test/ctx/test-extern-mock-services.xml",
				"test/ctx/test-createur-message-mock.xml",
				"test/ctx/emission-context-mock.xml",

				// contexte persistence
				"test/ctx/test-emission-persistance-joafip.xml",
				"ctx/emetteur/emission-persistance-dao-context.xml",

				// gestion des listes d'émission
				"ctx/emetteur/emission-list-manager.xml" });

		// nettoie le répertoire de test
		FileUtil.deleteAll("runtime", 10, 1000L);
		// Recreates the runtime directory after it is wiped, so each test starts without files
		// left by an earlier run.
		FileUtil.mkdirsOrDeleteIfFile("runtime");

		listeMgr = ServiceLocator.gimeSendingEmissionListGroupMgr();
		emissonPersistenceMgr=ServiceLocator.gimeEmissonPersistenceMgr();
		// Persistence is started first, then the current transaction is joined, and only then is
		// the list manager started; tearDown releases them in the opposite order.
		emissonPersistenceMgr.demarrerService(false);
		transactionMgr=ServiceLocator.gimeEmissionTransactionMgr();
		transactionMgr.joindreTransactionCourante();
		listeMgr.startService();

		emissionPrio0a = helperTestListEmission
				.getEmissionPrio0a(familleFirmwareEtiquette);
		emissionPrio0b = helperTestListEmission
				.getEmissionPrio0b(familleFirmwareEtiquette);
		emissionPrio0c = helperTestListEmission
				.getEmissionPrio0c(familleFirmwareEtiquette);
		emissionPrio0d = helperTestListEmission
				.getEmissionPrio0d(familleFirmwareEtiquette);

		emission1a = helperTestListEmission.getEmission1a(familleFirmwareEtiquette);

		// Both characterization messages use the same constructor arguments and differ only in
		// payload, so messageValeurEquals tells them apart by that payload.
		messageCara123 = new MessagePourEmetteur(new Message(
				familleFirmwareEtiquette, "123".getBytes(), 0, 0, 0, 0, true));
		messageCara124 = new MessagePourEmetteur(new Message(
				familleFirmwareEtiquette, "124".getBytes(), 0, 0, 0, 0, true));

		message1 = new MessagePourEmetteur(helperTestListEmission
				.getMessage1(familleFirmwareEtiquette));
		message2 = new MessagePourEmetteur(helperTestListEmission
				.getMessage2(familleFirmwareEtiquette));
		message3 = new MessagePourEmetteur(helperTestListEmission
				.getMessage3(familleFirmwareEtiquette));
		// Kept as a plain Message, unlike the other expected messages, which are wrapped in
		// MessagePourEmetteur.
		message4 = helperTestListEmission.getMessage4(familleFirmwareEtiquette);

		messageCol = new MessagePourEmetteur(helperTestListEmission
				.getMessageCol(familleFirmwareEtiquette));
	}

	@Override
	protected void tearDown() throws Exception {
		// Each shutdown step has its own try block, so a failure in one still lets the later steps
		// and super.tearDown run.
		try {
			listeMgr.stopService();
		} catch (Exception ex) {
			// do nothing
		}
		try {
			transactionMgr.quitterTransactionCourante();
		} catch (Exception ex) {
			// do nothing
		}
		try {
			emissonPersistenceMgr.arreterService();
		} catch (Exception ex) {
			// do nothing
		}
		super.tearDown();
	}

	/**
	 * With nothing added, the first gimeMessage of a lot returns null.
	 */
	public void testObtenirListeVide() throws EmissionException {
		listeMgr.startMessageLotSupply();
		MessagePourEmetteurWithIdentiteEtiquette message=listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		assertNull("ne doit pas renvoyer de message",message);
	}
	
	/**
	 * Trace: adding 0a yields cara123 and adding 0b yields message1, so each add returns a message
	 * at once. The next gimeMessage gives another message equal in value to message1, then null
	 * with no lot break.
	 */
	public void testAjouterObtenir1() throws EmissionException {
		listeMgr.startMessageLotSupply();
		MessagePourEmetteur message1 = listeMgr.addSendingEmission(emissionPrio0a);

		LOGGER.info("message 1er ajout:\n" + message1);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123,
						message1));
		assertFalse("message cara ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
	
		MessagePourEmetteur message2 = listeMgr.addSendingEmission(emissionPrio0b);
		LOGGER.info("message 2ieme ajout:\n" + message2);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(
				this.message1, message2));
		assertFalse("message 1 emission 0a ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		// Marks the message returned by the add as sent out before the next gimeMessage is
		// requested.
		listeMgr.notifyIsSendingOut(message2);
		
		MessagePourEmetteurWithIdentiteEtiquette message3 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 1er obtenir:\n" + message3);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message3
						.getMessagePourEmetteur()));
		assertFalse("message 1 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message3.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message4 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 2ieme obtenir:\n" + message4);
		// Null without a lot break is how the test tells that the list is exhausted, as opposed to
		// a lot being cut short.
		assertNull("plus de message", message4);
		assertFalse("doit être fin de listeMgr, donc pas de rupture de lot",
				listeMgr.isLotBreak(familleFirmwareEtiquette));
		// The lot is ended before the sent messages are handed back; the next lot is started only
		// after that.
		listeMgr.endMessageLotSupply();
		notifierMessageEnvoye(message2);
		notifierMessageEnvoye(message3.getMessagePourEmetteur());
		
		// The second lot reopens with cara123 and then gives message2, then null. The third lot at
		// the end yields nothing at all.
		listeMgr.startMessageLotSupply();
		MessagePourEmetteurWithIdentiteEtiquette message5 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 3ieme obtenir:\n" + message5);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123,
						message5.getMessagePourEmetteur()));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message5.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message6 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(
						this.message2, message6.getMessagePourEmetteur()));
		assertFalse("message 2 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message6.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message7 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		assertNull("plus de message", message7);
		assertFalse("doit être fin de listeMgr, donc pas de rupture de lot",
				listeMgr.isLotBreak(familleFirmwareEtiquette));
		listeMgr.endMessageLotSupply();
		notifierMessageEnvoye(message6.getMessagePourEmetteur());
		
		listeMgr.startMessageLotSupply();
		MessagePourEmetteurWithIdentiteEtiquette message8 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		assertNull("plus de message", message8);
		assertFalse("doit être fin de listeMgr, donc pas de rupture de lot",
				listeMgr.isLotBreak(familleFirmwareEtiquette));
	}

	/**
	 * Four emissions are added in one lot. The first three adds each return a message (cara123,
	 * message1, message1), but the fourth returns null and isLotBreak becomes true.
	 */
	public void testAjouterObtenir2() throws EmissionException {
		listeMgr.startMessageLotSupply();
		MessagePourEmetteur message1 = listeMgr.addSendingEmission(emissionPrio0a);

		LOGGER.info("message 1er ajout:\n" + message1);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123,
						message1));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message1);
		
		MessagePourEmetteur message2 = listeMgr.addSendingEmission(emissionPrio0b);
		LOGGER.info("message 2ieme ajout:\n" + message2);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message2));
		assertFalse("message 1 emission 0a ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message2);
		
		MessagePourEmetteur message3 = listeMgr.addSendingEmission(emissionPrio0c);
		LOGGER.info("message 3ieme ajout:\n" + message3);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message3));
		assertFalse("message 1 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message3);

		MessagePourEmetteur message4 = listeMgr.addSendingEmission(emissionPrio0d);
		LOGGER.info("message 3ieme ajout:\n" + message4);
		// Adding 0d is the step that cuts the lot: the add itself returns null rather than a
		// message.
		assertNull("plus de message", message4);
		assertTrue("doit être rupture de lot ", listeMgr
				.isLotBreak(familleFirmwareEtiquette));
		listeMgr.endMessageLotSupply();
		notifierMessageEnvoye(message2);
		notifierMessageEnvoye(message3);

		// After the break, the next lot gives cara123 and message2, then null with the lot-break
		// flag still set.
		listeMgr.startMessageLotSupply();
		MessagePourEmetteurWithIdentiteEtiquette message5 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 1er obtenir:\n" + message5);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123,
						message5.getMessagePourEmetteur()));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message5.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message6 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 2ieme obtenir:\n" + message6);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message2, message6.getMessagePourEmetteur()));
		assertFalse("message 2 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message6.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message7 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 3ieme obtenir:\n" + message7);
		assertNull("plus de message", message7);
		assertTrue("doit être rupture de lot ", listeMgr
				.isLotBreak(familleFirmwareEtiquette));

		notifierMessageEnvoye(message6.getMessagePourEmetteur());

		// Started without a preceding endMessageLotSupply. This third lot opens with cara124
		// instead of cara123, and then gives message3 from emission 0c.
		listeMgr.startMessageLotSupply();
		MessagePourEmetteurWithIdentiteEtiquette message8 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 4ieme obtenir:\n" + message8);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara124, message8
						.getMessagePourEmetteur()));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message8.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message9 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 5ieme obtenir:\n" + message9);
		assertTrue("message 3 emission 0c attendu", helperTestListEmission
				.messageValeurEquals(this.message3, message9
						.getMessagePourEmetteur()));
	}

	
	/**
	 * Adding emission1a after 0a returns message1. The following gimeMessage returns null with a
	 * lot break, so the collective message is not served in that lot.
	 */
	public void testMessageCollectif() throws EmissionException {
		listeMgr.startMessageLotSupply();
		MessagePourEmetteur message1 = listeMgr.addSendingEmission(emissionPrio0a);

		LOGGER.info("message 1er ajout:\n" + message1);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123,
						message1));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message1);
		
		MessagePourEmetteur message2 = listeMgr.addSendingEmission(emission1a);
		LOGGER.info("message 2ieme ajout:\n" + message2);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message2));
		assertFalse("message 1 emission 0a ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message2);
		
		MessagePourEmetteurWithIdentiteEtiquette message3 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 1er obtenir:\n" + message3);
		assertNull("plus de message", message3);
		assertTrue("doit être rupture de lot ", listeMgr
				.isLotBreak(familleFirmwareEtiquette));
		listeMgr.endMessageLotSupply();
		notifierMessageEnvoye(message2);

		// In the next lot, cara123 is followed by messageCol, and only that message makes
		// doesLastMessageCloseLot return true.
		listeMgr.startMessageLotSupply();
		MessagePourEmetteurWithIdentiteEtiquette message4 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 2ieme obtenir:\n" + message4);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123, message4
						.getMessagePourEmetteur()));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message4.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message5 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 3ieme obtenir:\n" + message5);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.messageCol, message5.getMessagePourEmetteur()));
		assertTrue("message collectif doit cloturer le lot", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
	}
	
	
	/**
	 * A message put back within the same lot, without ending it, is served again by the very next
	 * gimeMessage, ahead of message2.
	 */
	public void testRuptureAEnvoi1() throws EmissionException {
		listeMgr.startMessageLotSupply();
		MessagePourEmetteur message1 = listeMgr.addSendingEmission(emissionPrio0a);

		LOGGER.info("message 1er ajout:\n" + message1);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(messageCara123, message1));
		assertFalse("message 1 emission 0a ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message1);
		
		MessagePourEmetteur message2 = listeMgr.addSendingEmission(emissionPrio0b);
		LOGGER.info("message 2iem ajout:\n" + message2);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message2));
		assertFalse("message 1 emission 0a ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message2);
		
		MessagePourEmetteurWithIdentiteEtiquette message3 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 1er obtenir:\n" + message3);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message3
						.getMessagePourEmetteur()));
		assertFalse("message 1 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		// Returned instead of being marked as sent out; the next two fetches are not marked as
		// sent either before the list runs dry.
		listeMgr.putBackMessage(message3.getMessagePourEmetteur());

		MessagePourEmetteurWithIdentiteEtiquette message4 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 2ieme obtenir:\n" + message4);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message4
						.getMessagePourEmetteur()));
		assertFalse("message 1 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		
		MessagePourEmetteurWithIdentiteEtiquette message5 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 2ieme obtenir:\n" + message5);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message2, message5
						.getMessagePourEmetteur()));
		assertFalse("message 2 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		MessagePourEmetteurWithIdentiteEtiquette message6 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 3ieme obtenir:\n" + message6);
		// Once the put-back message and message2 have been served, the list is empty and no lot
		// break is reported.
		assertNull("plus de message", message6);
		assertFalse("doit être fin de listeMgr, donc pas de rupture de lot",
				listeMgr.isLotBreak(familleFirmwareEtiquette));
	}
	
	/**
	 * Same start as testRuptureAEnvoi1, but the lot is ended after the put-back. This checks that
	 * the returned message survives into the next lot.
	 */
	public void testRuptureAEnvoi2() throws EmissionException {
		listeMgr.startMessageLotSupply();
		MessagePourEmetteur message1 = listeMgr.addSendingEmission(emissionPrio0a);

		LOGGER.info("message 1er ajout:\n" + message1);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123,
						message1));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message1);
		
		MessagePourEmetteur message2 = listeMgr.addSendingEmission(emissionPrio0b);
		LOGGER.info("message 2iem ajout:\n" + message2);
		assertTrue("message 1 emission 0a attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message2));
		assertFalse("message 1 emission 0a ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message2);
		
		MessagePourEmetteurWithIdentiteEtiquette message3 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 1er obtenir:\n" + message3);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message3
						.getMessagePourEmetteur()));
		assertFalse("message 1 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.putBackMessage(message3.getMessagePourEmetteur());

		// Order here: put back the fetched message, end the lot, hand back message2, then start
		// the new lot.
		listeMgr.endMessageLotSupply();
		notifierMessageEnvoye(message2);
		listeMgr.startMessageLotSupply();

		MessagePourEmetteurWithIdentiteEtiquette message4 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 3ieme obtenir:\n" + message4);
		assertTrue("message caractérisation attendu", helperTestListEmission
				.messageValeurEquals(messageCara123, message4
						.getMessagePourEmetteur()));
		assertFalse("message caractérisation ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		listeMgr.notifyIsSendingOut(message4.getMessagePourEmetteur());

		MessagePourEmetteurWithIdentiteEtiquette message5 = listeMgr
		.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 4ieme obtenir:\n" + message5);
		assertTrue("message 1 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message1, message5
						.getMessagePourEmetteur()));
		assertFalse("message 1 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		// Uses equals rather than messageValeurEquals, so the message served after cara123 must be
		// equal to the object that was put back, not only alike in value.
		assertEquals("doit retrouver le message qui a été remis dans la liste",message5.getMessagePourEmetteur(),message3.getMessagePourEmetteur());
		
		MessagePourEmetteurWithIdentiteEtiquette message6 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 2ieme obtenir:\n" + message6);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission
				.messageValeurEquals(this.message2, message6
						.getMessagePourEmetteur()));
		assertFalse("message 2 emission 0b ne doit pas cloturer", listeMgr
				.doesLastMessageCloseLot(familleFirmwareEtiquette));
		// After the restored message and message2, the list is exhausted and no lot break is
		// reported.
		MessagePourEmetteurWithIdentiteEtiquette message7 = listeMgr
				.gimeMessage(familleFirmwareEtiquette, true);
		LOGGER.info("message 3ieme obtenir:\n" + message7);
		assertNull("plus de message", message7);
		assertFalse("doit être fin de listeMgr, donc pas de rupture de lot",
				listeMgr.isLotBreak(familleFirmwareEtiquette));
	}
	
	/**
	 * Hands the message back to the manager through putBackMessage and lets any EmissionException
	 * propagate to the calling test.
	 */
	private void notifierMessageEnvoye(MessagePourEmetteur message)throws EmissionException{
		this.listeMgr.putBackMessage(message);
	}
}
