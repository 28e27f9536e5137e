/*
 * Lists the facade operations the launcher runs, in execution order. Each constant carries two
 * flags about when the operation is allowed.
 */
package com.daldetro.test.emissionfacade.service.impl;

public enum EnumEmissionMgmtFacadeOperation {
   /**
    * GIME_USAGE_STATE is the only constant whose first flag is true.
    */
   GIME_USAGE_STATE(true, true),
   GIME_EMISSION_STATE(false, true),
   CONFIGURE_AUTO_START(false, true),
   GIME_AUTO_START_ENABLED(false, true),
   START_EMISSION_SERVICE(false, false),
   STOP_EMISSION_SERVICE(false, false),
   CANCEL_PENDING_RESTART(false, true),
   GIME_TRANSMISSION_SYSTEM_STATE(false, false),
   RESET_TRANSMISSION_SYSTEM(false, false),
   START_CONTINOUS_SIGNAL(false, false),
   STOP_CONTINOUS_SIGNAL(false, false),
   TRANSMIT_MESSAGE_ON_LOOP(false, false),
   TRANSMIT_MESSAGE(false, false),
   GIME_TRANSMISSION_SYSTEM_CONFIGURATION(false, true),
   SET_TRANSMISSION_SYSTEM_CONFIGURATION(false, true),
   VALIDATE_TRANSMISSION_SYSTEM_CONFIGURATION(false, false),
   ;

   private final boolean possibleIfStopped;
   private final boolean possibleAnyState;

   /**
    * The first argument is stored as possibleIfStopped and the second as possibleAnyState.
    */
   EnumEmissionMgmtFacadeOperation(boolean alwaysPossible, boolean possibleAnyState) {
      this.possibleIfStopped = alwaysPossible;
      this.possibleAnyState = possibleAnyState;
   }

   public boolean isPossibleIfStopped() {
      return possibleIfStopped;
   }

   public boolean isPossibleAnyState() {
      return possibleAnyState;
   }
}
