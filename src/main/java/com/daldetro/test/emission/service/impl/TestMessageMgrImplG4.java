/*
 * Tests the G4 emission message manager against mock list managers and a mock event bus. setUp
 * builds a MessageMgrImpl by hand and wires it with services from the ServiceLocator, then
 * registers the test itself on the same bus, so events fired during a test reach supports and
 * perform. One test fires label modification events and checks how many emissions wait in the
 * awaiting list. The other calls updateStatistics and counts the statistic events fired for each
 * update category. tearDown stops every manager set up here before the base class tears down.
 */
package com.daldetro.test.emission.service.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticAnyCategoryUpdate;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticClientUpdate;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticNotDefinedUpdate;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticPriceUpdate;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticStoreDataUpdate;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.template.EnumTemplateChampUpdateCategory;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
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
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.service.impl.MessageMgrImpl;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionmonitor.EmissionMonitor;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.test.emission.service.AwaitingEmissionListGroupMockMgr;
import com.daldetro.test.emission.service.HelperConfigurationPourTestEmissionV2;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;

import org.apache.log4j.Logger;

public class TestMessageMgrImplG4 extends AbstractEmetteurTestCase implements IBusEventListener {

	public TestMessageMgrImplG4() {
		super(EnumFamilleFirmwareEtiquette.G4);
	}

	/** Logger de la classe. */
	private static final Logger LOGGER = Logger.getLogger(TestMessageMgrImplG4.class);

	/** Mock du bus d'event */
	private transient MockSimpleBusEvent busEvent;
	/**
	 * Built with new in setUp and wired through setters, not fetched from the ServiceLocator like
	 * the other managers.
	 */
	private transient MessageMgrImpl messageMgr;

	private static final ContrainteEmission CONTRAINTE_EMISSION_DEFAULT = new ContrainteEmission(null, 0);

	/**
	 * Initialised with the label configuration in setUp and stopped in tearDown; the tests read
	 * its count of awaiting emissions.
	 */
	private AwaitingEmissionListGroupMockMgr listeEmissionEnAttenteMockMgr;
	private SendingEmissionListGroupMgr listeEmissionEnCoursMockMgr;

	/**
	 * Both identities are filled by pasDeMessagePourLaDemande when an EventPerformSansEmission is
	 * performed, and tearDown resets them to null.
	 */
	private IIdentiteEtiquetteTO identiteAncienneEtiquetteSansMessage;
	private IIdentiteEtiquetteTO identiteNouvelleEtiquetteSansMessage;
	private EmissionMessageMgrImpl emissionMessageMgr;
	private IEtiquetteConfigurationTO etiquetteConfigurationTO;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The extra XML context is registered before any of the ServiceLocator lookups below are
		// made.
		ServiceLocator.addXMLApplicationContext(new String[] { "test/ctx/emission-list-manager-mock.xml" });

		etiquetteConfigurationTO = ServiceLocator.gimeEtiquetteConfigurationTO();
		HelperConfigurationPourTestEmissionV2.getINSTANCE().setConfigurationFSKPourTest();

		final IEmissonPersistenceMgr emissionPersistenceMgr = ServiceLocator.gimeEmissonPersistenceMgr();
		emissionPersistenceMgr.demarrerService(false);

		listeEmissionEnCoursMockMgr = ServiceLocator.gimeSendingEmissionListGroupMgr();

		listeEmissionEnAttenteMockMgr = ServiceLocator.gimeAwaitingEmissionListGroupMockMgr();
		listeEmissionEnAttenteMockMgr.initialize(etiquetteConfigurationTO);

		final IConfigurationMgr configMgr = ServiceLocator.gimeConfigurationMgr();

