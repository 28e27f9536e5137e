/*
 * Runtime exception of the G4 delta-state code, a SesRuntimeException whose four constructors all
 * fix the code G4_DELTA_ETAT_RUNTIME and differ only in message and cause.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class G4DeltaEtatRuntimeException extends SesRuntimeException {

    /**
     * Must change whenever the serialized form changes, so that instances serialized with the old
     * form are rejected when read back.
     */
    private static final long serialVersionUID = 2L;

    public G4DeltaEtatRuntimeException() {
        super(EnumError.G4_DELTA_ETAT_RUNTIME);
    }

    public G4DeltaEtatRuntimeException(String message) {
        super(message, EnumError.G4_DELTA_ETAT_RUNTIME);
    }

    public G4DeltaEtatRuntimeException(String message, Throwable cause) {
        super(message, cause, EnumError.G4_DELTA_ETAT_RUNTIME);
    }

    public G4DeltaEtatRuntimeException(Throwable cause) {
        super(cause, EnumError.G4_DELTA_ETAT_RUNTIME);
    }

}
