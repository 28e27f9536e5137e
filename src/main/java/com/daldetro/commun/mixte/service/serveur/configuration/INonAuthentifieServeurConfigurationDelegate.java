package com.daldetro.commun.mixte.service.serveur.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.security.LicenseTo;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.serveur.service.security.EnumLicenseStatus;
import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 * The Interface INonAuthentifieServeurConfigurationDelegate.
 */
public interface INonAuthentifieServeurConfigurationDelegate {

    /**
     * 
     * This function returns a copy of the SesDeviceResource Configuration
     * created at startup. The returned configuration is the dynamic
     * configuration of the device.
     * 
     * Dynamic configuration is composed of entities received by Serial Manager
     * server when file is sent from a handheld application. This entities
     * contained custom fields values that can be updated by user.
     * 
     * The following example is for transmitter with Device ID 4 and return the
     * configuration dynamic of transmitter Device ID 4.
     * 
     * <pre>
     * SesDeviceResource res = myDel.gimeSesDeviceResource(4);
     * </pre>
     * 
     * @param aDeviceId
     *            Device ID of the transmitter
     * @return Copy of the SesDeviceResource Configuration dynamic part
     */
    SesDeviceResource gimeSesDeviceResource(final int aDeviceId);

    /**
     * This function calls the SesDeviceResource function with the same name.
     * 
     * @param aSesDeviceResource
     *            the SesDeviceResource Configuration dynamic part
     * @return All resource names contains in the request device resource for a
     *         given deviceId
     * @throws SesTechnicalException
     *             If there is no transmitter with the aSesDeviceResource ID or
     *             if the aSesDeviceResource is null
     */
    String[] gimeSystemResourceNameList(SesDeviceResource aSesDeviceResource) throws SesTechnicalException;

    /**
     * @see sesCommonConfiguration
     * @param aKey
     *            Key used to get the default value in the configuration file.
     * @return The default value define for the key give in parameter
     */
    String getGUIDefaultValue(final String aKey);

    /**
     * @see sesCommonConfiguration
     * @param aKey
     *            Key used to get the default value in the configuration file.
     * @return The default value define for the key give in parameter
     */
    String getPrinterDefaultValue(final String aKey);

    /**
     * @see sesCommonConfiguration
     * @param aKey
     *            Key used to get the default value in the configuration file.
     * @return The default value define for the key give in parameter
     */
    String getHandheldDefaultValue(final String aKey);

    /**
     * @see sesCommonConfiguration
     * @return The directory where the ses configuratino handheld files are
     *         stored
     */
    String giveConfigHandheldDirectory();

    /**
     * @return The server's type version.
     * @throws SesTechnicalException
     *             When serveur configuration is not initialized.
     */
    EnumTypeVersion gimeTypeVersion() throws SesTechnicalException;

    /**
     * Check the License with the server UUID. The server UUID is computed using
     * the IpAddress and the Mac Address.
     * 
     * @return the status of the license
     */
    EnumLicenseStatus checkLicense(String aLicenseKey, String applicationVersion);

    /**
     * 
     * @return le licenseTo
     */
    LicenseTo gimeLicenseTo();
}
