package com.daldetro.test.transmissionsystem.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.impl.AbstractEmetteurMgr;
import com.daldetro.transmissionsystem.service.impl.TransmissionSystemMgr;

/**
 * Specialisation of the TransmissionSystem to create MockTransmitterMgr when needed in mocked transmission test case.
 * 
 * @see EmetteurMockMgr
 */
public class TransmissionSystemForTestMgr extends TransmissionSystemMgr
{

   /**
    * @see com.daldetro.transmissionsystem.service.impl.TransmissionSystemMgr#createEmetteurMgr(com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel)
    */
   @Override
   protected AbstractEmetteurMgr createEmetteurMgr(EnumTransmitterModel transmitterModel) throws EmetteurException
   {
      // Every transmitter model gets a mock manager, whatever the value of transmitterModel.
      return new EmetteurMockMgr(transmitterModel);
   }

   /**
    * disable auto checking configuration.
    * 
    * @see com.daldetro.transmissionsystem.service.impl.TransmissionSystemMgr#afterPropertiesSet()
    */
   @Override
   public void afterPropertiesSet() throws Exception
   {
      // disable auto checking configuration
   }
}
