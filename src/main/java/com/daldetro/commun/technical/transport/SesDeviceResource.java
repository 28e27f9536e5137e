/*
 * Identifies a device endpoint by connection type, driver and system resource name, and is the key
 * of ConnexionFactory's connection cache. Equality and hashing use only the type and the system
 * resource name, so resources that differ only in driver are equal. The two-argument constructor
 * leaves the name null, which makes the resource equal to any other null-named resource of the
 * same type.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;

import java.io.Serializable;

public class SesDeviceResource implements Serializable {

    /**
     * ConnexionFactory.gimeSystemResourceName returns this text in place of a name that the
     * handlers do not list.
     */
    public static final String UNAVAILABLE_SYSTEM_RESOURCE = "unavailable system resource";

    private static final long serialVersionUID = 5042739246457704645L;

    private final EnumConnectionType type;

    private final EnumConnectionDriver driver;

    private final String systemResourceName;

    public SesDeviceResource (final EnumConnectionType iConnectionType, final EnumConnectionDriver iConnectionDriver) {

        type = iConnectionType;
        driver = iConnectionDriver;
        systemResourceName = null;
    }

    public SesDeviceResource (final EnumConnectionType iConnectionType, final EnumConnectionDriver iConnectionDriver, final String iSystemResourceName) {

        type = iConnectionType;
        driver = iConnectionDriver;
        systemResourceName = iSystemResourceName;
    }

    public EnumConnectionType getType () {
        return type;
    }

    public EnumConnectionDriver getDriver () {
        return driver;
    }

    public String getSystemResourceName () {
        return systemResourceName;
    }

    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        // The driver is left out here just as in equals, which keeps the two consistent; null
        // fields add 0, so a resource with both fields null hashes to 31 * 31 = 961.
        result = prime * result + ((systemResourceName == null) ? 0 : systemResourceName.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals (final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SesDeviceResource other = (SesDeviceResource) obj;
        if (systemResourceName == null) {
            if (other.systemResourceName != null) {
                return false;
            }
        } else if (!systemResourceName.equals(other.systemResourceName)) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString () {
        return "Connection type=" + getType() + ", Connection driver=" + getDriver() + ", Connection system resource name=" + getSystemResourceName();
    }

    public String identifierString () {
        // A null field prints as the text null, so a resource built without a name gives an
        // identifier ending in ".null".
        return getType() + "." + getDriver() + "." + getSystemResourceName();
    }

}
