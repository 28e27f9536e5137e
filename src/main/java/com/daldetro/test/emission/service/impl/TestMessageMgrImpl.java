/*
 * Tests a MessageMgrImpl that setUp wires by hand from services in a Spring XML context, by firing
 * label created, modified and deleted events on a shared bus and then checking the
 * awaiting-emission list. The class also registers itself on that bus, so perform receives batch,
 * send, no-message and error events. It records no-message identities in fields that
 * testPasDeMessage reads, and fails the running test on errors that are not connection errors.
 * Calls must come in order: setUp wires and registers, each test calls standby then start, and
 * tearDown forces standby and stop, clears the bus and stops the list services.
 */
package com.daldetro.test.emission.service.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventDebutDeLotEmission;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmetteurThrowable;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionEnvoyee;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionPasseEnEnvoie;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventFinDeLotEmission;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventPerformSansEmission;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteSupprime;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionMessageV2;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.impl.MessageMgrImpl;
import com.daldetro.emissionmessage.assistant.HelperEmission;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionmonitor.EmissionMonitor;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.test.emission.entite.HelperTestEmission;
import com.daldetro.test.emission.service.AwaitingEmissionListGroupMockMgr;
import com.daldetro.test.emission.service.HelperConfigurationPourTestEmissionV2;
import com.daldetro.test.generationmessage.v4.service.impl.CreateurMsgGrpMock;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class TestMessageMgrImpl extends AbstractEmetteurTestCase implements IBusEventListener {
	public TestMessageMgrImpl() {
		// Every emission helper call below passes the inherited familleFirmwareEtiquette, which
		// this constructor fixes to V2.
		super(EnumFamilleFirmwareEtiquette.V2);
	}

	private static final Logger LOGGER = Logger.getLogger(TestMessageMgrImpl.class);

	/**
	 * The bus is shared with messageMgr: setUp registers this test as a listener and injects the
	 * same instance, so events fired by the tests reach both.
	 */
	private transient MockSimpleBusEvent busEvent;
	/**
	 * Built with new in setUp rather than taken from the context, so each test gets a fresh
	 * manager whose collaborators come from the context.
	 */
	private transient MessageMgrImpl messageMgr;

	private static final HelperTestEmission HELPER_TEST_EMISSION = HelperTestEmission.getInstance();
	private static final HelperEmission HELPER_EMISSION = HelperEmission.getInstance();
	/**
	 * Expected constraint on every emission checked by assertBonneEmission. It differs from the
	 * (null, 1) constraint that ajouterEmissionEnAttente puts on seeded emissions.
	 */
	private static final ContrainteEmission CONTRAINTE_EMISSION_DEFAULT = new ContrainteEmission(null, 0);
	private AwaitingEmissionListGroupMockMgr listeEmissionEnAttenteMockMgr;
	private SendingEmissionListGroupMgr listeEmissionEnCoursMockMgr;
	/**
	 * Written only by pasDeMessagePourLaDemande when an EventPerformSansEmission arrives.
	 * testPasDeMessage resets this and the next field to null before each event, so a null
	 * afterwards means the event carried no old identity.
	 */
	private IIdentiteEtiquetteTO identiteAncienneEtiquetteSansMessage;
	private IIdentiteEtiquetteTO identiteNouvelleEtiquetteSansMessage;
	private EmissionMessageMgrImpl emissionMessageMgr;
	private IEtiquetteConfigurationTO etiquetteConfigurationTO;

	/**
	 * The context files must be loaded before any ServiceLocator lookup below. The persistence
	 * service is restarted and the emission-message service stopped before messageMgr is wired to
	 * them. The manager is injected through setters and left unstarted, because each test starts
	 * it itself.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ServiceLocator.addXMLApplicationContext(new String[] { "test/core/test-etiquette-manager-mock.xml",
				"test/ctx/test-liste-emission-en-attente-mock.xml", "test/ctx/test-liste-emission-en-cours-mock.xml",
				"test/ctx/test-emission-persistance-mock.xml", "test/ctx/test-emission-persistance-dao-mock-context.xml",
				"test/ctx/emission-list-manager-mock.xml", "test/ctx/test-createur-message-mock.xml",
				"test/ctx/test-emission-message-mgr.xml", "test/ctx/test-message-mgr-context.xml", "test/ctx/test-transmission-system.xml",
				"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml", "test/ctx/test-extern-mock-services.xml" });

		etiquetteConfigurationTO = ServiceLocator.gimeEtiquetteConfigurationTO();

		// The FSK configuration is applied before the services are restarted and the lists
		// initialised below.
		HelperConfigurationPourTestEmissionV2.getINSTANCE().setConfigurationFSKPourTest();

		IEmissonPersistenceMgr emissionPersistenceMgr = ServiceLocator.gimeEmissonPersistenceMgr();
		emissionPersistenceMgr.arreterService();
		// Stopping and then starting the persistence service resets it between tests; true is
		// passed on through demarrerService.
		emissionPersistenceMgr.demarrerService(true);

		listeEmissionEnCoursMockMgr = ServiceLocator.gimeSendingEmissionListGroupMgr();
		listeEmissionEnAttenteMockMgr = ServiceLocator.gimeAwaitingEmissionListGroupMockMgr();
		// The awaiting list must be initialised with the label configuration before emissions are
		// added to it or read from it.
		listeEmissionEnAttenteMockMgr.initialize(etiquetteConfigurationTO);
		IConfigurationMgr configMgr = ServiceLocator.gimeConfigurationMgr();

		emissionMessageMgr = ServiceLocator.gimeEmissionMessageMgr();
		// Stopping the emission-message service here means messageMgr is handed a stopped service;
		// tests stop it again after their own start.
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		IEmissionTransactionMgr transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();

		messageMgr = new MessageMgrImpl();
		messageMgr.setEmissonPersistenceMgr(emissionPersistenceMgr);
		messageMgr.setTransactionMgr(transactionMgr);
		messageMgr.setListeEmissionEnAttenteMgr(listeEmissionEnAttenteMockMgr);
		messageMgr.setEmissionMessageMgr(emissionMessageMgr);
		messageMgr.setEtiquetteMgr(getEtiquetteMgr());
		ITransmissionSystemMgr transmissionSystemMgr = ServiceLocator.gimeTransmissionSystemMgr();
		messageMgr.setTransmissionSystemMgr(transmissionSystemMgr);
		EmissionMonitor emissionMonitor = (EmissionMonitor) ContextFactory.getInstance().getRessource("emissionMonitor");
		messageMgr.setEmissionMonitor(emissionMonitor);
		// Message creation goes through CreateurMsgGrpMock. The assertions below expect one
		// message text per emission, built from the label's first set value followed by its
		// identifier.
		messageMgr.setCreateurMsg(new CreateurMsgGrpMock());

		busEvent = ServiceLocator.gimeBusEventMgr();
		// Registering before setBusEvent means this test is already listening when messageMgr
		// begins publishing on the bus.
		busEvent.addListener(this);
		messageMgr.setBusEvent(busEvent);
		messageMgr.setConfigurationMgr(configMgr);

		TransactionKey.setKey(1L);

		// A non-zero total of awaiting plus sending emissions means earlier state survived the
		// resets above. It is only logged, so assertions on exact counts may still fail later.
		if (listeEmissionEnAttenteMockMgr.gimeNumberOfEmission() + listeEmissionEnCoursMockMgr.gimeNumberOfEmissionToSend() > 0) {
			LOGGER.warn("Deja des émissions en attente");
		}
		LOGGER.debug("end setup");
	}

	/**
	 * Forced standby and stop run first so the manager is no longer active when the bus is cleared
	 * and the list services stop. super.tearDown runs last, after all local resources are
	 * released.
	 */
	@Override
	protected void tearDown() throws Exception {
		messageMgr.forceStandby();
		messageMgr.forceStop();
		messageMgr.stopMessageEmission(EnumEmissionMessageStopCause.AUTO_STOP);
		busEvent.clear();
		identiteAncienneEtiquetteSansMessage = null;
		// Cleared so the next test cannot read identities recorded here.
		identiteNouvelleEtiquetteSansMessage = null;
		listeEmissionEnAttenteMockMgr.stopService();
		listeEmissionEnCoursMockMgr.stopService();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		super.tearDown();
	}

	/**
	 * Two emissions are put straight into the sending list before the manager starts. After
	 * standby and start, the test expects both to be found in the awaiting list, looked up by
	 * firmware family and id.
	 */
	public void testRepriseService() throws EmissionException {
		AbstractEmissionMessage emission0a = (AbstractEmissionMessage) HELPER_TEST_EMISSION.getEmissionPrio0a(familleFirmwareEtiquette);
		listeEmissionEnCoursMockMgr.addSendingEmission(emission0a);

		AbstractEmissionMessage emission0b = (AbstractEmissionMessage) HELPER_TEST_EMISSION.getEmissionPrio0b(familleFirmwareEtiquette);
		listeEmissionEnCoursMockMgr.addSendingEmission(emission0b);

		LOGGER.info("taille des emissions en cours:" + listeEmissionEnCoursMockMgr.gimeNumberOfEmissionToSend());
		LOGGER.info("taille des emissions en attente:" + listeEmissionEnAttenteMockMgr.gimeNumberOfEmission());
		standbyAndStartMessageMgr();
		LOGGER.info("taille des emissions en attente:" + listeEmissionEnAttenteMockMgr.gimeNumberOfEmission());
		LOGGER.info("taille des emissions en cours:" + listeEmissionEnCoursMockMgr.gimeNumberOfEmissionToSend());
		assertTrue("doit avoir emission 0b",
				listeEmissionEnAttenteMockMgr.gimeEmission(emission0b.gimeFamilleFirmwareEtiquette(), emission0b.gimeId()) != null);
		assertTrue("doit avoir emission 0a",
				listeEmissionEnAttenteMockMgr.gimeEmission(emission0a.gimeFamilleFirmwareEtiquette(), emission0a.gimeId()) != null);
	}

	/**
	 * Starts the manager and lot supply, adds three emissions to the sending list and checks the
	 * count is exactly 3. It then stops through standby then stop, and passes as long as that
	 * shutdown throws nothing.
	 */
	public void testArretService() throws Exception {
		LOGGER.debug("testArretService: demarrer le service");
		standbyAndStartMessageMgr();
		listeEmissionEnCoursMockMgr.startMessageLotSupply();

		AbstractEmissionMessage emissionPrio0a = (AbstractEmissionMessage) HELPER_TEST_EMISSION.getEmissionPrio0a(familleFirmwareEtiquette);
		listeEmissionEnCoursMockMgr.addSendingEmission(emissionPrio0a);

		AbstractEmissionMessage emissionPrio0b = (AbstractEmissionMessage) HELPER_TEST_EMISSION.getEmissionPrio0b(familleFirmwareEtiquette);
		listeEmissionEnCoursMockMgr.addSendingEmission(emissionPrio0b);

		AbstractEmissionMessage emissionPrio0c = (AbstractEmissionMessage) HELPER_TEST_EMISSION.getEmissionPrio0c(familleFirmwareEtiquette);
		listeEmissionEnCoursMockMgr.addSendingEmission(emissionPrio0c);

		LOGGER.debug("arreter le service");
		assertEquals(3, listeEmissionEnCoursMockMgr.gimeNumberOfEmissionToSend());
		messageMgr.standby();
		messageMgr.stop();
		LOGGER.debug("service arreté");
	}

	/**
	 * With nothing awaiting, a modification from value 0 to value 1 should leave a single emission
	 * whose initial state is label 0 and whose final state is label 1.
	 */
	public void testModifierPasDejaEnAttente() throws Exception {
		LOGGER.debug("testModifierPasDejaEnAttente: demarrer le service");
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette ancienneEtiquette = createEtiquette(0);
		Etiquette nouvelleEtiquette = createEtiquette(1);
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		assertBonneEmission(ancienneEtiquette, nouvelleEtiquette);
	}

	/**
	 * Chained case: an emission 0 to 1 is already waiting, and the event modifies 1 to 2. The
	 * event's old state equals the waiting final state, so the expected result is one emission
	 * from 0 to 2, keeping the waiting reference.
	 */
	public void testModifierUneEnAttentePasDeRupture() throws Exception {
		LOGGER.debug("testModifierUneEnAttentePasDeRupture: demarrer le service");
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		// The assertions read the awaiting list only after a 250 ms pause, and another 250 ms
		// follows the fired event.
		Thread.sleep(250);
		Etiquette enAttenteRef = createEtiquette(0);
		Etiquette enAttenteAObtenir = createEtiquette(1);
		ajouterEmissionEnAttente(enAttenteRef, enAttenteAObtenir);

		Etiquette ancienneEtiquette = createEtiquette(1);
		Etiquette nouvelleEtiquette = createEtiquette(2);
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		Thread.sleep(250);
		assertBonneEmission(enAttenteRef, nouvelleEtiquette);
		LOGGER.info("testModifierUneEnAttentePasDeRupture: fin");
	}

	/**
	 * Break case: an emission 0 to 1 is waiting, but the event modifies 2 to 3. The old state 2
	 * does not match the waiting final state 1, so the expected emission has no initial state and
	 * final state 3.
	 */
	public void testModifierUneEnAttenteAvecRupture() throws Exception, InterruptedException {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Thread.sleep(250);
		Etiquette enAttenteRef = createEtiquette(0);
		Etiquette enAttenteAObtenir = createEtiquette(1);
		ajouterEmissionEnAttente(enAttenteRef, enAttenteAObtenir);

		Etiquette ancienneEtiquette = createEtiquette(2);
		Etiquette nouvelleEtiquette = createEtiquette(3);
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		Thread.sleep(250);
		assertBonneEmission(null, nouvelleEtiquette);
		LOGGER.info("testModifierUneEnAttenteAvecRupture: fin");
	}

	/**
	 * An emission with no reference and final state 0 is waiting, and the event modifies 0 to 1.
	 * The expected single emission still has no initial state, now with final state 1.
	 */
	public void testModifierRefreshEnAttentePasDeRupture() throws Exception {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Thread.sleep(250);
		Etiquette enAttenteAObtenir = createEtiquette(0);
		ajouterEmissionEnAttente(null, enAttenteAObtenir);
		Etiquette ancienneEtiquette = createEtiquette(0);
		Etiquette nouvelleEtiquette = createEtiquette(1);
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		Thread.sleep(250);
		assertBonneEmission(null, nouvelleEtiquette);
		LOGGER.info("testModifierRefreshEnAttentePasDeRupture: fin");
	}

	/**
	 * An emission with no reference and final state 0 is waiting, and the event modifies 1 to 2.
	 * The expected emission has no initial state and final state 2; unlike the other modification
	 * tests, there is no pause before asserting.
	 */
	public void testModifierRefreshEnAttenteRupture() throws Exception, InterruptedException {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Thread.sleep(250);
		Etiquette enAttenteAObtenir = createEtiquette(0);
		ajouterEmissionEnAttente(null, enAttenteAObtenir);
		Etiquette ancienneEtiquette = createEtiquette(1);
		Etiquette nouvelleEtiquette = createEtiquette(2);
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		assertBonneEmission(null, nouvelleEtiquette);
	}

	/**
	 * Creating a label with PRINT_AND_TRANSMIT when nothing is waiting should give one emission
	 * with no initial state and the created label as final state.
	 */
	public void testCreerEtiquettePasDejaEnAttente() throws Exception {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette etiquette = createEtiquette(0);
		busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.PRINT_AND_TRANSMIT, null));
		assertBonneEmission(null, etiquette);
	}

	/**
	 * A 0 to 1 emission is already waiting when label 2 is created with TRANSMIT. The check
	 * expects exactly one awaiting emission, with no initial state and final state 2.
	 */
	public void testCreerEtiquetteEnAttente1() throws Exception {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette enAttenteRef = createEtiquette(0);
		Etiquette enAttenteAObtenir = createEtiquette(1);
		ajouterEmissionEnAttente(enAttenteRef, enAttenteAObtenir);
		Etiquette etiquette = createEtiquette(2);
		busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.TRANSMIT, null));
		assertBonneEmission(null, etiquette);
	}

	/**
	 * standby must succeed before start is called. Each result's toString becomes the failure
	 * message, so a failed step reports its own cause.
	 */
	private void standbyAndStartMessageMgr() {
		ModuleActionResult resultStandby = messageMgr.standby();
		assertTrue(resultStandby.toString(), resultStandby.isSuccess());
		ModuleActionResult resultStart = messageMgr.start();
		assertTrue(resultStart.toString(), resultStart.isSuccess());
	}

	/**
	 * Same as testCreerEtiquetteEnAttente1, but the seeded emission has no reference label.
	 */
	public void testCreerEtiquetteEnAttente2() throws Exception {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette enAttenteAObtenir = createEtiquette(1);
		ajouterEmissionEnAttente(null, enAttenteAObtenir);
		Etiquette etiquette = createEtiquette(2);
		busEvent.fire(new EventEtiquetteCree(this, etiquette, EnumShelfLabelAction.TRANSMIT, null));
		assertBonneEmission(null, etiquette);
	}

	/**
	 * Deleting label 0 with nothing waiting is expected to leave one emission with no initial
	 * state whose final state is the deleted label.
	 */
	public void testSupprimerEtiquettePasEnAttente() throws Exception {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette etiquette = createEtiquette(0);
		busEvent.fire(new EventEtiquetteSupprime(this, etiquette));
		assertBonneEmission(null, etiquette);
	}

	/**
	 * Deleting label 2 while an emission with no reference and final state 1 is waiting should
	 * leave exactly one emission, with no initial state and final state 2.
	 */
	public void testSupprimerEtiquetteEnAttente() throws Exception {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette enAttenteAObtenir = createEtiquette(1);
		ajouterEmissionEnAttente(null, enAttenteAObtenir);
		Etiquette etiquette = createEtiquette(2);
		busEvent.fire(new EventEtiquetteSupprime(this, etiquette));
		assertBonneEmission(null, etiquette);
	}

	/**
	 * A modification from 1 to 2 followed by its reverse from 2 to 1 is expected to cancel out.
	 * After the second event, no awaiting emission may be found for label 1.
	 */
	public void testAnnulationEmission() throws Exception {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette etiquette1 = createEtiquette(1);
		Etiquette etiquette2 = createEtiquette(2);
		busEvent.fire(new EventEtiquetteModifie(this, etiquette2, etiquette1));
		assertBonneEmission(etiquette1, etiquette2);
		busEvent.fire(new EventEtiquetteModifie(this, etiquette1, etiquette2));
		AbstractEmission emission = listeEmissionEnAttenteMockMgr.gimeEmission(etiquette1);
		assertNull("doit plus avoir emission sur l'étiquette", emission);
	}

	/**
	 * Value -1 gives the modification's new label. Identities are built through HelperEmission
	 * with the same configuration the manager uses, so assertEquals can compare them with those
	 * recorded from EventPerformSansEmission. Modification must report both identities; creation
	 * and deletion report only the new one, with the old left null.
	 */
	public void testPasDeMessage() throws EmissionException {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		identiteAncienneEtiquetteSansMessage = null;
		identiteNouvelleEtiquetteSansMessage = null;
		Etiquette ancienneEtiquette = createEtiquette(0);
		// ancienne etiquette sans message
		String idtype = ancienneEtiquette.getFonctionnementEtiquette().getIdentifiantTypeEtiquette();
		// Computed before the event so the expected value does not depend on what the manager does
		// with the label.
		IIdentiteEtiquetteTO idAncienneEtiquette = HELPER_EMISSION.identiteEtiquetteTO(ancienneEtiquette.getIdentiteEtiquette(), idtype, etiquetteConfigurationTO);
		Etiquette nouvelleEtiquette = createEtiquette(-1);
		idtype = nouvelleEtiquette.getFonctionnementEtiquette().getIdentifiantTypeEtiquette();
		IIdentiteEtiquetteTO idNouvelleEtiquette = HELPER_EMISSION.identiteEtiquetteTO(nouvelleEtiquette.getIdentiteEtiquette(), idtype, etiquetteConfigurationTO);
		// nouvelle etiquette sans message

		// modification d'étiquette
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		// Besides the no-message event, nothing may be queued: the awaiting list must stay empty
		// after each of the three events.
		assertTrue("liste emisision en attente doit être vide", listeEmissionEnAttenteMockMgr.gimeNumberOfEmission() == 0);
		assertEquals("ancienne doit être sans message", idAncienneEtiquette, identiteAncienneEtiquetteSansMessage);
		assertEquals("nouvelle doit être sans message", idNouvelleEtiquette, identiteNouvelleEtiquetteSansMessage);
		identiteAncienneEtiquetteSansMessage = null;
		identiteNouvelleEtiquetteSansMessage = null;
		// création d'étiquette
		busEvent.fire(new EventEtiquetteCree(this, nouvelleEtiquette, EnumShelfLabelAction.TRANSMIT, null));
		assertTrue("liste emisision en attente doit être vide", listeEmissionEnAttenteMockMgr.gimeNumberOfEmission() == 0);
		// Null here holds only because both fields were reset just above; without the reset, the
		// modification's old identity would still be present.
		assertNull("ancienne doit être non définit", identiteAncienneEtiquetteSansMessage);
		assertEquals("nouvelle doit être sans message", idNouvelleEtiquette, identiteNouvelleEtiquetteSansMessage);

		identiteAncienneEtiquetteSansMessage = null;
		identiteNouvelleEtiquetteSansMessage = null;
		// suppression d'étiquette
		busEvent.fire(new EventEtiquetteSupprime(this, nouvelleEtiquette));
		assertTrue("liste emisision en attente doit être vide", listeEmissionEnAttenteMockMgr.gimeNumberOfEmission() == 0);
		assertNull("ancienne doit être non définit", identiteAncienneEtiquetteSansMessage);
		assertEquals("nouvelle doit être sans message", idNouvelleEtiquette, identiteNouvelleEtiquetteSansMessage);

	}

	/**
	 * Firing the same 0 to 1 modification twice must still leave an emission for label 1, with
	 * final state 1 and initial state 0. The initial state is not replaced by the first event's
	 * result.
	 */
	public void testDeuxEmissionsIdentique() throws EmissionException, EtiquetteException {
		standbyAndStartMessageMgr();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
		Etiquette ancienneEtiquette = createEtiquette(0);
		Etiquette nouvelleEtiquette = createEtiquette(1);
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));
		AbstractEmission emission = listeEmissionEnAttenteMockMgr.gimeEmission(nouvelleEtiquette);
		assertNotNull("doit avoir emission sur l'étiquette", emission);
		assertEquals("pas bonne etiquette à obtenir", new ShelfLabelForJoafip(nouvelleEtiquette), emission.getEtiquetteFinalState());
		assertEquals("pas bonne etiquette ref", new ShelfLabelForJoafip(ancienneEtiquette), emission.getEtiquetteInitialState());
	}

	/**
	 * Seeds the awaiting list directly, bypassing messageMgr. etiquetteRef may be null for an
	 * emission with no initial state. The constraint (null, 1) differs from
	 * CONTRAINTE_EMISSION_DEFAULT, which the assertions expect on the emission they later find.
	 * addOrReplaceEmission may overwrite an existing entry.
	 */
	private void ajouterEmissionEnAttente(Etiquette etiquetteRef, Etiquette etiquetteAObtenir) throws EmissionException {
		AbstractEmissionMessage emission = new EmissionMessageV2("V3STDb");
		ContrainteEmission contrainte = new ContrainteEmission(null, 1);
		emission.creer(etiquetteRef, etiquetteAObtenir, contrainte);
		listeEmissionEnAttenteMockMgr.addOrReplaceEmission(emission);
	}

	/**
	 * Every call passes the same two strings; only the integer value changes. So
	 * createEtiquette(1) called twice gives labels that differ from each other only in what
	 * newEtiquette makes of equal arguments.
	 */
	private Etiquette createEtiquette(int valeur) {
		return newEtiquette("123", "0000000000017", Integer.valueOf(valeur));
	}

	/**
	 * The emission is looked up by the final label, and it must be the only one in the awaiting
	 * list. A null ancienneEtiquette requires no initial state; otherwise the two must be equal,
	 * and failures report each side's first set value. Messages are compared as a set: their count
	 * must match and each decoded value must be in the expected list, so order does not matter.
	 * The constraint must equal the default.
	 */
	private void assertBonneEmission(ShelfLabelForJoafip ancienneEtiquette, ShelfLabelForJoafip nouvelleEtiquette, List<String> listeMessageAttendu)
			throws EmissionException {
		AbstractEmissionMessage emission = (AbstractEmissionMessage) listeEmissionEnAttenteMockMgr.getEmission(nouvelleEtiquette);
		assertNotNull("doit avoir emission sur l'étiquette avec identifiant " + nouvelleEtiquette.gimeId(), emission);
		assertEquals("doit avoir qu'une émission", 1, listeEmissionEnAttenteMockMgr.gimeNumberOfEmission());
		if (ancienneEtiquette == null) {
			assertNull("etiquette ref ne doit pas être définie " + emission.getEtiquetteInitialState() + "emission:" + emission,
					emission.getEtiquetteInitialState());
		} else if (!ancienneEtiquette.equals(emission.getEtiquetteInitialState())) {
			fail("etiquette ref doit être ancienne etiquette, attendue=" + getFirstSettedValue(ancienneEtiquette) + ", emise"
					+ getFirstSettedValue(emission.getEtiquetteInitialState()));
		}
		assertEquals("etiquette à obtenir doit être nouvelle etiquette", nouvelleEtiquette, emission.getEtiquetteFinalState());
		Message[] messages = emission.getListeMessage();
		assertEquals("doit avoir le nombre de message attendu", listeMessageAttendu.size(), messages.length);
		for (Message message : messages) {
			// Message bytes are decoded with the platform default charset before comparison with
			// the expected strings.
			String valeurMessage = new String(message.getValeur());
			assertTrue("doit contenir message attendu", listeMessageAttendu.contains(valeurMessage));
		}
		ContrainteEmission contrainteEmission = emission.getContrainteEmission();
		assertEquals("doit être contrainte par défaut", CONTRAINTE_EMISSION_DEFAULT, contrainteEmission);
	}

	/**
	 * Builds the single expected message text by putting the label's first set value before its
	 * identifier. For example, value 2 and identifier "abc" give "2abc".
	 */
	private void assertBonneEmission(ShelfLabelForJoafip ancienneEtiquette, ShelfLabelForJoafip nouvelleEtiquette) throws EmissionException {
		String identifiant = nouvelleEtiquette.gimeId();
		int valeur = getFirstSettedValue(nouvelleEtiquette);

		String messageAttendu = valeur + identifiant;
		List<String> list = new LinkedList<String>();
		list.add(messageAttendu);
		assertBonneEmission(ancienneEtiquette, nouvelleEtiquette, list);
	}

	/**
	 * Wraps both labels in ShelfLabelForJoafip for comparison with the emission's states. A null
	 * old label is passed on as null, so it takes the no-initial-state branch.
	 */
	private void assertBonneEmission(Etiquette ancienneEtiquette, Etiquette nouvelleEtiquette) throws EmissionException, EtiquetteException {
		if (ancienneEtiquette != null) {
			assertBonneEmission(new ShelfLabelForJoafip(ancienneEtiquette), new ShelfLabelForJoafip(nouvelleEtiquette));
		} else {
			assertBonneEmission(null, new ShelfLabelForJoafip(nouvelleEtiquette));
		}
	}

	public void debutDeLotEmission() {
		LOGGER.info("debutDeLotEmission");

	}

	public void emissionEnvoyee(EmissionTO emission) {
		LOGGER.info("emissionEnvoyee:\n" + emission);

	}

	public void erreurConnexion(ConnexionException exception) {
		LOGGER.info("erreurConnexion", exception);

	}

	/**
	 * Failing from inside the listener ends the running test with this message, after the emitter
	 * state has been logged.
	 */
	public void erreurEmission(Throwable throwable, IEtatEmetteurTO etatEmetteur) {
		LOGGER.warn("erreur Emission:\n" + etatEmetteur, throwable);
		fail("erreur Emission");
	}

	/**
	 * Reached from perform for any EventThrowable whose throwable is not exactly a
	 * ConnexionException, so such errors fail the test.
	 */
	public void erreurGrave(Throwable throwable) {
		LOGGER.fatal("erreur grave", throwable);
		fail("erreur grave");
	}

	public void finDeLotEmission() {
		LOGGER.info("finDeLotEmission");

	}

	/**
	 * Stores the identities carried by EventPerformSansEmission; testPasDeMessage compares them
	 * with identities it built itself.
	 */
	private void pasDeMessagePourLaDemande(IIdentiteEtiquetteTO identiteAncienneEtiquette, IIdentiteEtiquetteTO identiteNouvelleEtiquette) {
		LOGGER.info("pasDeMessagePourLaDemande\nancienne etiquette:\n" + identiteAncienneEtiquette + "\nnouvelle etiquette:\n"
				+ identiteNouvelleEtiquette);
		identiteAncienneEtiquetteSansMessage = identiteAncienneEtiquette;
		identiteNouvelleEtiquetteSansMessage = identiteNouvelleEtiquette;

	}

	public void passeEnEmission(AbstractEmissionMessage emission) {
		LOGGER.info("passeEnEmission:\n" + emission);
	}

	/**
	 * Compares exact classes with ==, so a subclass of a listed event is declined.
	 * EventEmetteurThrowable is declined, and any class not listed falls to false.
	 */
	@Override
	public boolean supports(Class<? extends SesEventObject> clazz) {
		boolean supports;
		if (clazz == EventDebutDeLotEmission.class) {
			supports = true;
		} else if (clazz == EventFinDeLotEmission.class) {
			supports = true;
		} else if (clazz == EventEmisionEnvoyee.class) {
			supports = true;
		} else if (clazz == EventEmisionPasseEnEnvoie.class) {
			supports = true;
		} else if (clazz == EventThrowable.class) {
			supports = true;
		} else if (clazz == EventEmetteurThrowable.class) {
			supports = false;
		} else if (clazz == EventPerformSansEmission.class) {
			supports = true;
		} else if (clazz == EventThrowable.class) {
			supports = true;
		} else {
			supports = false;
		}
		return supports;
	}

	/**
	 * Dispatches on the event's exact runtime class, so subclasses match no branch and are
	 * ignored. EventEmisionEnvoyee and EventEmisionPasseEnEnvoie both go to emissionEnvoyee.
	 * EventPerformSansEmission fills the no-message fields.
	 */
	@Override
	public void perform(SesEventObject event) {
		@SuppressWarnings("unchecked")
		Class<? extends SesEventObject> eventClass = (Class<? extends SesEventObject>) event.getClass();
		LOGGER.debug("event " + eventClass);
		if (eventClass == EventDebutDeLotEmission.class) {
			debutDeLotEmission();
		} else if (eventClass == EventFinDeLotEmission.class) {
			finDeLotEmission();
		} else if (eventClass == EventEmisionEnvoyee.class) {
			emissionEnvoyee(((EventEmisionEnvoyee) event).getEmissionTO());
		} else if (eventClass == EventEmisionPasseEnEnvoie.class) {
			emissionEnvoyee(((EventEmisionPasseEnEnvoie) event).getEmissionTO());
		} else if (eventClass == EventPerformSansEmission.class) {
			EventPerformSansEmission eventPerformSansEmission = (EventPerformSansEmission) event;
			pasDeMessagePourLaDemande(eventPerformSansEmission.getIdentiteAncienneEtiquette(), eventPerformSansEmission.getIdentiteNouvelleEtiquette());
		} else if (eventClass == EventThrowable.class) {
			Throwable throwable = ((EventThrowable) event).getThrowable();
			// Only an exact ConnexionException is logged and tolerated; a subclass of it, or any
			// other throwable, goes to erreurGrave and fails the test.
			if (throwable.getClass() == ConnexionException.class) {
				erreurConnexion((ConnexionException) throwable);
			} else {
				erreurGrave(throwable);
			}
		} else if (eventClass == EventEmetteurThrowable.class) {
			LOGGER.warn("Erreur Emetteur");
		}
	}

}
