package com.daldetro.test.emissionmessage.v4.service.impl;

import allemission.ServiceLocator;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.modules.test.service.impl.MockBusEventListener;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;
import com.daldetro.test.emissionmessage.service.impl.HelperTestListeEmissionEnCours;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import org.apache.log4j.Logger;

/**
 * AbstractTestListeEmissionV4EnCoursMgr
 * 
 */
public abstract class AbstractTestListeEmissionV4EnCoursMgr extends AbstractTest
{

	/**
	 * Uses getClass(), so logs go under the concrete test class rather than this abstract one.
	 */
	protected final transient Logger	logger																						= Logger.getLogger(getClass());


	/* texte message exception */
	private static final String			DOIT_ÊTRE_FIN_DE_LISTE_MGR_DONC_PAS_DE_RUPTURE_DE_LOT						= "doit être fin de listeMgr, donc pas de rupture de lot";

	
	/* texte message */
	protected static final String		PLUS_DE_MESSAGE																				= "plus de message";
	static protected final String		MESSAGE_2IEME_OBTENIR																			= "message 2ieme obtenir:\n";
	static protected final String		MESSAGE_1ER_OBTENIR																			= "message 1er obtenir:\n";
	static protected final String		MESSAGE_1_EMISSION_0B_NE_DOIT_PAS_CLOTURER															= "message 1 emission 0b ne doit pas cloturer";
	static protected final String		MESSAGE_1_EMISSION_1B_NE_DOIT_PAS_CLOTURER															= "message 1 emission 1b ne doit pas cloturer";
	static protected final String		MESSAGE_1_EMISSION_0B_ATTENDU																		= "message 1 emission 0b attendu";
	static protected final String		MESSAGE_1_EMISSION_1B_ATTENDU																		= "message 1 emission 1b attendu";
	static protected final String		MESSAGE_2IEME_AJOUT																			= "message 2ieme ajout:\n";
	static protected final String		MESSAGE_3IEME_AJOUT																			= "message 3ieme ajout:\n";
	static protected final String		MESSAGE_1_EMISSION_0A_NE_DOIT_PAS_CLOTURER															= "message 1 emission 0a ne doit pas cloturer";
	static protected final String		MESSAGE_1_EMISSION_0A_ATTENDU																		= "message 1 emission 0a attendu";
	static protected final String		MESSAGE_1ER_AJOUT																			= "message 1er ajout:\n";

	protected static final HelperTestListeEmissionEnCours	helperTestListEmission

			= HelperTestListeEmissionEnCours.getInstance();

	protected SendingEmissionListGroupMgr						listeMgr;

	protected AbstractEmissionMessage					emissionPrio0a;
	protected AbstractEmissionMessage					emissionPrio0b;
	protected AbstractEmissionMessage					emissionPrio0c;
	private AbstractEmissionMessage							emission1a;
	protected AbstractEmissionMessage							emissionPrio1b;

	protected MessagePourEmetteur							message1;
	protected MessagePourEmetteur							message2;
	protected MessagePourEmetteur							message3;
	protected MessagePourEmetteur							message4;
	private MessagePourEmetteur							messageCol;

	private IEmissionTransactionMgr	transactionMgr;
	private IEmissonPersistenceMgr	emissonPersistenceMgr;

	private MockSimpleBusEvent						busEvent;

	private final MockBusEventListener			busEventListener																					= new MockBusEventListener();

	/**
	 * Every family-dependent call in these tests uses V4, so the expected messages and the
	 * manager's answers refer to the same family.
	 */
	public final EnumFamilleFirmwareEtiquette	familleFirmwareEtiquette																			= 

			EnumFamilleFirmwareEtiquette.V4;

