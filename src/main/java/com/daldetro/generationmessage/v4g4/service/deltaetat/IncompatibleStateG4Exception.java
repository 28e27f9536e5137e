/*
 * Transition exception that carries the code INCOMPATIBLE_STATE_G4 in place of its parent's code,
 * so code that catches ComputeG4ShelfLabelTransitionException also catches it.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;

public class IncompatibleStateG4Exception extends ComputeG4ShelfLabelTransitionException {
    private static final long serialVersionUID = 1L;

    public IncompatibleStateG4Exception() {
        super(EnumError.INCOMPATIBLE_STATE_G4);
    }

    public IncompatibleStateG4Exception(String message) {
        super(message, EnumError.INCOMPATIBLE_STATE_G4);
    }

}
