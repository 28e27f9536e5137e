/*
 * Exception of the shelf label transition computation, a CalculDeltaEtatException. The first four
 * constructors fix the code COMPUTE_G4_SHELF_LABEL_TRANSITION, while the two taking an EnumError
 * let a subclass carry its own code and still be caught as this type.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;

public class ComputeG4ShelfLabelTransitionException extends CalculDeltaEtatException {
    private static final long serialVersionUID = 1L;

    public ComputeG4ShelfLabelTransitionException() {
        super(EnumError.COMPUTE_G4_SHELF_LABEL_TRANSITION);
    }

    public ComputeG4ShelfLabelTransitionException(String message) {
        super(message, EnumError.COMPUTE_G4_SHELF_LABEL_TRANSITION);
    }

    public ComputeG4ShelfLabelTransitionException(Throwable cause) {
        super(cause, EnumError.COMPUTE_G4_SHELF_LABEL_TRANSITION);
    }

    public ComputeG4ShelfLabelTransitionException(String message, Throwable cause) {
        super(message, cause, EnumError.COMPUTE_G4_SHELF_LABEL_TRANSITION);
    }

    /**
     * IncompatibleStateG4Exception goes through this constructor and the next one to report
     * INCOMPATIBLE_STATE_G4.
     */
    public ComputeG4ShelfLabelTransitionException(EnumError errorCode) {
        super(errorCode);
    }

    public ComputeG4ShelfLabelTransitionException(String message, EnumError errorCode) {
        super(message, errorCode);
    }
}