	/**
	 * Constructeur
	 */
	public AbstractTestListeEmissionV4EnCoursMgr()
	{
		super();
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();

		/* charger context */
		ServiceLocator.setXMLApplicationContext(new String[] {
		/* test placeHolder */
		"test/ctx/test-emetteur-placeholder.xml",
		/* module glyphManager */
		"/ctx/glyphmanager/application-context-glyphmanager.xml",
		/* module commun */
		"/ctx/commun/application-context-commun.xml",
		/* module shelfLabelManager */
		"/ctx/shelf_label/application-context-g4_shelf_label-manager.xml",
		/* module gfsk */
		"/ctx/symbologymanager/application-context-symbology-manager.xml",
		/* module createur de message */
		"test/ctx/test-createur-message-mock.xml",
		/* mock des services dependants */
		"test/ctx/test-extern-mock-services.xml",

		/* module persistance emission mock */
		"test/ctx/test-emission-persistance-joafip.xml",

		"ctx/emetteur/emission-persistance-dao-context.xml",

		/* module emission liste emission en cours mock */
		"ctx/emetteur/emission-list-manager.xml", "test/ctx/emission-context-mock.xml",

		/* le module à tester */
		"test/ctx/test-liste-emission-en-cours-v4.xml",
		/* liste en attente en mock afin de ne pas appeler EtiquettePurger */
		"test/ctx/test-liste-emission-en-attente-mock.xml" });


		// Recreates an empty runtime directory before the services start, so persisted state from
		// a previous test cannot reappear in the lists.
		FileUtil.deleteAll("runtime");
		FileUtil.mkdirsOrDeleteIfFile("runtime");

		// mgr
		listeMgr = ServiceLocator.gimeSendingEmissionListGroupMgr();
		this.emissonPersistenceMgr = ServiceLocator.gimeEmissonPersistenceMgr();
		// Persistence is started before the list manager, which is started only after the
		// transaction is joined.
		emissonPersistenceMgr.demarrerService(false);

		// la transaction est dans le mock et doit être charger à la main
		transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();
		// Must happen before listeMgr.startService(). tearDown leaves the transaction only after
		// stopService().
		transactionMgr.joindreTransactionCourante();

		// déclaration des services
		listeMgr.startService();

		/* emission pour la liste en cours */
		emissionPrio0a = helperTestListEmission.getEmissionPrio0a(

				EnumFamilleFirmwareEtiquette.V4);
		emissionPrio0b = helperTestListEmission.getEmissionPrio0b(

				EnumFamilleFirmwareEtiquette.V4);
		emissionPrio0c = helperTestListEmission.getEmissionPrio0c(

				EnumFamilleFirmwareEtiquette.V4);
		helperTestListEmission.getEmissionPrio0d(

				EnumFamilleFirmwareEtiquette.V4);
		emissionPrio1b = helperTestListEmission.getEmissionPrio1b(

				EnumFamilleFirmwareEtiquette.V4);
		emission1a = helperTestListEmission.getEmission1a(

				EnumFamilleFirmwareEtiquette.V4);

		final Message message5 = new Message(familleFirmwareEtiquette, "123".getBytes(), 0, 0, 0, 0, true);
		final Message message6 = new Message(familleFirmwareEtiquette, "124".getBytes(), 0, 0, 0, 0, true);

		// Expected values only: they are compared by content through messageValeurEquals, never by
		// identity.
		message1 = new MessagePourEmetteur(helperTestListEmission.getMessage1(familleFirmwareEtiquette));
		message2 = new MessagePourEmetteur(helperTestListEmission.getMessage2(familleFirmwareEtiquette));
		message3 = new MessagePourEmetteur(helperTestListEmission.getMessage3(familleFirmwareEtiquette));
		message4 = new MessagePourEmetteur(helperTestListEmission.getMessage4(familleFirmwareEtiquette));
		messageCol = new MessagePourEmetteur(helperTestListEmission.getMessageCol(familleFirmwareEtiquette));

		// bus event
		busEvent = ServiceLocator.gimeBusEventMgr();
		// The listener is attached after the services have started.
		busEvent.addListener(busEventListener);

	}

	@Override
	protected void tearDown() throws Exception
	{
		// Stops in reverse order of setUp: manager, then transaction, then persistence.
		listeMgr.stopService();
		try
		{
			transactionMgr.quitterTransactionCourante();
			emissonPersistenceMgr.arreterService();
		}
		catch (EmissionException e)
		{
			// Logged and not rethrown, so a cleanup failure does not hide the test result and
			// super.tearDown() still runs.
			logger.warn("error in teardown" + e.getMessage());
		}

		super.tearDown();
	}

	/**
	 * testObtenirListeVide
	 * 
	 * @throws EmissionException
	 */
	public void testObtenirListeVide() throws EmissionException
	{
		// A supply must be open before gimeMessage. With nothing added, it returns null.
		listeMgr.startMessageLotSupply();
		final MessagePourEmetteurWithIdentiteEtiquette message = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		assertNull("ne doit pas renvoyer de message", message);
	}