		// initialisation EmissionMessageMgr
		emissionMessageMgr = ServiceLocator.gimeEmissionMessageMgr();
		// on s'assure qu'il est stop
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);

		final IEmissionTransactionMgr transactionMgr = ServiceLocator.gimeEmissionTransactionMgr();

		// initialisation messageMgr
		messageMgr = new MessageMgrImpl();
		// setUp sets every collaborator here before any test calls standby or start on messageMgr.
		messageMgr.setEtiquetteMgr(getEtiquetteMgr());
		messageMgr.setEmissonPersistenceMgr(emissionPersistenceMgr);
		messageMgr.setTransactionMgr(transactionMgr);
		messageMgr.setListeEmissionEnAttenteMgr(listeEmissionEnAttenteMockMgr);
		messageMgr.setEmissionMessageMgr(emissionMessageMgr);

		final EmissionMonitor emissionMonitor = (EmissionMonitor) ContextFactory.getInstance().getRessource(
				"emissionMonitor");
		messageMgr.setEmissionMonitor(emissionMonitor);

		final ITransmissionSystemMgr transmissionSystemMgr = ServiceLocator.gimeTransmissionSystemMgr();
		messageMgr.setTransmissionSystemMgr(transmissionSystemMgr);

		messageMgr.setCreateurMsg(ServiceLocator.gimeCreateurListGroupMsg());

		busEvent = ServiceLocator.gimeBusEventMgr();
		// The bus given to messageMgr is the same one this listener is added to, and tearDown
		// clears it.
		busEvent.addListener(this);
		messageMgr.setBusEvent(busEvent);
		messageMgr.setConfigurationMgr(configMgr);

		TransactionKey.setKey(1L);

		// Emissions left over from an earlier run only log a warning; setup neither fails nor
		// removes them.
		if (listeEmissionEnAttenteMockMgr.gimeNumberOfEmission() + listeEmissionEnCoursMockMgr.gimeNumberOfEmissionToSend() > 0) {
			LOGGER.warn("Deja des émissions en attente");
		}

		LOGGER.debug("end setup");
	}

	@Override
	protected void tearDown() throws Exception {
		// The message manager goes to standby, then is stopped, then its emission is stopped,
		// before the bus is cleared and the list managers are stopped.
		messageMgr.forceStandby();
		messageMgr.forceStop();
		messageMgr.stopMessageEmission(EnumEmissionMessageStopCause.AUTO_STOP);
		busEvent.clear();
		identiteAncienneEtiquetteSansMessage = null;
		identiteNouvelleEtiquetteSansMessage = null;

		listeEmissionEnAttenteMockMgr.stopService();
		listeEmissionEnCoursMockMgr.stopService();
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);

		// The base tearDown runs last, after every manager set up here has been stopped.
		super.tearDown();
	}

	public void testModifierPasDejaEnAttente() throws Exception {
		LOGGER.debug("testModifierPasDejaEnAttente: demarrer le service");
		// Standby must succeed before start; both results are asserted.
		standbyAndStartMessageMgr();
		HelperTestG4Factorization.initialize();
		// The emission message manager is stopped again after messageMgr is started; the
		// assertions below read only the awaiting list.
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);

		// The three labels share the code 0123456789123 and differ only in the second and third
		// arguments.
		final Etiquette ancienneEtiquette =
				HelperTestG4Factorization.newShelfLabelG4("0123456789123", "Texte 1", "10", false, false);
		final Etiquette nouvelleEtiquette =
				HelperTestG4Factorization.newShelfLabelG4("0123456789123", "Texte 2", "20", false, false);
		final Etiquette nouvelleNouvelleEtiquette =
				HelperTestG4Factorization.newShelfLabelG4("0123456789123", "Texte 3", "30", false, false);

		assertEquals("There should be no awaiting emission", 0, listeEmissionEnAttenteMockMgr.gimeNumberOfEmission());

		// The first modification, from Texte 1 to Texte 2, takes the awaiting count from 0 to 1,
		// and the entry is found through the old label.
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleEtiquette, ancienneEtiquette));

		assertEquals("There should be one awaiting emission", 1, listeEmissionEnAttenteMockMgr.gimeNumberOfEmission());
		assertNotNull("There sould be one emission for shel label: " + ancienneEtiquette,
				listeEmissionEnAttenteMockMgr.getEmission(ancienneEtiquette));

		assertEquals("There should be one awaiting emission", 1, listeEmissionEnAttenteMockMgr.gimeNumberOfEmission());
		// A second modification of the same code keeps the count at 1 instead of adding a second
		// awaiting emission.
		busEvent.fire(new EventEtiquetteModifie(this, nouvelleNouvelleEtiquette, nouvelleEtiquette));
		assertEquals("There should be one awaiting emission", 1, listeEmissionEnAttenteMockMgr.gimeNumberOfEmission());

	}

	/**
	 * The text of each ModuleActionResult is used as the assertion message, so a failed step shows
	 * why it failed.
	 */
	private void standbyAndStartMessageMgr() {
		final ModuleActionResult resultStandby = messageMgr.standby();
		assertTrue(resultStandby.toString(), resultStandby.isSuccess());

		final ModuleActionResult resultStart = messageMgr.start();
		assertTrue(resultStart.toString(), resultStart.isSuccess());
	}

	public void debutDeLotEmission() {
		LOGGER.info("debutDeLotEmission");
	}

	public void emissionEnvoyee(final EmissionTO emission) {
		LOGGER.info("emissionEnvoyee:\n" + emission);
	}

	public void erreurConnexion(final ConnexionException exception) {
		LOGGER.info("erreurConnexion", exception);
	}

	public void erreurEmission(final Throwable throwable, final IEtatEmetteurTO etatEmetteur) {
		LOGGER.warn("erreur Emission:\n" + etatEmetteur, throwable);
		// fail throws an AssertionFailedError out of this callback, so an emission error reported
		// here fails the current test.
		fail("erreur Emission");

	}

	public void erreurGrave(final Throwable throwable) {
		LOGGER.fatal("erreur grave", throwable);
		// A throwable other than a ConnexionException ends here, so it fails the test instead of
		// only being logged.
		fail("erreur grave");
	}

	public void finDeLotEmission() {
		LOGGER.info("finDeLotEmission");
	}

	/**
	 * Stores the two identities from an EventPerformSansEmission in the fields, replacing any
	 * earlier ones.
	 */
	private void pasDeMessagePourLaDemande(final IIdentiteEtiquetteTO identiteAncienneEtiquette,
			final IIdentiteEtiquetteTO identiteNouvelleEtiquette) {
		LOGGER.info("pasDeMessagePourLaDemande\nancienne etiquette:\n" + identiteAncienneEtiquette
				+ "\nnouvelle etiquette:\n" + identiteNouvelleEtiquette);
		identiteAncienneEtiquetteSansMessage = identiteAncienneEtiquette;
		identiteNouvelleEtiquetteSansMessage = identiteNouvelleEtiquette;
	}

	public void passeEnEmission(final AbstractEmissionMessage emission) {
		LOGGER.info("passeEnEmission:\n" + emission);
	}

	/**
	 * Classes are compared with ==, so a subclass of a listed event is not accepted;
	 * EventEmetteurThrowable returns false, like any class not listed.
	 */
	@Override
	public boolean supports(final Class<? extends SesEventObject> clazz) {
		final boolean supports;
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

	@Override
	public void perform(final SesEventObject event) {
		// Dispatch also compares exact classes; both EventEmisionEnvoyee and
		// EventEmisionPasseEnEnvoie go to emissionEnvoyee, which only logs the emission.
		final Class<? extends SesEventObject> eventClass = event.getClass();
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
			final EventPerformSansEmission eventPerformSansEmission = (EventPerformSansEmission) event;
			pasDeMessagePourLaDemande(eventPerformSansEmission.getIdentiteAncienneEtiquette(),
					eventPerformSansEmission.getIdentiteNouvelleEtiquette());
		} else if (eventClass == EventThrowable.class) {
			final Throwable throwable = ((EventThrowable) event).getThrowable();

			// Only a throwable whose class is exactly ConnexionException is logged as a connection
			// error; any other, a subclass of it included, goes to erreurGrave and fails the test.
			if (throwable.getClass() == ConnexionException.class) {
				erreurConnexion((ConnexionException) throwable);
			} else {
				erreurGrave(throwable);
			}
		} else if (eventClass == EventEmetteurThrowable.class) {
			LOGGER.warn("Erreur Emetteur");
		}
	}

	/**
	 * JUnit test Statistic update that checks bus event for each category of update
	 */
	public void testUpdateStatistics() throws Exception {

		// One template field is made for each update category, so each category maps to exactly
		// one field on the article.
		final TemplateChamp templateChampClient = new TemplateChamp("CLIENT");
		templateChampClient.setUpdateOrigin(EnumTemplateChampUpdateCategory.CLIENT);

		final TemplateChamp templateChampNotDefined = new TemplateChamp("NOT_DEFINED");
		templateChampNotDefined.setUpdateOrigin(EnumTemplateChampUpdateCategory.NOT_DEFINED);

		final TemplateChamp templateChampPrice = new TemplateChamp("PRICE");
		templateChampPrice.setUpdateOrigin(EnumTemplateChampUpdateCategory.PRICE);

		final TemplateChamp templateChampStoreData = new TemplateChamp("STORE_DATA");
		templateChampStoreData.setUpdateOrigin(EnumTemplateChampUpdateCategory.STORE_DATA);

		final Etiquette etiquetteNew = newEtiquette("123454456");

		// The generated field list is emptied, so the article holds only the four fields added
		// below.
		etiquetteNew.getArticle().getChampListe().clear();
		etiquetteNew.getArticle().ajouterChamp(new Champ("CLIENT1", templateChampClient));
		etiquetteNew.getArticle().ajouterChamp(new Champ("NOT_DEFINED1", templateChampNotDefined));
		etiquetteNew.getArticle().ajouterChamp(new Champ("PRICE1", templateChampPrice));
		etiquetteNew.getArticle().ajouterChamp(new Champ("STORE_DATA1", templateChampStoreData));

		// With a null old label every field counts as changed: one event each for client, not
		// defined, price and store data, plus one any-category event.
		messageMgr.updateStatistics(null, etiquetteNew);

		assertEquals(1, busEvent.countFiredEvent(EventStatisticClientUpdate.class));
		assertEquals(1, busEvent.countFiredEvent(EventStatisticAnyCategoryUpdate.class));
		assertEquals(1, busEvent.countFiredEvent(EventStatisticNotDefinedUpdate.class));
		assertEquals(1, busEvent.countFiredEvent(EventStatisticStoreDataUpdate.class));
		assertEquals(1, busEvent.countFiredEvent(EventStatisticPriceUpdate.class));

		// Empties the record of fired events, so the second set of counts covers only the next
		// updateStatistics call.
		busEvent.getEventFiredMap().clear();

		final Etiquette etiquetteOld = newEtiquette("123454456");

		etiquetteOld.getArticle().getChampListe().clear();
		etiquetteOld.getArticle().ajouterChamp(new Champ("CLIENT2", templateChampClient));
		etiquetteOld.getArticle().ajouterChamp(new Champ("NOT_DEFINED2", templateChampNotDefined));
		// Old and new labels differ in CLIENT (CLIENT2 against CLIENT1) and NOT_DEFINED, but share
		// the PRICE1 and STORE_DATA1 values.
		etiquetteOld.getArticle().ajouterChamp(new Champ("PRICE1", templateChampPrice));
		etiquetteOld.getArticle().ajouterChamp(new Champ("STORE_DATA1", templateChampStoreData));

		// Expected: one client and one not-defined event, a single any-category event for the
		// whole change, and no price or store data event, since those values are equal.
		messageMgr.updateStatistics(etiquetteOld, etiquetteNew);

		assertEquals(1, busEvent.countFiredEvent(EventStatisticClientUpdate.class));
		assertEquals(1, busEvent.countFiredEvent(EventStatisticAnyCategoryUpdate.class));
		assertEquals(1, busEvent.countFiredEvent(EventStatisticNotDefinedUpdate.class));
		assertEquals(0, busEvent.countFiredEvent(EventStatisticStoreDataUpdate.class));
		assertEquals(0, busEvent.countFiredEvent(EventStatisticPriceUpdate.class));

	}
}
