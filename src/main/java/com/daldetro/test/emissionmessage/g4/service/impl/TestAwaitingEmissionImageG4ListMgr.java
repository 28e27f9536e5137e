/*
 * Tests the G4 awaiting-emission list manager together with the emission-message manager and the
 * emission transaction manager, all obtained from ServiceLocator. setUp registers this object as
 * listener on the awaiting-list group manager and on the mock event bus, starts persistence, joins
 * the current transaction and starts the list service; tearDown stops each of these in its own
 * guarded step. Tests leave and rejoin the transaction around reads and factorization and expect
 * the awaiting list to be emptied when a G4 message is produced. Merge tests check that merging
 * two awaiting images leaves, in the second one, the same shelf-label transition as a reference
 * image.
 */
package com.daldetro.test.emissionmessage.g4.service.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnAttenteMiseAJour;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPasseEnAttente;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPlusEnAttente;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.emission.entite.EmissionStrategy;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IListeEmissionEnAttenteMgrListener;
import com.daldetro.emission.service.impl.AwaitingEmissionImageG4ListMgrImpl;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

public class TestAwaitingEmissionImageG4ListMgr extends AbstractEmetteurTestCase implements IListeEmissionEnAttenteMgrListener, IBusEventListener {

	/**
	 * Joined at the end of setUp and left in tearDown; tests leave and rejoin it between steps, so
	 * each test must end inside a transaction.
	 */
	private IEmissionTransactionMgr transactionMgr;

	/**
	 * Held as the implementation class so tests can call initialize, addOrReplaceEmission and
	 * fusionnerMessageEnAttente on it.
	 */
	private AwaitingEmissionImageG4ListMgrImpl awaitingEmissionListMgr;

	private IEmissonPersistenceMgr emissonPersistenceMgr;

	/**
	 * Cleared in setUp before this object registers, so events left from earlier work are dropped
	 * before the test starts.
	 */
	private MockSimpleBusEvent mockBusEvent;

	private EmissionMessageMgrImpl emissionMessageMgr;

	public TestAwaitingEmissionImageG4ListMgr() {
		super(EnumFamilleFirmwareEtiquette.G4);
	}

	public void testRemoveMostPrioritaryEmission() throws Exception {

		// Five images with distinct identifiers; 4 and 5 repeat the transition of 3, so the list
		// should keep five separate entries.
		EmissionImageG4 emissionImage1 = HelperTestG4Factorization.newEmission("1111111111111", new Pair<String, String>("A", "C"), new Pair<String, String>("1", "3"));
		EmissionImageG4 emissionImage2 = HelperTestG4Factorization.newEmission("2222222222222", new Pair<String, String>("A", "B"), new Pair<String, String>("1", "2"));
		EmissionImageG4 emissionImage3 = HelperTestG4Factorization.newEmission("3333333333333", new Pair<String, String>("B", "C"), new Pair<String, String>("2", "3"));
		EmissionImageG4 emissionImage4 = HelperTestG4Factorization.newEmission("4444444444444", new Pair<String, String>("B", "C"), new Pair<String, String>("2", "3"));
		EmissionImageG4 emissionImage5 = HelperTestG4Factorization.newEmission("5555555555555", new Pair<String, String>("B", "C"), new Pair<String, String>("2", "3"));

		// Re-initializes this manager with a default-constructed configuration, on top of the
		// group initialization done in setUp.
		awaitingEmissionListMgr.initialize(new EtiquetteConfigurationTO());
		awaitingEmissionListMgr.addOrReplaceEmission(emissionImage1);
		awaitingEmissionListMgr.addOrReplaceEmission(emissionImage2);
		awaitingEmissionListMgr.addOrReplaceEmission(emissionImage3);
		awaitingEmissionListMgr.addOrReplaceEmission(emissionImage4);
		awaitingEmissionListMgr.addOrReplaceEmission(emissionImage5);

		// Leaving and rejoining the transaction before each count checks that the five entries are
		// still counted across a transaction boundary.
		transactionMgr.quitterTransactionCourante();
		transactionMgr.joindreTransactionCourante();

		assertEquals(5, awaitingEmissionListMgr.gimeNumberOfEmission());

		transactionMgr.quitterTransactionCourante();
		transactionMgr.joindreTransactionCourante();

		assertEquals(5, awaitingEmissionListMgr.gimeNumberOfEmission());

		// Factorization runs with no current transaction joined; the transaction is rejoined only
		// before the final count.
		transactionMgr.quitterTransactionCourante();

		EmissionStrategy emissionStrategy = new EmissionStrategy();
		emissionStrategy.setShelfLabelType(EnumFamilleFirmwareEtiquette.G4);
		// Sets the batch limits before factorizing.
		emissionMessageMgr.setBatchLimitByTransmissiontype();
		EmissionMessageG4 emissionMessage = emissionMessageMgr.factorizeAndGimeEmissionMessageG4(emissionStrategy);

		transactionMgr.joindreTransactionCourante();
		// Factorization consumed all five awaiting entries and produced a non-null G4 message.
		assertEquals(0, awaitingEmissionListMgr.gimeNumberOfEmission());
		assertNotNull(emissionMessage);

	}

