package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/*
 * basé sur le design pattern chain of responsability
 * un handler delégue au handler suivant
 *
 */
public abstract class AbstractTransportHandler
{
    private static final Logger LOGGER = Logger.getLogger(AbstractTransportHandler.class);

    /** Constant : Exception message for no more handler in the list */
    private static final String NO_MORE_HANDLER = "no more handler";

    /** Constant : Exception message used for handler when receiving a bad SesDeviceResource */
    protected static final String BAD_DEVICE_RESOURCE_MESSAGE = "bad device resource";

    /** Constant : Exception message used for handler when receiving a bad Configuration */
    protected static final String BAD_CONFIGURATION_MESSAGE = "bad configuration according to device resource properties";

    /** The next connection handler in the chain of resposibility */
    private final AbstractTransportHandler handlerSuivant;

    /** the type of this connection handler */
    protected final EnumConnectionType type;

    /** the driver of this connection handler */
    protected final EnumConnectionDriver driver;

    private final EnumSystemResourceType systemResourceType;

    // ---------------------------------------------------------------------------

    public AbstractTransportHandler(final AbstractTransportHandler handlerSuivant, final EnumConnectionType type, final EnumConnectionDriver driver, final EnumSystemResourceType systemResourceType)
    {
        super();
        // Fixed at construction: a chain is built from its last handler backwards and cannot be
        // relinked.
        this.handlerSuivant = handlerSuivant;
        this.type = type;
        this.driver = driver;
        this.systemResourceType = systemResourceType;
    }

    // ---------------------------------------------------------------------------

    public AbstractTransportHandler(final EnumConnectionType type, final EnumConnectionDriver driver, final EnumSystemResourceType systemResourceType)
    {
        // Builds the last handler of a chain; its invoqueSuivant always throws.
        this(null, type, driver, systemResourceType);
    }

    // ---------------------------------------------------------------------------

    /**
     * Redirects the call to the next handler of the chain.
     *
     * @param connexionConfiguration the typed configuration object expected by checker
     * @return the connection given by the next handler
     * @throws ConnexionException when there is no next handler or the next handler fails
     */
    protected ISesConnexion invoqueSuivant(final ConnexionConfiguration connexionConfiguration) throws ConnexionException
    {
        // Subclasses call this when the configuration is not theirs, passing it unchanged to the
        // next handler.
        if (handlerSuivant != null)
        {
            return handlerSuivant.getConnexion(connexionConfiguration);
        }
        else
        {
            // The configuration's type and driver must be non-null here, or building this log line
            // throws first.
            LOGGER.error("no connexion handler for connection: type=" + connexionConfiguration.gimeType().toString() + ", driver=" + connexionConfiguration.gimeDriver().toString()
                            + ", systemResourceName=" + connexionConfiguration.gimeSystemResourceName());
            throw new ConnexionException(NO_MORE_HANDLER, connexionConfiguration);
        }
    }

    // ---------------------------------------------------------------------------

    public void updateSystemResourceNameList(final EnumConnectionType pType, final EnumConnectionDriver pDriver, final List<String> systemResourceNameList) throws ConnexionException
    {
        // The same list instance is handed to every handler in chain order, this one first.
        internalUpdateSystemResourceNameList(pType, pDriver, systemResourceNameList);

        if (null != handlerSuivant)
        {
            handlerSuivant.updateSystemResourceNameList(pType, pDriver, systemResourceNameList);
        }
    }

    // ---------------------------------------------------------------------------

    public void checkConnectionDriverValueForConnectionType(final EnumConnectionType pType, final EnumConnectionDriver pDriver) throws ConnexionException
    {
        // do nothing at the moment
    }

    //---------------------------------------------------------------------------

    public List<EnumConnectionDriver> gimeConnectionDriverList(final EnumConnectionType pType) throws ConnexionException
    {
        return new ArrayList<EnumConnectionDriver>();
    }

    //---------------------------------------------------------------------------

    public EnumSystemResourceType gimeSystemResourceType(final EnumConnectionType pType, final EnumConnectionDriver pDriver) throws ConnexionException
    {
        // Ignores pType and pDriver and returns this handler's own type; the chain is not
        // consulted.
        return systemResourceType;
    }

    // ---------------------------------------------------------------------------

    /**
     * Gets the connexion associated to a system resource
     *
     * @param connexionConfiguration the typed configuration object expected by checker
     * @return the appropriate connection
     * @throws ConnexionException returned when handler is resposible of the system resource type and configuration is inconsistent
     */
    public abstract ISesConnexion getConnexion(ConnexionConfiguration connexionConfiguration) throws ConnexionException;

    // ---------------------------------------------------------------------------

    protected abstract void internalUpdateSystemResourceNameList(EnumConnectionType pType, EnumConnectionDriver pDriver, List<String> systemResourceNameList) throws ConnexionException;

    // ---------------------------------------------------------------------------

    public EnumSystemResourceType getSystemResourceType()
    {
        return systemResourceType;
    }

    // ---------------------------------------------------------------------------
}
