package com.daldetro.commun.mixte.service.serveur.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.security.LicenseTo;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import org.acegisecurity.annotation.Secured;

/**
 * The Interface IAuthentifieServeurConfigurationDelegate.
 */
public interface IAuthentifieServeurConfigurationDelegate {

    /**
     * This function change the configuration value for the transmitter in
     * memory.
     * 
     * @param aDeviceId
     *            The Device Id of the transmitter
     * @param aNewConfig
     *            The new configuration dynamic for the transmitter with the
     *            given Device Id
     */
    @Secured({ "ROLE_SUPERVISEUR" })
    void updateTransmitterSesDeviceResource(int aDeviceId, SesDeviceResource aNewConfig);

    /**
     * Write the current ServeurConfiguration on disk in the "sesserveurconfig.xml"
     * Xml file.
     * 
     * @throws SesTechnicalException
     *             Thrown when an error occurs with "sesserveurconfig.xml"
     *             file.
     */
    @Secured({ "ROLE_EXECUTANT" })
    void saveServeurConfiguration() throws SesTechnicalException;

    /**
     * This function update the license using the given LicenceTo tranfer
     * object.
     * 
     * 
     * @param aLicenseTo
     *            License transfer object
     */
    @Secured({ "ROLE_EXECUTANT" })
    void updateLicenseTO(LicenseTo aLicenseTo);
}
