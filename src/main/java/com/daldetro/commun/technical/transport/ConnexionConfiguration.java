/*
 * Pairs a device resource with an inner IConnexionConfiguration. The gime* methods read the
 * connection type, driver and system resource name from the resource, and toString joins those
 * with the inner configuration's text. Both parts are fixed at construction. Every gime* method
 * and toString dereference the resource, so a null resource makes them fail.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;

public class ConnexionConfiguration implements IConnexionConfiguration
{
    private final transient SesDeviceResource sesDeviceResource;

    /**
     * This inner configuration is returned as given by getConfiguration.
     */
    private final transient IConnexionConfiguration configuration;

    //----------------------------------------------------------------------------------

    public ConnexionConfiguration(final SesDeviceResource sesDeviceResource, final IConnexionConfiguration configuration)
    {
        super();
        this.sesDeviceResource = sesDeviceResource;
        this.configuration = configuration;
    }

    //----------------------------------------------------------------------------------

    public EnumConnectionType gimeType()
    {
        return sesDeviceResource.getType();
    }

    //----------------------------------------------------------------------------------

    public EnumConnectionDriver gimeDriver()
    {
        return sesDeviceResource.getDriver();
    }

    //----------------------------------------------------------------------------------

    public String gimeSystemResourceName()
    {
        return sesDeviceResource.getSystemResourceName();
    }

    //----------------------------------------------------------------------------------

    public IConnexionConfiguration getConfiguration()
    {
        return configuration;
    }

    //----------------------------------------------------------------------------------

    public SesDeviceResource getSesDeviceResource()
    {
        return sesDeviceResource;
    }

    //----------------------------------------------------------------------------------

    @Override
    public String toString()
    {
        // The inner configuration is appended through string concatenation, so a null
        // configuration prints as "null" instead of failing.
        return "type=" + sesDeviceResource.getType() + " driver=" + sesDeviceResource.getDriver() + " name=" + sesDeviceResource.getSystemResourceName() + " " + configuration;
    }

    //----------------------------------------------------------------------------------
}
