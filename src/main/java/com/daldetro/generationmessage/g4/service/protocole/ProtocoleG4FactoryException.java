/*
 * Checked error for failures while building G4 protocol commands. Each of the three constructors
 * passes EnumError.PROTOCOLE_G4_FACTORY to the parent, whatever message or cause is given.
 */
package com.daldetro.generationmessage.g4.service.protocole;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;

public class ProtocoleG4FactoryException extends ProtocoleException {

    /** Serial version UID. */
    private static final long serialVersionUID = 8856837593483476120L;

    /**
     * Constructeur.
     * @param pMessage message
     */
    public ProtocoleG4FactoryException(final String pMessage) {
        super(pMessage, EnumError.PROTOCOLE_G4_FACTORY);
    }

    /**
     * Constructeur.
     * @param pCause cause
     */
    public ProtocoleG4FactoryException(final Throwable pCause) {
        // CommandBUMFactoryImpl uses this form to wrap any exception raised while building
        // commands, so the first failure stays reachable as the cause.
        super(pCause, EnumError.PROTOCOLE_G4_FACTORY);
    }

    /**
     * Constructeur.
     * @param pMessage message
     * @param pCause cause
     */
    public ProtocoleG4FactoryException(final String pMessage,
            final Throwable pCause) {
        super(pMessage, pCause, EnumError.PROTOCOLE_G4_FACTORY);
    }

}
