/*
 * Raised for any factorization failure; every constructor tags it with EnumError.G4_FACTORIZATION,
 * and the Throwable forms wrap lower-level failures such as context lookups or image regeneration.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class G4FactorizationException extends SesException {

    private static final long serialVersionUID = 8856837593483476120L;

    public G4FactorizationException(String message) {
        super(message, EnumError.G4_FACTORIZATION);
    }

    public G4FactorizationException(Throwable throwable) {
        super(throwable, EnumError.G4_FACTORIZATION);
    }

    public G4FactorizationException(String message, Throwable throwable) {
        super(message, throwable, EnumError.G4_FACTORIZATION);
    }

}
