/*
 * Declares the server configuration contract: device resources stored and fetched by integer id,
 * default values looked up by name for the GUI, printers and handhelds, backup periods in days and
 * hours, and machine, user and license keys. Callers change values through the setters. Persisting
 * is a separate call, saveServeurConfiguration, which can fail with IOException.
 */
package com.daldetro.commun.serveur.service.configuration;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.IOException;

public interface IServeurConfigurationMgr {

    SesDeviceResource gimeSesDeviceResource(int resourceId);

    void putSesDeviceResource(int resourceId, SesDeviceResource resource);

    String getGUIDefaultValue(String guiDefaultName);

    String getPrinterDefaultValue(String printerDefaultName);

    String getHandheldDefaultValue(String handheldDefaultName);

    int getBackupDayPeriod();

    int getBackupHourPeriod();

    String getMachineKey();

    String getUserKey();

    String getLicenseKey();

    /**
     * Listing the system resource names for a device resource can fail with ConnexionException, so
     * callers must handle connection failures here.
     */
    String[] gimeSystemResourceNameList(SesDeviceResource sesDeviceResource) throws ConnexionException;

    void setBackupDayPeriod(int backupDayPeriod);

    void setBackupHourPeriod(int backupHourPeriod);

    void setMachineKey(String machineKey);

    void setUserkey(String userkey);

    void setLicenseKey(String licenseKey);

    void saveServeurConfiguration() throws IOException;

}
