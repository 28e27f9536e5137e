/*
 * Lifecycle test of TransmissionSystemMgr built with mock transmitter managers (the ServiceLocator
 * test bean is cast to TransmissionSystemMgr). It configures one FSK and one QPSK transmitter,
 * starts the service, then steps through emission use, its end, control use, its end and service
 * stop. After each step it checks that per-configuration transmitter managers exist only while the
 * system is in use, and that their emission and control flags match the system manager's. The
 * fskTransmitterMgr and qpskTransmitterMgr fields cache references from
 * obtainsRefOnTransmitterManager; the assertNot* and assertUseForControl helpers read those cached
 * references, so they must run after a fetch and before clearRefOnTransmitterManager.
 */
package com.daldetro.test.transmissionsystem.service.impl;

import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;
import com.daldetro.transmissionsystem.service.impl.TransmissionSystemMgr;

import java.util.Set;

import junit.framework.TestCase;

public class TestTransmissionSystemMgrWithMockTransmitterMgr extends TestCase
{
   /**
    * Configuration identifiers used both to build the configuration TOs and to look up the
    * matching transmitter manager; they must stay distinct.
    */
   private static final int QPSK_CONFIG_ID = 1;
   private static final int FSK_CONFIG_ID = 0;

   private TransmissionSystemMgr transmissionSystemMgr;
   /**
    * Cached references to the managers created for the FSK and QPSK configurations; null outside
    * the window between obtainsRefOnTransmitterManager and clearRefOnTransmitterManager.
    */
   private EmetteurMockMgr fskTransmitterMgr;
   private EmetteurMockMgr qpskTransmitterMgr;

