/*
 * Exception of the shelf label state computation, a CalculEtatException whose every constructor
 * fixes the code COMPUTE_G4_SHELF_LABEL_STATE; ComputeG4ShelfLabelStateImpl uses it to wrap
 * configuration and visitor failures.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.generationmessage.service.CalculEtatException;

public class ComputeG4ShelfLabelStateException extends CalculEtatException {
    private static final long serialVersionUID = 1L;

    public ComputeG4ShelfLabelStateException() {
        super(EnumError.COMPUTE_G4_SHELF_LABEL_STATE);
    }

    public ComputeG4ShelfLabelStateException(String message) {
        super(message, EnumError.COMPUTE_G4_SHELF_LABEL_STATE);
    }

    public ComputeG4ShelfLabelStateException(Throwable cause) {
        super(cause, EnumError.COMPUTE_G4_SHELF_LABEL_STATE);
    }
}
