/*
 * Signals an attempt on a connection that is already open, under the CONNEXION_IS_OPENED code.
 * Unlike the closed variant, the open stack trace is a separate field filled only through
 * setLastOpenTrace. The exception passed to a constructor becomes the technical cause and does not
 * fill that field. toString appends the stored trace when one has been set.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;

/**
 * <b>... erreur levée si la connexion est déjà ouverte</b>
 */
public class ConnexionIsOpenedException extends ConnexionException {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setLastOpenTrace is called; no constructor assigns it.
     */
    private StackTraceElement[] lastOpenTrace;

    public ConnexionIsOpenedException () {
        super(EnumError.CONNEXION_IS_OPENED);
    }

    public ConnexionIsOpenedException (final String iMessage) {
        super(iMessage, EnumError.CONNEXION_IS_OPENED);
    }

    public ConnexionIsOpenedException (final String message, final Exception iLastOpenTrace) {
        super(message, EnumError.CONNEXION_IS_OPENED);
        setTechnicalCause(iLastOpenTrace);
    }

    public ConnexionIsOpenedException (final String message, final ConnexionConfiguration iTransportConfiguration, final SesDeviceResource iSesDeviceResource,
            final Exception iLastOpenTrace) {
        super(message, EnumError.CONNEXION_IS_OPENED, iTransportConfiguration, iSesDeviceResource);
        setTechnicalCause(iLastOpenTrace);
    }

    public StackTraceElement[] getLastOpenTrace () {
        return lastOpenTrace;
    }

    public void setLastOpenTrace (final StackTraceElement[] iLastOpenTrace) {
        lastOpenTrace = iLastOpenTrace;
    }

    @Override
    public String toString () {
        // With no stored trace, the text is the parent's toString alone.
        if (null == lastOpenTrace) {
            return super.toString();
        }
        return super.toString() + "\nlast open trace is\n" + ThrowableExplorer.getTrace(lastOpenTrace, 0);
    }

}
