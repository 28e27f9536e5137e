/*
 * Simulates the message manager. Start, stop and state queries are delegated to an
 * EmissionMessageMgrControlMock, and the auto-start setting is kept locally. start and stop only
 * flip a flag and notify the listener, so they are separate from message emission. Both setters
 * must be called before use.
 */
package com.daldetro.test.emissionfacade.service.impl;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IMessageMgrControl;
import com.daldetro.emission.service.IMessageMgrListener;

public class MessageMgrControlMock implements IMessageMgrControl {
   private final IOperationRunningListener operationRunningListener;
   private IMessageMgrListener listener;
   /**
    * Receives every emission call, so its duplicate checks and operation-running reports apply to
    * calls made through this class.
    */
   private EmissionMessageMgrControlMock emissionMessageMgr;
   private boolean autoStartEnabled;
   private boolean started = false;

   public MessageMgrControlMock(IOperationRunningListener operationRunningListener) {
      this.operationRunningListener = operationRunningListener;
   }

   public void setListener(IMessageMgrListener listener) {
      this.listener = listener;
   }

   public void setEmissionMessageMgr(EmissionMessageMgrControlMock emissionMessageMgr) {
      this.emissionMessageMgr = emissionMessageMgr;
   }

   /**
    * Does not look at the current state; each call notifies the listener again, even when the mock
    * is already started.
    */
   public void start() {
      started = true;
      listener.emissionServiceStarted();
   }

   public void stop() {
      started = false;
      listener.emissionServiceStopped();
   }


   @Override
   public void startMessageEmission(EnumEmissionMessageStartCause cause) throws EmissionException {
      // Any EmissionException from the delegate, such as a duplicate start, reaches the caller
      // unchanged.
      emissionMessageMgr.startMessageEmission(cause);
   }

   @Override
   public void stopMessageEmission(EnumEmissionMessageStopCause cause) throws EmissionException {
      emissionMessageMgr.stopMessageEmission(cause);
   }

   @Override
   public EmissionCountAndTimeTO gimeEmissionCountAndTime() {
      return emissionMessageMgr.gimeEmissionCountAndTime();
   }

   @Override
   public boolean gimeMessageEmissionStarted() {
      return emissionMessageMgr.gimeMessageEmissionServiceStarted();
   }

   @Override
   public boolean gimeMessageEmissionStopped() {
      return emissionMessageMgr.gimeMessageEmissonServiceStopped();
   }

   @Override
   public void cancelAutoRestart() {
      // Only reports the operation; there is no pending restart to cancel.
      operationRunningListener.running();
   }

   @Override
   public boolean configureAutoStart(boolean enabled) throws EmissionException {
      operationRunningListener.running();
      // Stores the value as given and always reports success; gimeAutoStartEnabled returns it
      // without reporting an operation.
      autoStartEnabled = enabled;
      return true;
   }

   @Override
   public boolean gimeAutoStartEnabled() {
      return autoStartEnabled;
   }


   @Override
   public void supprimerToutesLesEmissions() throws EmissionException {
      // Reports the operation only; nothing is removed.
      operationRunningListener.running();
   }
}