   @Override
   protected void setUp() throws Exception
   {
      super.setUp();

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
                                                               "/ctx/glyphmanager/application-context-glyphmanager.xml"});
   }

   public void testAllFunctionWithEmetteurMockFSK() throws TransmissionSystemException, ConnexionException, ConfigurationException
   {
      // Manager is looked up inside the test, so setUp only loads the contexts.
      transmissionSystemMgr = (TransmissionSystemMgr) ServiceLocator.gimeTransmissionSystemForTestMgr();
      final IConfigurationMgr configurationMgrImpl = ServiceLocator.gimeConfigurationMgr();

      //
      // initialisation
      //
      final TransmissionSystemConfigurationTO configuration = new TransmissionSystemConfigurationTO();
      final IEmetteurConfigurationTO emetteurFSKConfigurationTO = new EmetteurFSKConfigurationTO();
      emetteurFSKConfigurationTO.setConfigurationEnabled(true);
      emetteurFSKConfigurationTO.setIdentifier(FSK_CONFIG_ID);
      configuration.addTransmitterConfiguration(emetteurFSKConfigurationTO);

      final IEmetteurConfigurationTO emetteurQPSKConfigurationTO = new BufferEmetteurQPSKConfigurationTO();
      emetteurQPSKConfigurationTO.setConfigurationEnabled(true);
      emetteurQPSKConfigurationTO.setIdentifier(QPSK_CONFIG_ID);
      configuration.addTransmitterConfiguration(emetteurQPSKConfigurationTO);

      // Both enabled transmitters go into one configuration TO, so the manager sees FSK and QPSK
      // together.
      configurationMgrImpl.modifierConfiguration(configuration);
      transmissionSystemMgr.setConfigurationMgr(configurationMgrImpl);
      // Starting the service alone creates no transmitter manager, as the check below requires;
      // managers appear only once a use begins.
      transmissionSystemMgr.demarrerService();

      assertHasNotTransmitterManager();

      final Set<EnumTransmissionType> transmissionTypeSet = transmissionSystemMgr.gimeTransmissionTypeSet();
      // One FSK and one QPSK configuration must yield exactly two supported transmission types,
      // FSK_38K4 and QPSK_FSK_36K.
      assertEquals("must have two transmittion type supported", 2, transmissionTypeSet.size());
      assertTrue("must support FSK 3K4", transmissionTypeSet.contains(EnumTransmissionType.FSK_38K4));
      assertTrue("must support FSK/QPSK 36K", transmissionTypeSet.contains(EnumTransmissionType.QPSK_FSK_36K));

      //
      // use for emission
      //
      transmissionSystemMgr.debuterUtilisationPourEmission(true);
      // Fetches and caches the managers now that emission use has created them; asserts fail if
      // either lookup returns null.
      obtainsRefOnTransmitterManager();

      assertUseForEmission();
      assertNotUseForControl();

      //
      // check configuration testing
      //
      assertFalse("not the standard configuration for EmetteurMock", transmissionSystemMgr.isModeDemo(EnumTransmissionType.FSK_38K4));
      // These values are not set in the configuration TOs above, so they come from
      // EmetteurMockMgr's defaults: no demo, single loop enabled with loop number 1, neither
      // defined nor random single loop.
      assertFalse("not the standard configuration for EmetteurMock", transmissionSystemMgr.isMonoBoucleDefinie(EnumTransmissionType.FSK_38K4));
      assertFalse("not the standard configuration for EmetteurMock", transmissionSystemMgr.isMonoBoucleAleatoire(EnumTransmissionType.FSK_38K4));
      assertTrue("not the standard configuration for EmetteurMock", transmissionSystemMgr.isMonoBoucle(EnumTransmissionType.FSK_38K4));
      assertEquals("not the standard configuration for EmetteurMock", 1, transmissionSystemMgr.getNumeroBoucleModeMonoBoucle(EnumTransmissionType.FSK_38K4));

      //
      // end of use for emission
      //
      transmissionSystemMgr.terminerUtilisationPourEmission();
      // Ending emission use must drop the managers from the lookup, while the cached references
      // still let the next checks confirm the old managers left emission mode.
      assertHasNotTransmitterManager();

      assertNotUseForEmission();
      assertNotUseForControl();
      // Cleared only after the checks above, which still need the old references.
      clearRefOnTransmitterManager();

      //
      // start control
      //
      transmissionSystemMgr.debuterUtilisationPourControle();
      // Control use creates a fresh pair of managers, so the cached references are refreshed
      // before the state checks.
      obtainsRefOnTransmitterManager();
      assertNotUseForEmission();
      assertUseForControl();

      //
      // stop control system
      //
      transmissionSystemMgr.terminerUtilisationPourControle();
      assertHasNotTransmitterManager();
      assertNotUseForEmission();
      assertNotUseForControl();
      // The stop below runs with no manager in use; the final check ensures arreterService does
      // not recreate any.
      clearRefOnTransmitterManager();

      //
      // stop service
      //
      transmissionSystemMgr.arreterService();
      assertHasNotTransmitterManager();
   }

   private void obtainsRefOnTransmitterManager()
   {
      // The lookup returns null for an identifier with no current manager; the cast assumes the
      // test manager builds EmetteurMockMgr instances.
      fskTransmitterMgr = (EmetteurMockMgr) transmissionSystemMgr.transmitterMgrByConfigurationIdentifier(FSK_CONFIG_ID);
      assertNotNull("must has FSK transmitter manager", fskTransmitterMgr);
      qpskTransmitterMgr = (EmetteurMockMgr) transmissionSystemMgr.transmitterMgrByConfigurationIdentifier(QPSK_CONFIG_ID);
      assertNotNull("must has QPSK transmitter manager", qpskTransmitterMgr);
   }

   private void clearRefOnTransmitterManager()
   {
      fskTransmitterMgr = null;
      qpskTransmitterMgr = null;
   }

   private void assertNotUseForEmission()
   {
      // Reads the cached references, so it would throw NullPointerException if called before
      // obtainsRefOnTransmitterManager or after clearRefOnTransmitterManager.
      assertFalse("transmitter system manager must not be in 'use for emission' state", transmissionSystemMgr.estUtilisePourEmission());
      assertFalse("FSK transmitter manager must not be in 'use for emission' state", fskTransmitterMgr.estUtilisePourEmission());
      assertFalse("QSK transmitter manager must not be in 'use for emission' state", qpskTransmitterMgr.estUtilisePourEmission());
   }

   private void assertUseForEmission()
   {
      assertTrue("transmitter system manager must be in 'use for emission' state", transmissionSystemMgr.estUtilisePourEmission());
      // Unlike the other helpers this one looks the managers up again, so it also requires the
      // lookup to still return them.
      assertTrue("FSK transmitter manager must be in 'use for emission' state", transmissionSystemMgr.transmitterMgrByConfigurationIdentifier(FSK_CONFIG_ID).estUtilisePourEmission());
      assertTrue("QSK transmitter manager must be in 'use for emission' state", transmissionSystemMgr.transmitterMgrByConfigurationIdentifier(QPSK_CONFIG_ID).estUtilisePourEmission());
   }

   private void assertNotUseForControl()
   {
      assertFalse("transmitter system manager must not be in 'use for control' state", transmissionSystemMgr.estUtilisePourControle());
      // Uses the cached references, like assertNotUseForEmission.
      assertFalse("FSK transmitter manager must not be in 'use for control' state", fskTransmitterMgr.estUtilisePourControle());
      assertFalse("QSK transmitter manager must not be in 'use for control' state", qpskTransmitterMgr.estUtilisePourControle());
   }

   private void assertUseForControl()
   {
      assertTrue("transmitter system manager must be in 'use for control' state", transmissionSystemMgr.estUtilisePourControle());
      assertTrue("FSK transmitter manager must be in 'use for control' state", fskTransmitterMgr.estUtilisePourControle());
      assertTrue("QSK transmitter manager must be in 'use for control' state", qpskTransmitterMgr.estUtilisePourControle());
   }

   private void assertHasNotTransmitterManager()
   {
      // Null for both identifiers means the system manager currently holds no transmitter manager
      // for either configuration.
      assertNull("must not has available transmitter manager", transmissionSystemMgr.transmitterMgrByConfigurationIdentifier(FSK_CONFIG_ID));
      assertNull("must not has available transmitter manager", transmissionSystemMgr.transmitterMgrByConfigurationIdentifier(QPSK_CONFIG_ID));
   }
}
