/*
 * Declares the server settings store: device resources, a backup period split into days and hours,
 * user and license keys, and two firmware paths. The firmware paths have getters but no setters
 * here. Values are persisted through write() or write(String), and either can fail with
 * IOException.
 */
package com.daldetro.configuration.service.configuration;

import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.IOException;

/**
 * Server property store. Each device-resource accessor has an unkeyed form and a form keyed by an
 * int device number.
 */
public interface IPropertiesSesServer {
	public  SesDeviceResource gimeSesDeviceResource();
	
	public  SesDeviceResource gimeSesDeviceResource(int deviceNumber);
	
	public  void putSesDeviceResource(SesDeviceResource sesDeviceResource);
	
	public  void putSesDeviceResource(int deviceNumber, SesDeviceResource sesDeviceResource);

    public int getBackupDayPeriod();

    public int getBackupHourPeriod();

    public String getUserKey();

    public String getLicenseKey();

    public void setBackupDayPeriod(int backupDayPeriod);

    public void setBackupHourPeriod(int backupHourPeriod);

    public void setUserKey(String userKey);

    public void setLicenseKey(String licenseKey);

    public String getDpFirmwarePath();

    public String getImprimanteFirmwarePath();
	
	/**
	 * Any I/O failure reaches the caller as IOException, so callers that change settings must
	 * handle a failed save.
	 */
	void write() throws IOException;
	
	void write(String newPath) throws IOException;
}