	/**
	 * +ajout dans l'ordre des priorités +envoie du message envoyer +fin et intitialisation de la fourniture +obtenir du message restant
	 * (6) Règle: "Le message n'est supprimé de la liste qu'après que le message dépilé ait été envoyé par un mouchard".
	 * 
	 * @throws EmissionException
	 * 
	 */
	public void testAjouterObtenir1() throws EmissionException
	{
		listeMgr.startMessageLotSupply();

		// + ajout 0A:
		// emissionPrio0a : message1 (l'emission directe est un peu spéciale puisque généralement on ne l'inclut pas dans un lot
		// d'emission)
		logger.info("ajout emission:\n" + emissionPrio0a);
		// Emission 0a is expected to produce exactly message1 without closing the lot.
		final MessagePourEmetteur localMessage1 = listeMgr.addSendingEmission(emissionPrio0a);// ajout
		logger.info(MESSAGE_1ER_AJOUT + localMessage1);
		assertTrue(MESSAGE_1_EMISSION_0A_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage1));
		assertFalse(MESSAGE_1_EMISSION_0A_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// + ajout 0B:
		// emissionPrio0b : message1
		// Le message 1 totalement rempli n'est pas sorti est il est fusion avec le message ajouter
		final MessagePourEmetteur localMessage2 = listeMgr.addSendingEmission(emissionPrio0b);
		// + prévenir que message ajouté à la pile d'envoi
		// + ajouter le message à la pile
		listeMgr.notifyIsSendingOut(localMessage1);
		logger.info(MESSAGE_2IEME_AJOUT + localMessage2);
		// 0b was added before localMessage1 was reported as sending out, so it is expected to land
		// in the same message1 content.
		assertTrue(MESSAGE_1_EMISSION_0B_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage2));
		assertFalse(MESSAGE_1_EMISSION_0B_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// prévenir que message ajouté à la pile d'envoi
		listeMgr.notifyIsSendingOut(localMessage2);

		// localMessage2 est à envoyer
		// message 2 etant la suite du message 1 comme les 2 sont plein pas besoin d'inclure message 2

		final MessagePourEmetteurWithIdentiteEtiquette localMessage3 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		logger.info(MESSAGE_1ER_OBTENIR + localMessage3);

		logger.info(MESSAGE_2IEME_OBTENIR + localMessage3);

		// Both messages are already on the send stack, so the supply is empty. That is the end of
		// the list, not a lot break.
		assertNull(PLUS_DE_MESSAGE, localMessage3);
		assertFalse(DOIT_ÊTRE_FIN_DE_LISTE_MGR_DONC_PAS_DE_RUPTURE_DE_LOT, listeMgr.isLotBreak(familleFirmwareEtiquette));

		// The supply is ended before the messages are reported sent. Rule (6) removes a message
		// from the list only once it has been sent.
		listeMgr.endMessageLotSupply();
		// le message 1 et 2b sont envoyé
		notifierMessageEnvoye(localMessage1);

		notifierMessageEnvoye(localMessage2);

		// After the sends are reported, a new supply must still return the rest of 0b, expected as
		// message2.
		listeMgr.startMessageLotSupply();

		final MessagePourEmetteurWithIdentiteEtiquette localMessage5 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		logger.info("message 3ieme obtenir:\n" + localMessage5);
		assertTrue("message 2 emission 0b attendu", helperTestListEmission.messageValeurEquals(message2,
				localMessage5.getMessagePourEmetteur()));
		assertFalse("message 2 emission 0b ne doit pas cloturer", listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// Marked as sending out so the next gimeMessage in this supply does not return it again.
		listeMgr.notifyIsSendingOut(localMessage5.getMessagePourEmetteur());

		final MessagePourEmetteurWithIdentiteEtiquette localMessage6 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);

		assertNull(PLUS_DE_MESSAGE, localMessage6);
		assertFalse(DOIT_ÊTRE_FIN_DE_LISTE_MGR_DONC_PAS_DE_RUPTURE_DE_LOT, listeMgr.isLotBreak(familleFirmwareEtiquette));

		listeMgr.endMessageLotSupply();
		// Once message2 is reported sent, nothing remains and the next supply returns null.
		notifierMessageEnvoye(localMessage5.getMessagePourEmetteur());

		listeMgr.startMessageLotSupply();
		// a empêcher l'ajout massif
		final MessagePourEmetteurWithIdentiteEtiquette localMessage8 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);

