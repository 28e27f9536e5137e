/*
 * Simulates the message emission manager with a single started flag that allows only
 * start-then-stop alternation. A start or stop reports to the operation-running listener, reserves
 * or releases the transmission system for emission, and then notifies the emission message
 * listener. Both setters must be called before the first start or stop, or those calls fail on a
 * null field. Operations that have no state only report to the operation-running listener.
 */
package com.daldetro.test.emissionfacade.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrControl;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemForEmissonMgr;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

public class EmissionMessageMgrControlMock implements IEmissionMessageMgrControl {
   /**
    * Set once in the constructor and called first in every operation except the two state getters
    * and gimeEmissionCountAndTime.
    */
   private final IOperationRunningListener operationRunningListener;
   private ITransmissionSystemForEmissonMgr transmissionSystemForEmissonMgr;
   private IEmissionMessageMgrListener listener;
   /**
    * Starts false, so the mock begins stopped; the two state getters return this flag and its
    * complement.
    */
   private boolean started;

   public EmissionMessageMgrControlMock(IOperationRunningListener operationRunningListener) {
      this.operationRunningListener = operationRunningListener;
   }

   public void setListener(IEmissionMessageMgrListener listener) {
      this.listener = listener;
   }

   public void setTransmissionSystemForEmissonMgr(ITransmissionSystemForEmissonMgr transmissionSystemForEmissonMgr) {
      this.transmissionSystemForEmissonMgr = transmissionSystemForEmissonMgr;
   }

   @Override
   public EmissionCountAndTimeTO gimeEmissionCountAndTime() {
      return null;
   }

   public void startMessageEmission(EnumEmissionMessageStartCause cause) throws EmissionException {
      // Reported before the state check, so a rejected duplicate start still counts as a running
      // operation.
      operationRunningListener.running();
      if (started)
         throw new EmissionException("already started");
      // Set before the transmission system is called, so if that call throws the mock stays
      // started and no listener notification is sent.
      started = true;
      try {
         // Passes true for every cause except USER_REQUEST; a USER_REQUEST start passes false. A
         // null cause throws NullPointerException here.
         transmissionSystemForEmissonMgr.debuterUtilisationPourEmission(!cause.equals(EnumEmissionMessageStartCause.USER_REQUEST));
      } catch (TransmissionSystemException e) {
         throw new EmissionException(e);
      } catch (ConnexionException e) {
         throw new EmissionException(e);
      }
      // Reached only when the transmission system accepted the request.
      listener.messageTransmissionServiceStarted(cause);
   }

   public void stopMessageEmission(EnumEmissionMessageStopCause cause) throws EmissionException {
      operationRunningListener.running();
      if (!started)
         throw new EmissionException("already stopped");
      // As with start, the flag flips before the release call, so a failed release still leaves
      // the mock stopped.
      started = false;
      try {
         transmissionSystemForEmissonMgr.terminerUtilisationPourEmission();
      } catch (TransmissionSystemException e) {
         throw new EmissionException(e);
      } catch (ConnexionException e) {
         throw new EmissionException(e);
      }
      // A normal stop has no throwable cause, hence null.
      listener.messageTransmissionServiceStopped(cause, null);
   }

   @Override
   public void retirerToutesLesEmissionsEnCours() throws EmissionException {
      operationRunningListener.running();
   }

   @Override
   public boolean gimeMessageEmissionServiceStarted() {
      return started;
   }

   @Override
   public boolean gimeMessageEmissonServiceStopped() {
      return !started;
   }

   @Override
   public void askModifyExchangeRate(TemplateChamp templateChamp) throws EmissionException {
      operationRunningListener.running();
   }

   @Override
   public void demandeChangementPage(int pageNumber, long dureeChangement) throws EmissionException {
      operationRunningListener.running();
   }

   @Override
   public void demandeEnvoieMessage(EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette, String message) throws EmissionException {
      operationRunningListener.running();
   }
}
