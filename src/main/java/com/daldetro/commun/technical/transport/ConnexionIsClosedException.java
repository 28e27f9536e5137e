/*
 * Signals use of a connection that is already closed, under the CONNEXION_IS_CLOSED code,
 * optionally carrying an exception whose stack records where the connection was last closed. That
 * exception is handed to setTechnicalCause. getLastCloseTrace reads the stack back from the
 * technical cause, and toString appends it when present.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;

/**
 * <b>... erreur levée si la connexion est déjà fermé</b>
 */
public class ConnexionIsClosedException extends ConnexionException {

    private static final long serialVersionUID = 1L;

    private StackTraceElement[] lastCloseTrace;

    public ConnexionIsClosedException () {
        super(EnumError.CONNEXION_IS_CLOSED);
    }

    public ConnexionIsClosedException (final String iMessage) {
        super(iMessage, EnumError.CONNEXION_IS_CLOSED);
    }

    public ConnexionIsClosedException (final String message, final Exception iLastCloseTrace) {
        super(message, EnumError.CONNEXION_IS_CLOSED);
        setTechnicalCause(iLastCloseTrace);
    }

    public ConnexionIsClosedException (final String message, final ConnexionConfiguration iTransportConfiguration, final SesDeviceResource iSesDeviceResource,
            final Exception iLastCloseTrace) {
        super(message, EnumError.CONNEXION_IS_CLOSED, iTransportConfiguration, iSesDeviceResource);
        setTechnicalCause(iLastCloseTrace);
    }

    public StackTraceElement[] getLastCloseTrace () {
        // Derived on each call from the technical cause; null when there is none, as with the
        // constructors that take no exception.
        final Throwable technical = getTechnicalCause();
        return technical != null ? technical.getStackTrace() : null;
    }

    @Override
    public String toString () {
        // The close trace is read from the technical cause.
        final StackTraceElement[] closeTrace = getLastCloseTrace();
        // Without a cause the output is exactly the parent's toString.
        if (null == closeTrace) {
            return super.toString();
        }
        return super.toString() + "\nlast close trace is:\n" + ThrowableExplorer.getTrace(closeTrace, 0);
    }

}