		assertNull(PLUS_DE_MESSAGE, localMessage8);
		assertFalse(DOIT_ÊTRE_FIN_DE_LISTE_MGR_DONC_PAS_DE_RUPTURE_DE_LOT, listeMgr.isLotBreak(familleFirmwareEtiquette));

	}

	/**
	 * +ajout dans l'ordre des priorités +envoie du message envoyer +fin et intitialisation de la fourniture +obtenir du message restant
	 * (6) Règle: "Le message n'est supprimé de la liste qu'après que le message dépilé ait été envoyé par un mouchard".
	 * 
	 * @throws EmissionException
	 * 
	 */
	public void testMessageCollectif() throws EmissionException
	{

		listeMgr.startMessageLotSupply();

		// + ajout 0A:
		// emissionPrio0a : message1
		final MessagePourEmetteur localMessage1 = listeMgr.addSendingEmission(emissionPrio0a);
		logger.info(MESSAGE_1ER_AJOUT + localMessage1);
		assertTrue(MESSAGE_1_EMISSION_0A_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage1));
		assertFalse(MESSAGE_1_EMISSION_0A_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// + ajout 1A: message collectif
		// emission 1a : messageCol
		final MessagePourEmetteur localMessage2 = listeMgr.addSendingEmission(emission1a);
		// prevenir message2 à envoyer
		// ajout message2
		listeMgr.notifyIsSendingOut(localMessage1);

		logger.info(MESSAGE_2IEME_AJOUT + localMessage2);
		assertTrue("message col emission 1a attendu", helperTestListEmission.messageValeurEquals(messageCol, localMessage2));
		assertFalse("message collectif ne doit pas cloturer le lot", listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		listeMgr.notifyIsSendingOut(localMessage2);

		// essai aucun message car en tête de la liste d'envoi
		// liste: message2 : message1
		// il ne reste plus rien à envoyer
		final MessagePourEmetteurWithIdentiteEtiquette localMessage3 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		// message1 and the collective message are both on the send stack, so nothing is left to
		// supply.
		assertNull(PLUS_DE_MESSAGE, localMessage3);
		assertFalse("ne doit pas être rupture de lot ", listeMgr.isLotBreak(familleFirmwareEtiquette));

		listeMgr.endMessageLotSupply();

		notifierMessageEnvoye(localMessage2);

	}

	/**
	 * +ajout dans l'ordre des priorités +envoie du message envoyer +fin et intitialisation de la fourniture +declaration des messages
	 * rester dans la liste +fin et intitialisation de la fourniture +obtenir message non envoyé
	 * 
	 * 
	 * @throws EmissionException
	 */
	public void testRuptureAEnvoi1() throws EmissionException
	{
		listeMgr.startMessageLotSupply();

		// + ajout 0A:
		// emissionPrio0a : message1
		final MessagePourEmetteur localMessage1 = listeMgr.addSendingEmission(emissionPrio0a);
		logger.info(MESSAGE_1ER_AJOUT + localMessage1);
		assertTrue(MESSAGE_1_EMISSION_0A_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage1));
		assertFalse(MESSAGE_1_EMISSION_0A_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// + ajout 0B:
		// emissionPrio0b : message1
		final MessagePourEmetteur localMessage2 = listeMgr.addSendingEmission(emissionPrio0b);
		// prévenir de l'envoi
		listeMgr.notifyIsSendingOut(localMessage1);

		// ajout message2EnCour
		logger.info("message 2iem ajout:\n" + localMessage2);
		assertTrue(MESSAGE_1_EMISSION_0B_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage2));
		assertFalse(MESSAGE_1_EMISSION_0B_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// localMessage2 was never reported as sending out. Putting it back makes it available
		// again in the same supply.
		listeMgr.putBackMessage(localMessage2);

		final MessagePourEmetteurWithIdentiteEtiquette localMessage3 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		logger.info(MESSAGE_1ER_OBTENIR + localMessage3);
		// The message put back is the one returned, with the 0a and 0b content still merged as
		// message1.
		assertTrue(MESSAGE_1_EMISSION_0B_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage3
				.getMessagePourEmetteur()));
		assertFalse(MESSAGE_1_EMISSION_0B_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// plus de message
		final MessagePourEmetteurWithIdentiteEtiquette localMessage4 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		logger.info(MESSAGE_2IEME_OBTENIR + localMessage4);
		// Only one message existed, and it is now taken again, so the list is empty.
		assertNull(PLUS_DE_MESSAGE, localMessage4);

		assertFalse(DOIT_ÊTRE_FIN_DE_LISTE_MGR_DONC_PAS_DE_RUPTURE_DE_LOT, listeMgr.isLotBreak(familleFirmwareEtiquette));
	}

	/**
	 * +ajout dans l'ordre des priorités +envoie du message envoyer +fin et intitialisation de la fourniture +obtenir du message restant
	 * 
	 * @throws EmissionException
	 */
	public void testRuptureAEnvoi2() throws EmissionException
	{
		listeMgr.startMessageLotSupply();

		// + ajout 0A:
		// emissionPrio0a : message1
		final MessagePourEmetteur localMessage1 = listeMgr.addSendingEmission(emissionPrio0a);
		logger.info(MESSAGE_1ER_AJOUT + localMessage1);
		assertTrue(MESSAGE_1_EMISSION_0A_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage1));
		assertFalse(MESSAGE_1_EMISSION_0A_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// + ajout 0B:
		// emissionPrio0b : message1
		final MessagePourEmetteur localMessage2 = listeMgr.addSendingEmission(emissionPrio0b);
		// message2 sur stack d'envoi
		listeMgr.notifyIsSendingOut(localMessage1);

		// ajout message2
		logger.info(MESSAGE_2IEME_AJOUT + localMessage2);
		assertTrue(MESSAGE_1_EMISSION_0B_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage2));
		assertFalse(MESSAGE_1_EMISSION_0B_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));

		// Put back, then the supply is closed. The message must survive into the next supply.
		listeMgr.putBackMessage(localMessage2);

		listeMgr.endMessageLotSupply();

		// Only message1 is reported sent. The message put back must stay in the list.
		notifierMessageEnvoye(localMessage1);

		listeMgr.startMessageLotSupply();

		final MessagePourEmetteurWithIdentiteEtiquette localMessage3 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		logger.info(MESSAGE_1ER_OBTENIR + localMessage3);
		assertTrue(MESSAGE_1_EMISSION_0B_ATTENDU, helperTestListEmission.messageValeurEquals(message1, localMessage3
				.getMessagePourEmetteur()));
		assertFalse(MESSAGE_1_EMISSION_0B_NE_DOIT_PAS_CLOTURER, listeMgr.doesLastMessageCloseLot(familleFirmwareEtiquette));
		// Checks the very instance put back by equals, not just equal content.
		assertEquals("doit retrouver le message qui a été remis dans la liste", localMessage3.getMessagePourEmetteur(),
				localMessage2);

		final MessagePourEmetteurWithIdentiteEtiquette localMessage4 = listeMgr.gimeMessage(
				
				familleFirmwareEtiquette,

				true);
		logger.info(MESSAGE_2IEME_OBTENIR + localMessage4);
		assertNull(PLUS_DE_MESSAGE, localMessage4);

		assertFalse(DOIT_ÊTRE_FIN_DE_LISTE_MGR_DONC_PAS_DE_RUPTURE_DE_LOT, listeMgr.isLotBreak(familleFirmwareEtiquette));

	}


	

	/**
	 * notifierMessageEnvoye
	 * 
	 * @param message
	 * @throws EmissionException
	 */
	protected void notifierMessageEnvoye(MessagePourEmetteur message) throws EmissionException
	{
		// Protected: every test reports sent messages through this single method, which a subclass
		// can override.
		listeMgr.notifyMessageSent(message);
	}

	/**
	 * testAjoutMessageUrgent
	 * 
	 * @throws InterruptedException
	 * @throws EmissionException
	 */
	public void testAjoutMessageUrgentEtArretAvantEnvoie() throws InterruptedException, EmissionException
	{
		// The list must start with no urgent message, so the final check proves the additions
		// below.
		assertFalse(listeMgr.hasUrgentMessage());
		// Two urgent messages with different content, the first with the last flag true and the
		// second false.
		listeMgr
				.addUrgentMessage(new MessagePourEmetteur(new Message(familleFirmwareEtiquette, getName().getBytes(), 0, 0, 0, 0,
						true)));
		listeMgr.addUrgentMessage(new MessagePourEmetteur(new Message(familleFirmwareEtiquette, ("a" + getName()).getBytes(), 0, 0,
				0, 0, false)));

		// Stopped and restarted with no send in between. The urgent messages must still be there
		// after the restart.
		listeMgr.stopService();
		// tester l'ajout avant plus de démarrage de service
		listeMgr.startService();
		assertTrue(listeMgr.hasUrgentMessage());
	}

}