	/**
	 * With nothing added, factorization must return null instead of an empty message.
	 */
	public void testNoEmission() throws Exception {

		EmissionStrategy emissionStrategy = new EmissionStrategy();
		emissionStrategy.setShelfLabelType(EnumFamilleFirmwareEtiquette.G4);

		transactionMgr.quitterTransactionCourante();

		// the awaitingEmissionListMgr shouldn't deliver any EmissionMessageG4.

		assertNull("The awaitingEmissionListMgr shouldn't deliver any EmissionMessageG4", emissionMessageMgr.factorizeAndGimeEmissionMessageG4(emissionStrategy));
		// Rejoins the transaction so the test ends in the state setUp created and tearDown leaves.
		transactionMgr.joindreTransactionCourante();
	}

	public void testMerge1() throws Exception {

		// Reference image for the chained transition: the first transition goes A to B with 1 to
		// 2, the second goes B to C with 2 to 3, so the combined result should match A to C with 1
		// to 3.
		EmissionImageG4 emissionImageFullTransition = HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>("A", "C"), new Pair<String, String>("1", "3"));
		EmissionImageG4 emissionImageFirstTransition = HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>("A", "B"), new Pair<String, String>("1", "2"));
		emissionImageFirstTransition.addTransactionKey(1L);
		emissionImageFirstTransition.addTransactionKey(2L);
		EmissionImageG4 emissionImageSecondTransition = HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>("B", "C"), new Pair<String, String>("2", "3"));
		emissionImageFirstTransition.addTransactionKey(1L);
		emissionImageFirstTransition.addTransactionKey(3L);

		awaitingEmissionListMgr.fusionnerMessageEnAttente(emissionImageFirstTransition, emissionImageSecondTransition);
		// The merge writes its result into the second argument, which is then compared with the
		// reference.
		chekEmissionImageEquality(emissionImageFullTransition, emissionImageSecondTransition);
		// The expected 4 equals the number of addTransactionKey calls above, all made on the first
		// image, with key 1 added twice.
		assertEquals(4, emissionImageSecondTransition.getTransactionKeyList().size());

	}

	public void testMerge2() throws Exception {

		// The two transitions do not chain, since the first ends at B and the second starts at D,
		// so the reference has a null initial value in both pairs.
		EmissionImageG4 emissionImageFullTransition = HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>(null, "C"), new Pair<String, String>(null, "3"));
		EmissionImageG4 emissionImageFirstTransition = HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>("A", "B"), new Pair<String, String>("1", "2"));
		EmissionImageG4 emissionImageSecondTransition = HelperTestG4Factorization.newEmission("1234567890123", new Pair<String, String>("D", "C"), new Pair<String, String>("4", "3"));

		awaitingEmissionListMgr.fusionnerMessageEnAttente(emissionImageFirstTransition, emissionImageSecondTransition);
		chekEmissionImageEquality(emissionImageFullTransition, emissionImageSecondTransition);
		// Besides the transition comparison, the merged image must have no initial state.
		assertNull(emissionImageSecondTransition.getEtiquetteInitialState());

	}

	/**
	 * Computes a G4ShelfLabelTransition for both images through the G4 message creator and
	 * compares identity, screen-transition keys and family id; a null on one side must be null on
	 * the other.
	 */
	private void chekEmissionImageEquality(EmissionImageG4 emissionReference, EmissionImageG4 emissionToTest) throws EmissionException {
		G4ShelfLabelTransition reference = ServiceLocator.gimeCreateurMsgG4().computeShelfLabelTransition(emissionReference);
		G4ShelfLabelTransition nouveau = ServiceLocator.gimeCreateurMsgG4().computeShelfLabelTransition(emissionToTest);

		if (reference.getIdentiteEtiquette() == null) {
			if (nouveau.getIdentiteEtiquette() != null) {
				fail("The IdentiteEtiquette are different");
			}
		} else {
			if (!reference.getIdentiteEtiquette().equals(nouveau.getIdentiteEtiquette())) {
				fail("the IdentiteEtiquette are different");
			}
		}

		if (reference.getScreenTransitionMap().keySet() == null) {
			if (nouveau.getScreenTransitionMap().keySet() != null) {
				fail("The Set of screenTransition are different");
			}
		} else {
			// Only the key sets of the screen-transition maps are compared, so different values
			// under the same keys would pass.
			if (!reference.getScreenTransitionMap().keySet().equals(nouveau.getScreenTransitionMap().keySet())) {
				fail("The Set of screenTransition are different");
			}
		}

		if (reference.getShelfLabelFamillyId() == null) {
			if (nouveau.getShelfLabelFamillyId() != null) {
				fail("The ShelfLabelFamillyId are different");
			}
		} else {
			if (!reference.getShelfLabelFamillyId().equals(nouveau.getShelfLabelFamillyId())) {
				fail("The ShelfLabelFamillyId are different");
			}
		}

	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// The mock bus is fetched first so it can be cleared and this object registered on it
		// below.
		mockBusEvent = ServiceLocator.gimeBusEventMgr();
		IEtiquetteConfigurationTO etiquetteConfiguration = ServiceLocator.gimeEtiquetteConfigurationTO();
		// The group manager is initialized with the shared configuration before this object
		// registers as its listener and before the G4 manager is taken from it.
		ServiceLocator.gimeAwaitingEmissionListGroupMgr().initialize(etiquetteConfiguration);
		ServiceLocator.gimeAwaitingEmissionListGroupMgr().addListener(this);
		mockBusEvent.clear();
		mockBusEvent.addListener(this);
		this.emissonPersistenceMgr = ServiceLocator.gimeEmissonPersistenceMgr();
		this.emissonPersistenceMgr.demarrerService(false);
		this.transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();
		// The cast requires the G4 manager from the group to be
		// AwaitingEmissionImageG4ListMgrImpl; any other type makes setUp throw ClassCastException.
		this.awaitingEmissionListMgr = (AwaitingEmissionImageG4ListMgrImpl) ServiceLocator.gimeAwaitingEmissionListGroupMgr().gimeAwaitingEmissionListMgr(EnumFamilleFirmwareEtiquette.G4);
		// Tests start inside the current transaction, and several of them leave it and rejoin it.
		this.transactionMgr.joindreTransactionCourante();

		awaitingEmissionListMgr.startService();
		// The factorization helper is initialized here, before any test builds images with
		// newEmission.
		HelperTestG4Factorization.initialize();
		this.emissionMessageMgr = ServiceLocator.gimeEmissionMessageMgr();

	}

	/**
	 * Each shutdown step has its own try block, so a failure is logged and the remaining steps and
	 * super.tearDown still run.
	 */
	@Override
	protected void tearDown() throws Exception {

		try {
			transactionMgr.quitterTransactionCourante();
		} catch (Throwable th) {
			logger.error(th);
		}

		try {
			awaitingEmissionListMgr.stopService();
		} catch (Throwable th) {
			logger.error(th);
		}

		try {
			emissonPersistenceMgr.arreterService();
		} catch (Throwable th) {
			logger.error(th);
		}

		try {
			mockBusEvent.stop();
		} catch (Throwable th) {
			logger.error(th);
		}

		super.tearDown();
	}

	/**
	 * Listener callback with no body; the tests here do not react to it.
	 */
	@Override
	public void performListeAttenteEnCoursNonVide() {

	}

	/**
	 * Accepts exactly three event classes, compared with ==, so a subclass of any of them is not
	 * supported.
	 */
	@Override
	public boolean supports(Class<? extends SesEventObject> clazz) {
		boolean supports;
		if (clazz == EventEmissionPasseEnAttente.class) {
			supports = true;
		} else if (clazz == EventEmissionEnAttenteMiseAJour.class) {
			supports = true;
		} else if (clazz == EventEmissionPlusEnAttente.class) {
			supports = true;
		} else {
			supports = false;
		}
		return supports;
	}

	/**
	 * Supported events are received and ignored; the tests here check state through the managers,
	 * not through events.
	 */
	@Override
	public void perform(SesEventObject event) {
		
		
		
	}

}
