/*
 * Integration test that starts a simulated FSK/QPSK transmitter, wires it into the
 * TransmissionSystemMgr taken from the Spring contexts, and checks the manager's operating state
 * and the start and stop causes it publishes. The test object is itself the simulator feedback
 * sink, a bus event listener and a facade state listener. Bus events delivered to perform write
 * the shared fields transmissionStartCause, transmissionStopCause and hadTimeout, which the test
 * methods then assert. setUp must load the contexts and start the simulator before the
 * configuration methods run, because they read the simulator's device resources. tearDown clears
 * those fields and stops the simulator so each test starts from null causes.
 */
package com.daldetro.test.transmissionsystem.service.impl;

import allemission.ServiceLocator;
import allemission.SimulatedTransmitter;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionThrowable;
import com.daldetro.commun.serveur.transfertobject.event.serveur.EventServeurText;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.emissionfacade.service.IEmissionFacadeStateChangeListener;
import com.daldetro.emissionfacade.service.impl.EmissionManagementFacadeImpl;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack;
import com.daldetro.transmissionsystem.entite.EventTransmitterStarted;
import com.daldetro.transmissionsystem.entite.EventTransmitterStopped;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;
import com.daldetro.transmissionsystem.service.impl.TransmissionSystemMgr;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class TestIEmetteurMgrListener extends TestCase
      implements
         ITransmistterQPSKDeviceFeedBack,
         IBusEventListener,
         IEmissionFacadeStateChangeListener
{
   /**
    * Logs the simulator's non-fatal feedback (packet counter gaps, bad characters, ignored
    * requests, timeouts) instead of failing the test.
    */
   protected final transient Logger logger = Logger.getLogger(getClass());
   /**
    * Simulated device started in setUp and stopped in tearDown; both configuration methods read
    * its device resources, so they can only run after it is created.
    */
   private SimulatedTransmitter transmitterSimulator;
   private TransmissionSystemMgr transmissionSystemMgr;
   private IConfigurationMgr configurationMgrImpl;
   private IBusEventAsync busEventMgr;

   /**
    * Set only by perform when an EventTransmitterStarted arrives; stays null until then, and
    * tearDown resets it so the null check in transmissionStarted holds in every test.
    */
   private EnumTransmissionStartCause transmissionStartCause;
   /**
    * Set only by perform from an EventTransmitterStopped; reset in tearDown.
    */
   private EnumTransmissionStopCause transmissionStopCause;
   /**
    * Becomes true only when a server text event carries exactly "RX TIMEOUT"; any other text event
    * sets it back to false.
    */
   private boolean hadTimeout;

   @Override
   protected void setUp() throws Exception
   {
      super.setUp();

      // The application contexts must be loaded before any ServiceLocator.gime* call below, since
      // those look up beans from them.
      ServiceLocator.addXMLApplicationContext(new String[] {   "/test/ctx/test-emetteur-placeholder.xml",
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
                                                               "test/ctx/test-connexion-factory-context.xml"});
      EmetteurFSKConfigurationTO fskSimulatorConfiguration = createFskSimulatorConfiguration();
      BufferEmetteurQPSKConfigurationTO qpskSimulatorConfiguration = createQpskSimulatorConfiguration();
      // Passing this makes the test receive the simulator's feedback callbacks
      // (arretErreurConnexion, timeout and the others below).
      transmitterSimulator = new SimulatedTransmitter(fskSimulatorConfiguration, qpskSimulatorConfiguration, this);
      transmitterSimulator.startSimulatorDevice();

      transmissionSystemMgr = ServiceLocator.gimeTransmissionSystemMgr();
      configurationMgrImpl = ServiceLocator.gimeConfigurationMgr();
      busEventMgr = ServiceLocator.gimeBusEventMgr();
      // Registering before the configuration and start calls lets perform capture every
      // transmitter event the manager publishes during the test.
      busEventMgr.addListener(this);
      // Each call builds its own TransmissionSystemConfigurationTO holding one enabled transmitter
      // bound to the simulator's FSK or QPSK resource, and pushes it through the configuration
      // manager.
      initialiserEmetteurFSKConfigurationTO();
      initialiserEmetteurQPSKConfigurationTO();
      // Gives the manager the same bus the test listens on, so its started and stopped events
      // reach perform.
      transmissionSystemMgr.setBusEvent(busEventMgr);

      EmissionManagementFacadeImpl emissionManagementFacade = (EmissionManagementFacadeImpl) ServiceLocator.gimeEmissionManagementFacade();
      // The facade needs a cast to its implementation class because addStateChangeListener is
      // called on EmissionManagementFacadeImpl; stateChange here ignores every notification.
      emissionManagementFacade.addStateChangeListener(this);
   }

   private IEmetteurConfigurationTO initialiserEmetteurFSKConfigurationTO() throws ConfigurationException
   {
      final TransmissionSystemConfigurationTO configuration = new TransmissionSystemConfigurationTO();
      final IEmetteurConfigurationTO emetteurConfigurationTO = new EmetteurFSKConfigurationTO();

      // Binds this configuration to the simulator's FSK device resource, which exists only after
      // startSimulatorDevice.
      emetteurConfigurationTO.putSesDeviceResource(transmitterSimulator.getFskSimulatorDeviceResource());
      emetteurConfigurationTO.setConfigurationEnabled(true);
      configuration.addTransmitterConfiguration(emetteurConfigurationTO);
      configurationMgrImpl.modifierConfiguration(configuration);
      // Reassigns the same configuration manager each time, so the manager reads whatever
      // modifierConfiguration has stored.
      transmissionSystemMgr.setConfigurationMgr(configurationMgrImpl);

      return emetteurConfigurationTO;
   }

   private void initialiserEmetteurQPSKConfigurationTO() throws ConfigurationException
   {
      final TransmissionSystemConfigurationTO configuration = new TransmissionSystemConfigurationTO();
      final IEmetteurConfigurationTO emetteurConfigurationTO = new BufferEmetteurQPSKConfigurationTO();

      // Same as the FSK case but bound to the simulator's QPSK device resource.
      emetteurConfigurationTO.putSesDeviceResource(transmitterSimulator.getQpskSimulatorDeviceResource());
      emetteurConfigurationTO.setConfigurationEnabled(true);
      configuration.addTransmitterConfiguration(emetteurConfigurationTO);
      configurationMgrImpl.modifierConfiguration(configuration);
      transmissionSystemMgr.setConfigurationMgr(configurationMgrImpl);
   }

   @Override
   protected void tearDown() throws Exception
   {
      // Clearing the causes keeps one test's events from satisfying the assertions of the next.
      transmissionStartCause = null;
      transmissionStopCause = null;
      // Stops the simulated device; the field is nulled only after this call, which needs it.
      transmitterSimulator.stopSimulatorDevice();

      transmitterSimulator = null;
      transmissionSystemMgr = null;
      configurationMgrImpl = null;
      busEventMgr = null;
      super.tearDown();
   }

   public void testDebuterEtArreterServiceInControleMode()
   {
      try
      {
         // Control mode must report CONTROLE, and arreterService must bring the state back to
         // ATTENTE; any exception from either call turns into a test failure.
         transmissionSystemMgr.debuterUtilisationPourControle();
         assertEquals(EnumTypeEtatFonctionnementEmetteur.CONTROLE, transmissionSystemMgr.donnerEtatTypefonctionnementEmetteur());
         transmissionSystemMgr.arreterService();
         assertEquals(EnumTypeEtatFonctionnementEmetteur.ATTENTE, transmissionSystemMgr.donnerEtatTypefonctionnementEmetteur());
      }
      catch (Exception e)
      {
         fail("Error while stopping server: " + e);
      }
   }

   public void testTransmissionStartedAndTransmissionStopped() throws TransmissionSystemException, ConnexionException
   {
      // Order matters: transmissionStopped asserts the EMISSION state that transmissionStarted
      // leaves behind.
      transmissionStarted();
      transmissionStopped();
   }

   private void transmissionStarted() throws TransmissionSystemException, ConnexionException
   {
      // Emission use and a batch must be opened before startTransmission; the batch uses the
      // QPSK_FSK_36K type.
      transmissionSystemMgr.debuterUtilisationPourEmission(true);
      transmissionSystemMgr.debutDeLot(EnumTransmissionType.QPSK_FSK_36K, "123", 0, true, true);

      // Proves no start event has been seen yet, so the cause checked after startTransmission can
      // only come from that call.
      assertNull("Cause not initialize", transmissionStartCause);
      transmissionSystemMgr.startTransmission();
      // Expects perform to have stored the REQUESTED cause by the time startTransmission returns.
      assertEquals(EnumTransmissionStartCause.REQUESTED, transmissionStartCause);
   }

   private void transmissionStopped() throws TransmissionSystemException, ConnexionException
   {
      assertEquals(EnumTypeEtatFonctionnementEmetteur.EMISSION, transmissionSystemMgr.donnerEtatTypefonctionnementEmetteur());

      // Stopping the service must both return the state to ATTENTE and publish a stop event whose
      // cause perform records as REQUESTED.
      transmissionSystemMgr.arreterService();
      assertEquals(EnumTypeEtatFonctionnementEmetteur.ATTENTE, transmissionSystemMgr.donnerEtatTypefonctionnementEmetteur());
      assertEquals(EnumTransmissionStopCause.REQUESTED, transmissionStopCause);
   }

   public void _testReceptionTimeout()
   {
      // Reset first so only a text event raised after receptionTimeout can make the assertion
      // pass.
      hadTimeout = false;
      transmissionSystemMgr.receptionTimeout();
      // Gives the bus a chance to deliver the "RX TIMEOUT" text event to perform before the flag
      // is read.
      Thread.yield();
      assertTrue(hadTimeout);
   }

   protected EmetteurFSKConfigurationTO createFskSimulatorConfiguration()
   {
      final EmetteurFSKConfigurationTO fskSimulatorConfiguration = new EmetteurFSKConfigurationTO();

      // Simulator-side FSK setup: identifier 0, fast buffer mode, no single loop, 20000 as maximum
      // telegram size, and transmitters 1 to 4 all in use.
      fskSimulatorConfiguration.setTypeDeConfiguration(AbstractConfiguration.ConfigurationType.EMETTEUR_CONFIGURATION);
      fskSimulatorConfiguration.setConfigurationEnabled(true);

      fskSimulatorConfiguration.setIdentifier(0);
      fskSimulatorConfiguration.setModeBuffer(EnumModeBuffer.MODE_RAPIDE);
      fskSimulatorConfiguration.setMonoBoucle(false);
      fskSimulatorConfiguration.setTailleMaximumTelegramme(20000);
      fskSimulatorConfiguration.setTransmitter1Used(true);
      fskSimulatorConfiguration.setTransmitter2Used(true);
      fskSimulatorConfiguration.setTransmitter3Used(true);
      fskSimulatorConfiguration.setTransmitter4Used(true);

      return fskSimulatorConfiguration;
   }

   protected BufferEmetteurQPSKConfigurationTO createQpskSimulatorConfiguration()
   {
      final BufferEmetteurQPSKConfigurationTO qpskSimulatorConfiguration = new BufferEmetteurQPSKConfigurationTO();

      // Identifier 1 keeps the QPSK simulator configuration distinct from the FSK one, which uses
      // 0.
      qpskSimulatorConfiguration.setIdentifier(1);
      qpskSimulatorConfiguration.setTypeDeConfiguration(AbstractConfiguration.ConfigurationType.EMETTEUR_CONFIGURATION);
      qpskSimulatorConfiguration.setConfigurationEnabled(true);

      qpskSimulatorConfiguration.setDureeMaxLotV2EnMinutes(5);
      qpskSimulatorConfiguration.setDureeMaxLotEnMinutes(15);
      qpskSimulatorConfiguration.setModeBuffer(false);
      // Every per-index setter uses index 0, matching setNombreEmetteurAGerer(1) further down.
      qpskSimulatorConfiguration.setEmetteurAutoriseGroupe1(0, true);
      qpskSimulatorConfiguration.setEmetteurAutoriseGroupe2(0, true);
      qpskSimulatorConfiguration.setGroupeInitial(0, 1);
      qpskSimulatorConfiguration.setModeCommute(0, true);
      qpskSimulatorConfiguration.setMonoBoucleAleatoire(false);
      qpskSimulatorConfiguration.setMonoBoucleDefinie(false);
      qpskSimulatorConfiguration.setNombreEmetteurAGerer(1);

      return qpskSimulatorConfiguration;
   }

   /**
    * @see com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack#arretErreurConnexion(com.daldetro.commun.technical.transport.ConnexionException)
    */
   public void arretErreurConnexion(ConnexionException exception)
   {
      // A connection error from the simulator fails the current test, with the exception's full
      // trace as the message.
      fail(ThrowableExplorer.getTrace(exception));
   }

   /**
    * @see com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack#erreurCompteurPacquetPc(int, int)
    */
   public void erreurCompteurPacquetPc(int numeroPaquetPcRecu, int numeroPaquetPcAttendu)
   {
      // A packet counter mismatch is only logged, e.g. receiving #7 when #6 was expected gives "rx
      // pacquet #7 for #6 expected".
      logger.warn("rx pacquet #" + numeroPaquetPcRecu + " for #" + numeroPaquetPcAttendu + " expected");
   }

   /**
    * @see com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack#mauvaisCaractereRecu(java.lang.String, int)
    */
   public void mauvaisCaractereRecu(String message, final int caractereLu)
   {
      logger.error("bad character received=" + caractereLu + ", message:\n" + message);
   }

   /**
    * @see com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack#nonConcerneParRequete(int)
    */
   public void nonConcerneParRequete(int adresseDestinataire)
   {
      logger.error("ignored request, adresse=" + adresseDestinataire);
   }

   /**
    * @see com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack#timeout()
    */
   public void timeout()
   {
      logger.error("timeout");
   }

   /**
    * @see com.daldetro.commun.mixte.service.event.IBusEventListener#perform(com.daldetro.commun.mixte.transfertobject.event.SesEventObject)
    */
   public void perform(SesEventObject event)
   {
      // Event type codes pick the concrete class to cast to; a code whose event is not of that
      // class would throw ClassCastException. Codes with no case fall through the switch and
      // change nothing.
      switch (event.getEventType())
      {
         case 34:
            EventTransmitterStopped eventTransmitterStopped = (EventTransmitterStopped) event;
            transmissionStopCause = eventTransmitterStopped.getTransmissionStopCause();
            break;

         case 90:
            EventTransmitterStarted eventTransmitterStarted = (EventTransmitterStarted) event;
            transmissionStartCause = eventTransmitterStarted.getTransmissionStartCause();
            break;

         case 2:
            EventServeurText eventServeurText = (EventServeurText) event;
            // Only an exact "RX TIMEOUT" text sets the flag; any other server text clears it
            // again.
            hadTimeout = ("RX TIMEOUT".equals(eventServeurText.getText()));
            break;
      }
   }

   /**
    * @see com.daldetro.commun.mixte.service.event.IBusEventListener#supports(java.lang.Class)
    */
   public boolean supports(Class<? extends SesEventObject> clazz)
   {
      boolean supports;

      // The comparisons use ==, so only these exact classes are accepted and subclasses are
      // refused. EventEmissionThrowable is accepted here although perform has no case that stores
      // anything for it.
      if (clazz == EventTransmitterStarted.class)
      {
         supports = true;
      }
      else if (clazz == EventTransmitterStopped.class)
      {
         supports = true;
      }
      else if (clazz == EventEmissionThrowable.class)
      {
         supports = true;
      }
      else if (clazz == EventServeurText.class)
      {
         supports = true;
      }
      else
      {
         supports = false;
      }
      return supports;
   }

   /**
    * @see com.daldetro.emissionfacade.service.IEmissionFacadeStateChangeListener#stateChange(com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO)
    */
   public void stateChange(EmissionSystemStateInformationTO state)
   {
   }
}
