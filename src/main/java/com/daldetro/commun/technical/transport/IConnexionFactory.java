package com.daldetro.commun.technical.transport;

import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.List;

/**
 * <b>Interface de création de factory de connexion</b>
 */
public interface IConnexionFactory {

    List<EnumConnectionDriver> gimeDriverList (EnumConnectionType iConnectionType) throws ConnexionException;

    EnumSystemResourceType gimeSystemResourceType (EnumConnectionType iConnectionType, EnumConnectionDriver iDriver) throws ConnexionException;

    List<String> gimeSystemResourceNameList (EnumConnectionType iConnectionType, EnumConnectionDriver iDriver) throws ConnexionException;

    /**
     * In the factory in this package, this fails when a connexion for an equal resource is still
     * open, after first closing that connexion.
     */
    ISesConnexion createConnection (ConnexionConfiguration iTransportConfiguration) throws ConnexionException;

    /**
     * May return null when nothing was created for the resource.
     */
    ISesConnexion gimeCreatedConnection (SesDeviceResource sesDeviceResource) throws ConnexionException;

    /**
     * Returns SesDeviceResource.UNAVAILABLE_SYSTEM_RESOURCE when the resource is not listed,
     * except for MOXA drivers and for types and drivers whose names are not listed.
     */
    String gimeSystemResourceName (SesDeviceResource iSesDeviceResource) throws ConnexionException;

    String gimeRs232LibraryType ();

    String gimeParallelLibraryType ();

    void putRs232LibraryType (String type);

    void putParallelLibraryType (String type);

    /** @return all created connexions. */
    List<ISesConnexion> gimeAllConnexion ();

}
