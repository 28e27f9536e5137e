/*
 * Transport handler that refuses every request by rethrowing the exception it was constructed
 * with; ConnexionFactory installs one when no first handler was configured.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;

import java.util.List;

public class DummyTransportHandler extends AbstractTransportHandler {

    private final transient ConnexionException exception;

    public DummyTransportHandler (final ConnexionException iException) {
        super(null, null, null);
        exception = iException;
    }

    public ISesConnexion getConnexion (final ConnexionConfiguration transportConfiguration) throws ConnexionException {
        // The same instance is thrown on every call, so its stack trace shows where it was
        // constructed, not where this call happened.
        throw exception;
    }

    @Override
    public void internalUpdateSystemResourceNameList (final EnumConnectionType iConnectionType, final EnumConnectionDriver connectionDriver, final List<String> systemResourceNameList)
            throws ConnexionException {
        throw exception;
    }

}
