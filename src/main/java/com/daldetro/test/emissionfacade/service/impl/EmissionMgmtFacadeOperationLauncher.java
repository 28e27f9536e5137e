/*
 * Drives an emission management facade through its operations on one worker thread and sorts each
 * result by whether it reports the operation done. A caller runs launchAllOperation, then
 * waitEndOfExecution, then reads the two maps. The instance monitor guards the running flag and
 * the maps: run holds it for the whole pass and releases waiters in its finally block.
 */
package com.daldetro.test.emissionfacade.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Runs every EnumEmissionMgmtFacadeOperation that the facade has against it on a background thread,
 * in enum declaration order. Each result is sorted into the success or failure map by isOperationDone.
 */
public class EmissionMgmtFacadeOperationLauncher implements Runnable {
   private final IEmissionManagementFacade facade;
   private List<EnumEmissionMgmtFacadeOperation> valueList;
   private boolean running;
   /**
    * Cleared at every launch and refilled by the worker; each operation appears in at most one of
    * the two maps.
    */
   private final Map<EnumEmissionMgmtFacadeOperation, EmissionSystemOperationResultTO> succeedMap = new HashMap<EnumEmissionMgmtFacadeOperation, EmissionSystemOperationResultTO>();
   private final Map<EnumEmissionMgmtFacadeOperation, EmissionSystemOperationResultTO> failureMap = new HashMap<EnumEmissionMgmtFacadeOperation, EmissionSystemOperationResultTO>();

   public EmissionMgmtFacadeOperationLauncher(IEmissionManagementFacade facade) {
      this.facade = facade;
   }

   /**
    * Builds the operation list outside the lock. A second launch before the first pass ends
    * replaces this list while the first worker may still be iterating it.
    */
   public void launchAllOperation() {
      EnumEmissionMgmtFacadeOperation[] values = EnumEmissionMgmtFacadeOperation.values();
      valueList = new LinkedList<EnumEmissionMgmtFacadeOperation>();
      for (EnumEmissionMgmtFacadeOperation operation : values) {
         valueList.add(operation);
      }
      // running is set to true before the thread starts, so a waitEndOfExecution that follows this
      // call always blocks until the pass ends, even if the worker has not yet taken the lock.
      synchronized (this) {
         running = true;
         succeedMap.clear();
         failureMap.clear();
         // The new thread's run blocks on this same monitor until launchAllOperation leaves the
         // synchronized block.
         Thread thread = new Thread(this);
         thread.start();
      }
   }

   /**
    * The loop guards against spurious wakeups. wait releases the monitor, so run can proceed. An
    * interrupt becomes an unchecked SesRuntimeException and leaves the pass running.
    */
   public void waitEndOfExecution() {
      synchronized (this) {
         while (running) {
            try {
               wait();
            } catch (InterruptedException e) {
               throw new SesRuntimeException("interrupted", e);
            }
         }
      }
   }

   /**
    * Returns the live map the worker fills, not a copy; read it only after waitEndOfExecution has
    * returned.
    */
   public Map<EnumEmissionMgmtFacadeOperation, EmissionSystemOperationResultTO> getSucceedMap() {
      return succeedMap;
   }

   public Map<EnumEmissionMgmtFacadeOperation, EmissionSystemOperationResultTO> getFailureMap() {
      return failureMap;
   }

   /**
    * Holding the monitor for the whole loop means waitEndOfExecution and a new launch block until
    * the pass is over.
    */
   public void run() {
      synchronized (this) {
         try {
            EmissionSystemOperationResultTO operationResult;
            // Follows enum declaration order, so, for example, START_EMISSION_SERVICE runs before
            // STOP_EMISSION_SERVICE and CANCEL_PENDING_RESTART.
            for (EnumEmissionMgmtFacadeOperation operation: valueList) {
               switch (operation) {
                  case GIME_USAGE_STATE: {
                     // GIME_USAGE_STATE is served by the facade's general gimeState call.
                     operationResult = facade.gimeState();
                  }
                  break;
                  case GIME_EMISSION_STATE: {
                     // the facade has no such operation: nothing is run, nor put in a map
                     continue;
                  }
                  case CONFIGURE_AUTO_START: {
                     operationResult = facade.configureAutoStart(true);
                  }
                  break;
                  case GIME_AUTO_START_ENABLED: {
                     operationResult = facade.gimeAutoStartEnabled();
                  }
                  break;
                  case START_EMISSION_SERVICE: {
                     operationResult = facade.startEmissionService();
                  }
                  break;
                  case STOP_EMISSION_SERVICE: {
                     operationResult = facade.stopEmissionService();
                  }
                  break;
                  case CANCEL_PENDING_RESTART: {
                     operationResult = facade.cancelPendingRestart();
                  }
                  break;
                  case GIME_TRANSMISSION_SYSTEM_STATE: {
                     operationResult = facade.gimeTransmissionSystemState();
                  }
                  break;
                  case RESET_TRANSMISSION_SYSTEM: {
                     operationResult = facade.resetTransmissionSystem();
                  }
                  break;
                  case START_CONTINOUS_SIGNAL: {
                     // Fixed arguments 0 and 1 plus the QPSK_FSK_36K transmission type;
                     // STOP_CONTINOUS_SIGNAL stops with the same 0 and 1.
                     operationResult = facade.startContinuousSignalTransmission(0, 1, EnumTransmissionType.QPSK_FSK_36K);
                  }
                  break;
                  case STOP_CONTINOUS_SIGNAL: {
                     operationResult = facade.stopContinuousTransmission(0, 1);
                  }
                  break;
                  case TRANSMIT_MESSAGE_ON_LOOP: {
                     // Empty strings and 0 make the facade run the path with minimal input.
                     operationResult = facade.transmitMessageOnOneLoop(EnumTransmissionType.QPSK_FSK_36K, "", 0, "");
                  }
                  break;
                  case TRANSMIT_MESSAGE: {
                     operationResult = facade.transmitMessage(EnumFamilleFirmwareEtiquette.QPSK_FSK_36K, "", 0, "");
                  }
                  break;
                  case GIME_TRANSMISSION_SYSTEM_CONFIGURATION: {
                     operationResult = facade.gimeTransmissionSystemConfiguration();
                  }
                  break;
                  case SET_TRANSMISSION_SYSTEM_CONFIGURATION: {
                     // Sends a null configuration on purpose, so the result shows how the facade
                     // handles it.
                     operationResult = facade.setTransmissionSystemConfiguration(null);
                  }
                  break;
                  case VALIDATE_TRANSMISSION_SYSTEM_CONFIGURATION: {
                     operationResult = facade.validateTransmitterConfiguration();
                  }
                  break;
                  // Each of the sixteen current constants has a case, so this is reached only if a
                  // constant is added without one; the exception ends the pass.
                  default: {
                     throw new SesRuntimeException(operation + " is not managed");
                  }
               }
               // A null result throws NullPointerException and ends the loop; the operations after
               // it are not run.
               if (operationResult.isOperationDone())
                  succeedMap.put(operation, operationResult);
               else
                  failureMap.put(operation, operationResult);
            }
         } finally {
            // The finally block clears running and wakes waiters even when an operation throws, so
            // waitEndOfExecution never hangs on a failed pass.
            running = false;
            notifyAll();
         }
      }
   }
}
