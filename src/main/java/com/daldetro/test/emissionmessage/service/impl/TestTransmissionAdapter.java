/*
 * Integration tests for TransmissionAdapter, obtained from ServiceLocator after setUp has
 * registered a set of XML contexts. Two of the tests plug in the mock transmission system manager
 * from the context. They open emission, attach a listener, then run debutDeLot,
 * ajoutMessageAEnvoyer and finDeLot, and close emission at the end. One of them only logs the
 * batches collected by the mock; the other checks which messages the listener was told were
 * executed. A third test calls computeDataForSending directly on a hand-built mock manager and
 * checks the exact bytes produced, in slow and normal mode.
 */
package com.daldetro.test.emissionmessage.service.impl;

import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emissionmessage.service.ITransmissionAdapter;
import com.daldetro.emissionmessage.service.ITransmissionAdapterListener;
import com.daldetro.emissionmessage.service.impl.TransmissionAdapter;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.test.emissionfacade.service.impl.TransmissionSystemMgrMock;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class TestTransmissionAdapter extends TestCase {

	private static final Logger LOGGER = Logger.getLogger(TestTransmissionAdapter.class);

	/**
	 * Runs before each test, so the same list of context files is passed to ServiceLocator before
	 * each test runs.
	 */
	@Override
	protected void setUp() {
		// Chargement des configurations généraliste
		ServiceLocator.addXMLApplicationContext(new String[] {
				"/test/ctx/test-emetteur-placeholder.xml",
				"/test/ctx/test-extern-mock-services.xml",
				"/test/ctx/etiquette-mgr-context.xml",
				"/test/ctx/test-transmission-system-mock.xml",
				"test/core/test-etiquette-manager-mock.xml",
				"/ctx/emetteur/emission-context.xml",
				"/ctx/emetteur/emission-list-manager.xml",
				"/ctx/emetteur/emission-persistance-dao-context.xml",
				"/ctx/emetteur/emission-persistence-std-context.xml",
				"/ctx/emetteur/eslmodel/eslModel.xml",
				"/ctx/commun/application-context-commun.xml",
				"/ctx/shelf_label/application-context-g4_shelf_label-manager.xml",
				"/ctx/symbologymanager/application-context-symbology-manager.xml",
				"/ctx/glyphmanager/application-context-glyphmanager.xml",
				"/ctx/glyphmanager/ehcache.xml"
		});
	}

	/**
	 * Sends seven messages, built from two distinct payloads, in one QPSK_FSK_36K batch. It has no
	 * assertions: it only logs the batches the mock emitter collected, then closes emission.
	 */
	public void testSendData() throws TransmissionSystemException, ConnexionException {

		// On recupère le mockeur du gestionnaire du systeme de transmission
		TransmissionSystemMockMgr transmissionSystemMgr = ServiceLocator.gimeTransmissionSystemMockMgr(EnumFamilleFirmwareEtiquette.V4);
		// on recupere l'objet en test
		ITransmissionAdapter transmissionAdapter = ServiceLocator.gimeTransmissionAdapter();
		// On indique l'objet mockant le systeme de transmission
		((TransmissionAdapter) transmissionAdapter).setTransmissionSystemMgr(transmissionSystemMgr);

		// The mock emitter accepts up to 300 messages per batch, which is far more than the seven
		// sent here.
		transmissionSystemMgr.getEmetteurMockMgr().setNombreDeMessageMaxParLot(300);
		transmissionSystemMgr.getEmetteurMockMgr().setMonoBoucle(false);
		// Opens emission on the mock manager. It is paired with terminerUtilisationPourEmission at
		// the end of the test.
		transmissionSystemMgr.debuterUtilisationPourEmission(true);

		// On peut tester la signalisation
		ITransmissionAdapterListener listener = new TransmissionAdapterListenerMock();
		// The listener is attached before the batch opens, so any callback raised during the batch
		// reaches it.
		transmissionAdapter.setListener(listener);

		// on créé les données factices a émettre
		Message message = new Message(EnumFamilleFirmwareEtiquette.V4, "3000000000007:AAAAAAAAAAAAAAAAAAB".getBytes(), "3000000000007:AAAAAAAAAAAAAAAAAAB".length(), 80, 80, 400, false);
		Message message2 = new Message(EnumFamilleFirmwareEtiquette.V4, "2000000000008:AAAAAAAAAAAAAAAAAAB".getBytes(), "2000000000008:AAAAAAAAAAAAAAAAAAB".length(), 80, 80, 400, false);
		MessagePourEmetteur messagePourEmetteur = new MessagePourEmetteur(message);
		MessagePourEmetteur messagePourEmetteur2 = new MessagePourEmetteur(message2);
		// The batch must be opened before messages are added and closed with finDeLot afterwards.
		transmissionAdapter.debutDeLot(EnumTransmissionType.QPSK_FSK_36K, "123",null);

		// on ajoute des messages a émettre
		transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);
		transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur2);
		// The same MessagePourEmetteur instances are added several times, so the batch contains
		// repeats of identical objects.
		transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);
		transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur2);
		transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);
		transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);
		transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);

		transmissionAdapter.finDeLot();

		// le mock va émettre les données
		//TODO: voir si c'est valable avec un simulateur correcte
		List<List<byte[]>> messageList = transmissionSystemMgr.getEmetteurMockMgr().getAndRemoveListDeLotDeMessage();
		for (List<byte[]> messageByte : messageList) {
			for (byte[] individualMessageByte : messageByte) {
				LOGGER.info("message="+new String(individualMessageByte));
			}
		}
		transmissionSystemMgr.terminerUtilisationPourEmission();

	}

	/**
	 * Checks the byte form of a message. The colon is dropped and "?" is put in front. A "T" is
	 * appended only when more than two characters follow the colon. For example, "ABCDEF:45" gives
	 * "?ABCDEF45", while "ABCDEF:452" gives "?ABCDEF452T".
	 */
	public void testComputeDataForSending(){
		TransmissionAdapter transmissionAdapter = (TransmissionAdapter) ServiceLocator.gimeTransmissionAdapter();
		// This uses a locally built mock manager instead of the one from the context. It is only
		// used for its slow-mode switch.
		TransmissionSystemMgrMock transmissionSystemMgr = new TransmissionSystemMgrMock(null);
		transmissionAdapter.setTransmissionSystemMgr(transmissionSystemMgr);

		transmissionSystemMgr.setSlowMode(true);
		MessagePourEmetteur messageEmetteur = new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.V4, "ABCDEF:45".getBytes(), 0, 0, 0,  false, false);
		assertEquals("?ABCDEF45", new String(transmissionAdapter.computeDataForSending(messageEmetteur)));
		MessagePourEmetteur messageEmetteur2 = new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.V4, "ABCDEF:452".getBytes(), 0, 0, 0,  false, false);
		assertEquals("?ABCDEF452T", new String(transmissionAdapter.computeDataForSending(messageEmetteur2)));
		MessagePourEmetteur messageEmetteur3 = new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.V4, "ABCDEF:4523".getBytes(), 0, 0, 0,  false, false);
		assertEquals("?ABCDEF4523T", new String(transmissionAdapter.computeDataForSending(messageEmetteur3)));
		MessagePourEmetteur messageEmetteur4 = new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.V4, "ABCDEF:45236".getBytes(), 0, 0, 0,  false, false);
		assertEquals("?ABCDEF45236T", new String(transmissionAdapter.computeDataForSending(messageEmetteur4)));

		// Le résultat ne dépend pas du mode lent
		transmissionSystemMgr.setSlowMode(false);
		assertEquals("?ABCDEF45", new String(transmissionAdapter.computeDataForSending(messageEmetteur)));
		assertEquals("?ABCDEF452T", new String(transmissionAdapter.computeDataForSending(messageEmetteur2)));
		assertEquals("?ABCDEF4523T", new String(transmissionAdapter.computeDataForSending(messageEmetteur3)));
		assertEquals("?ABCDEF45236T", new String(transmissionAdapter.computeDataForSending(messageEmetteur4)));
	}

	/**
	 * Adds the same message twice, and both adds must return true. After finDeLot, the listener
	 * must have received three execution callbacks: the message, then a separate fixed payload,
	 * then the message again.
	 */
	public void testAjoutMessageAEnvoyer() throws TransmissionSystemException, ConnexionException {

		// On recupère le mockeur du gestionnaire du systeme de transmission
		TransmissionSystemMockMgr transmissionSystemMgr = ServiceLocator.gimeTransmissionSystemMockMgr(EnumFamilleFirmwareEtiquette.V4);
		// on recupere l'objet en test
		ITransmissionAdapter transmissionAdapter = ServiceLocator.gimeTransmissionAdapter();
		// On indique l'objet mockant le systeme de transmission
		((TransmissionAdapter) transmissionAdapter).setTransmissionSystemMgr(transmissionSystemMgr);

		transmissionSystemMgr.getEmetteurMockMgr().setNombreDeMessageMaxParLot(300);
		transmissionSystemMgr.getEmetteurMockMgr().setMonoBoucle(false);
		transmissionSystemMgr.debuterUtilisationPourEmission(true);

		// On peut tester la signalisation
		TransmissionAdapterListenerMock listener = new TransmissionAdapterListenerMock();
		transmissionAdapter.setListener(listener);

		// on créé les données factices a émettre
		Message message = new Message(EnumFamilleFirmwareEtiquette.V4, "3000000000007:AAAAAAAAAAAAAAAAAAB".getBytes(), "3000000000007:AAAAAAAAAAAAAAAAAAB".length(), 80, 80, 400, false);

		transmissionAdapter.debutDeLot(EnumTransmissionType.QPSK_FSK_36K, "123",null);

		// on ajoute des messages a émettre
		MessagePourEmetteur messagePourEmetteur = new MessagePourEmetteur(message);
		// The value returned by ajoutMessageAEnvoyer is checked on each add.
		boolean ajoutMessage = transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);
		assertEquals(true, ajoutMessage);

		boolean ajoutMessage2 = transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);
		assertEquals(true, ajoutMessage2);
		transmissionAdapter.finDeLot();

		List<MessagePourEmetteur> messageExecutedList = listener.getMessageExecutedList();
		assertEquals(3,messageExecutedList.size());
		// These assertEquals calls compare byte arrays through equals, which for arrays means
		// identity. They pass only if the listener receives the same array instance returned by
		// getValeur.
		assertEquals(messagePourEmetteur.getValeur(), messageExecutedList.get(0).getValeur());
		assertEquals(messagePourEmetteur.getValeur(), messageExecutedList.get(2).getValeur());
		// The middle entry is the only one compared by content, after decoding it as a String.
		assertEquals("PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP:",new String(messageExecutedList.get(1).getValeur()));
		transmissionSystemMgr.terminerUtilisationPourEmission();
	}
}
