/*
 * Creates and caches device connections by delegating to a chain of transport handlers, and
 * exposes the serial and parallel library choices. Spring sets the first handler and the two
 * library types. afterPropertiesSet then publishes the object as the static instance, checks both
 * library types and installs a failing dummy handler when no handler was given. Driver, resource
 * type and resource name queries go straight to the first handler. createConnection asks the
 * handler for a new connexion only when no open one is cached for the same resource, then stores
 * the result keyed by the connexion's own resource.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumLibraryType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * <b>ConnexionFactory</b>
 */
public class ConnexionFactory implements IConnexionFactory, InitializingBean {

    private static final Logger LOGGER = Logger.getLogger(ConnexionFactory.class);
    private static final String FAILED_GET_TRANSPORT_HANDLER = "failed get transport handler";
    /**
     * Set by afterPropertiesSet, so getInstance throws until that has run; a second factory
     * initialised by Spring replaces the first one here.
     */
    private static IConnexionFactory instance;

    /**
     * first transport handler handles transport connections or send any exception if connection not possible. Never null (see
     * {@code DummyTransportHandler}).
     */
    private AbstractTransportHandler premierTransportHandler;

    /** choix de la librairie RS 232 */
    private transient EnumLibraryType rs232LibraryType;
    /** choix de la librairie parallèle */
    private transient EnumLibraryType parallelLibraryType;

    /** cache de connexion */
    private final Map<SesDeviceResource, ISesConnexion> cacheDeConnexion = new HashMap<SesDeviceResource, ISesConnexion>();

    public static IConnexionFactory getInstance () {
        if (null == instance) {
            throw new IllegalStateException("ConnexionFactory has to be defined in Spring. Currently instance of ConnexionFactory is null, "
                                            + "so check Spring initialization.");
        }
        return instance;
    }

    public List<EnumConnectionDriver> gimeDriverList (final EnumConnectionType iConnectionType) throws ConnexionException {
        return premierTransportHandler.gimeConnectionDriverList(iConnectionType);
    }

    public EnumSystemResourceType gimeSystemResourceType (final EnumConnectionType iConnectionType, final EnumConnectionDriver connectionDriver) throws ConnexionException {
        return premierTransportHandler.gimeSystemResourceType(iConnectionType, connectionDriver);
    }

    public List<String> gimeSystemResourceNameList (final EnumConnectionType iConnectionType, final EnumConnectionDriver connectionDriver) throws ConnexionException {
        final List<String> systemResourceNameList = new ArrayList<String>();
        premierTransportHandler.updateSystemResourceNameList(iConnectionType, connectionDriver, systemResourceNameList);
        // Sorted in place, so the result is in String natural order whatever order the handlers
        // added the names in.
        Collections.sort(systemResourceNameList);
        return systemResourceNameList;
    }

    /**
     * The name is returned unchanged when the handlers list it, when they list no name for its type
     * and driver (a name keyed in: TCP "host:port", file path) or when the driver is MOXA. Otherwise
     * UNAVAILABLE_SYSTEM_RESOURCE is returned: for example, a serial port that is not listed.
     */
    public String gimeSystemResourceName (final SesDeviceResource sesDeviceResource) throws ConnexionException {
        final List<String> systemResourceNameList = gimeSystemResourceNameList(sesDeviceResource.getType(), sesDeviceResource.getDriver());
        String systemResourceName = null;
        // This calls getDriver().equals, so a resource with a null driver fails here when names
        // are listed and its name is not.
        if (!systemResourceNameList.isEmpty() && !systemResourceNameList.contains(sesDeviceResource.getSystemResourceName()) && !sesDeviceResource.getDriver().equals(EnumConnectionDriver.MOXA)) {
            systemResourceName = SesDeviceResource.UNAVAILABLE_SYSTEM_RESOURCE;
        } else {
            systemResourceName = sesDeviceResource.getSystemResourceName();
        }
        return systemResourceName;
    }

    public ISesConnexion createConnection (final ConnexionConfiguration connexionConfiguration) throws ConnexionException {

        final SesDeviceResource sesDeviceResource = connexionConfiguration.getSesDeviceResource();
        // The lookup uses SesDeviceResource equality, which compares only the type and the system
        // resource name, so two drivers on the same name share one cache slot.
        ISesConnexion connexion = cacheDeConnexion.get(sesDeviceResource);

        // An open connexion cached for the same resource is left to its owner and the call fails.
        // The last opener becomes the cause.
        if (null != connexion && connexion.isOpened()) {
            throw new ConnexionException("this connection is already opened", connexion.getLastOpener());
        }

        connexion = premierTransportHandler.getConnexion(connexionConfiguration);
        // A closed cached entry or a missing one ends here: put overwrites any earlier value,
        // keyed by the resource the new connexion reports rather than by the configuration's
        // resource used for the lookup.
        cacheDeConnexion.put(connexion.gimeSesDeviceResource(), connexion);

        return connexion;
    }

