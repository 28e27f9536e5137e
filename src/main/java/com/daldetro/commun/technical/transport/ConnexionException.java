/*
 * Carries transport-layer connection failures, optionally with the connection configuration and
 * the device resource involved, and every constructor marks the instance recoverable. Most
 * constructors fix the error code to CONNEXION. Others take a code from the caller, and the closed
 * and opened subclasses use those to keep the configuration and device fields under their own
 * codes. getMessage builds its text from the parent message plus whichever of the two context
 * objects is present, so the same failure reads differently depending on which constructor created
 * it.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * <b>ConnexionException</b>
 */
public class ConnexionException extends SesTechnicalException {

    private static final long serialVersionUID = -5153317802637051107L;

    /**
     * Connection configuration in use when the failure happened; it is null for every constructor
     * that does not take one as an argument.
     */
    private final ConnexionConfiguration transportConfiguration;

    /** Peut être null. */
    private final SesDeviceResource sesDeviceResource;

    public ConnexionException (final Exception exception) {
        super(exception, EnumError.CONNEXION);
        // Every constructor sets the inherited recoverable flag to true, so each instance built
        // here, including those of the shown subclasses, reports itself as recoverable to code
        // reading that flag.
        recoverable = true;
        transportConfiguration = null;
        sesDeviceResource = null;
    }

    public ConnexionException (final String iMessage) {
        super(iMessage, EnumError.CONNEXION);
        recoverable = true;
        transportConfiguration = null;
        sesDeviceResource = null;
    }

    public ConnexionException (final String message, final Exception exception) {
        super(message, exception, EnumError.CONNEXION);
        recoverable = true;
        transportConfiguration = null;
        sesDeviceResource = null;
    }

    /**
     * Passes the sub-trace, cause, caller-chosen error code and functional details straight to the
     * parent; neither the configuration nor the device is kept.
     */
    public ConnexionException (final String subTrace, final Throwable technicalCause, final EnumError errorCode, final Object... functionalInformationList) {
        super(subTrace, technicalCause, errorCode, functionalInformationList);
        recoverable = true;
        transportConfiguration = null;
        sesDeviceResource = null;
    }

    public ConnexionException (final String message, final ConnexionConfiguration iTransportConfiguration) {
        super(message, EnumError.CONNEXION);
        recoverable = true;
        transportConfiguration = iTransportConfiguration;
        sesDeviceResource = null;
    }

    public ConnexionException (final String message, final Exception exception, final ConnexionConfiguration iTransportConfiguration) {
        super(message, exception, EnumError.CONNEXION);
        recoverable = true;
        transportConfiguration = iTransportConfiguration;
        sesDeviceResource = null;
    }

    public ConnexionException () {
        super(EnumError.CONNEXION);
        recoverable = true;
        transportConfiguration = null;
        sesDeviceResource = null;
    }

    public ConnexionException (final String message, final SesDeviceResource iSesDeviceResource) {
        super(message, EnumError.CONNEXION);
        recoverable = true;
        sesDeviceResource = iSesDeviceResource;
        transportConfiguration = null;
    }

    public ConnexionException (final String message, final Exception exception, final SesDeviceResource iSesDeviceResource) {
        super(message, exception, EnumError.CONNEXION);
        recoverable = true;
        sesDeviceResource = iSesDeviceResource;
        transportConfiguration = null;
    }

    public ConnexionException (final String message, final ConnexionConfiguration iTransportConfiguration, final SesDeviceResource iSesDeviceResource) {
        super(message, EnumError.CONNEXION);
        recoverable = true;
        sesDeviceResource = iSesDeviceResource;
        transportConfiguration = iTransportConfiguration;
    }

    /**
     * This is the only constructor that takes both a caller-chosen error code and both context
     * objects; the closed and opened subclasses call it to keep their own codes.
     */
    public ConnexionException (final String message, final EnumError errorCode, final ConnexionConfiguration iTransportConfiguration, final SesDeviceResource iSesDeviceResource) {
        super(message, errorCode);
        recoverable = true;
        sesDeviceResource = iSesDeviceResource;
        transportConfiguration = iTransportConfiguration;
    }

    public ConnexionException (final EnumError pErrorCode) {
        super(pErrorCode);
        recoverable = true;
        transportConfiguration = null;
        sesDeviceResource = null;
    }

    public ConnexionException (final String subTrace, final EnumError pErrorCode) {
        super(subTrace, pErrorCode);
        recoverable = true;
        transportConfiguration = null;
        sesDeviceResource = null;
    }

    @Override
    public String getMessage () {
        // The parent message always gets a trailing period, then each non-null context adds one
        // sentence. With parent message X and only a device set, the result is "X. device resource
        // is Connection type=..., Connection driver=..., Connection system resource name=...."
        // with the device's toString filled in.
        final StringBuilder builder = new StringBuilder(super.getMessage());
        builder.append('.');
        if (null != sesDeviceResource) {
            builder.append(" device resource is ").append(sesDeviceResource.toString()).append('.');
        }
        if (null != transportConfiguration) {
            builder.append(" Transport configuration is ").append(transportConfiguration).append('.');
        }
        return builder.toString();
    }

    /**
     * @return the transportConfiguration
     */
    public ConnexionConfiguration getTransportConfiguration () {
        return transportConfiguration;
    }

    public SesDeviceResource getSesDeviceResource () {
        return sesDeviceResource;
    }

}
