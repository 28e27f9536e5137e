package com.daldetro.test.emissionfacade.service.impl;

import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.emission.service.IMessageMgrListener;
import com.daldetro.emissionfacade.service.IEmissionManagementFacadeForEmissionMonitor;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgrUseListener;

public class EmissionManagementFacadeMock implements ITransmissionSystemMgrUseListener, IEmissionMessageMgrListener, IEmissionManagementFacadeForEmissionMonitor,
      IMessageMgrListener {
   @Override
   public void useForControlStarted() {

   }

   @Override
   public void useForControlStopped() {

   }

   @Override
   public void useForEmissionStarted() {

   }

   @Override
   public void useForEmissionStopped() {

   }

   @Override
   public void messageTransmissionBegin() {

   }

   @Override
   public void messageTransmissionEnd() {

   }

   @Override
   public EmissionSystemOperationResultTO startEmissionService(EnumEmissionMessageStartCause startCause) {
      // Gives back no result object, so a caller that reads fields of the result, such as
      // isOperationDone, gets a NullPointerException.
      return null;
   }

   @Override
   public void emissionServiceStarted() {

   }

   @Override
   public void emissionServiceStopped() {

   }

   /**
    * Start and stop notifications from EmissionMessageMgrControlMock land here and are dropped.
    */
   @Override
   public void messageTransmissionServiceStarted(EnumEmissionMessageStartCause cause) {

   }

   @Override
   public void messageTransmissionServiceStopped(EnumEmissionMessageStopCause cause, Throwable throwableCause) {

   }

   @Override
   public void pendingRestartChange(boolean restartPending, long restartTimeMs) {

   }
}