    public ISesConnexion gimeCreatedConnection (final SesDeviceResource sesDeviceResource) throws ConnexionException {
        // Returns null when no connexion was cached for a resource with an equal type and system
        // resource name.
        ISesConnexion connexion = null;
        try {
            connexion = cacheDeConnexion.get(sesDeviceResource);
        } catch (final Exception exception) {
            throw new ConnexionException("failed get connexion", exception);
        }
        return connexion;
    }

    public String gimeParallelLibraryType () {
        return getParallelLibraryType();
    }

    public String gimeRs232LibraryType () {
        return getRs232LibraryType();
    }

    public String getRs232LibraryType () {
        // Needs the library type to have been set, as afterPropertiesSet asserts; while the field
        // is null, toString throws NullPointerException here.
        return rs232LibraryType.toString();
    }

    public String getParallelLibraryType () {
        return parallelLibraryType.toString();
    }

    public void putRs232LibraryType (final String type) {
        setRs232LibraryType(type);
    }

    public void putParallelLibraryType (final String type) {
        setParallelLibraryType(type);
    }

    public void setRs232LibraryType (final String type) {
        // valueOf accepts only the exact enum constant name and throws IllegalArgumentException
        // for any other text, including a different case.
        rs232LibraryType = EnumLibraryType.valueOf(type);
    }

    public void setRs232EnumLibraryType (final EnumLibraryType type) {
        rs232LibraryType = type;
    }

    public void setParallelLibraryType (final String type) {
        parallelLibraryType = EnumLibraryType.valueOf(type);
    }

    public void setParallelEnumLibraryType (final EnumLibraryType type) {
        parallelLibraryType = type;
    }

    /**
     * @param premierTransportHandler the premierTransportHandler to set
     */
    public void setPremierTransportHandler (final AbstractTransportHandler premierTransportHandler) {
        // A handler left null at afterPropertiesSet time is replaced by a DummyTransportHandler.
        this.premierTransportHandler = premierTransportHandler;
    }

    /**
     * @return the premierTransportHandler
     */
    public AbstractTransportHandler getPremierTransportHandler () {
        return premierTransportHandler;
    }

    public void afterPropertiesSet () throws Exception {
        if (instance != null) {
            LOGGER.warn("Instance is already set, this class is Singleton. Maybe you have an error somewhere, or maybe you just call afterPropertiesSet twice.");
        }
        // instance is assigned before the assertions below, so even when a check fails,
        // getInstance returns this factory.
        instance = this;
        // Spring's Assert.notNull throws IllegalArgumentException with this message when the rs232
        // type was never set.
        Assert.notNull(rs232LibraryType, "rs232 library type must be set. Correct values are: " + EnumLibraryType.JAVA_COMM.toString() + " or "
                                         + EnumLibraryType.RXTX.toString() + " or " + EnumLibraryType.ICASTE_SERIAL.toString() + " or "
                                         + EnumLibraryType.PJC.toString());
        Assert.notNull(parallelLibraryType, "parallel library type must be set. Correct values are: " + EnumLibraryType.JAVA_COMM.toString() + " or "
                                            + EnumLibraryType.RXTX.toString());
        if (null == premierTransportHandler) {
            LOGGER.error("dummy transport will be used now, no connexion will be delivery");
            // The dummy handler throws this one exception on every request, so queries and
            // connection attempts all fail with "failed get transport handler".
            premierTransportHandler = new DummyTransportHandler(new ConnexionException(FAILED_GET_TRANSPORT_HANDLER));
        }
    }

    /**
     * @return the cacheDeConnexion
     */
    public Map<SesDeviceResource, ISesConnexion> getCacheDeConnexion () {
        // Returns the live map rather than a copy, so a caller's changes alter the cache that
        // createConnection and gimeCreatedConnection read.
        return cacheDeConnexion;
    }

    public List<ISesConnexion> gimeAllConnexion () {
        // Copies the values, so later cache changes do not show in the returned list.
        return new LinkedList<ISesConnexion>(getCacheDeConnexion().values());
    }

}
