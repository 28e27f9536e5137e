/*
 * Serializable holder for three license strings: a machine key, a user key and a license key. They
 * are set and read through plain accessors, all start as null, and nothing here checks their
 * content or format.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.security;

import java.io.Serializable;

/*
 * Empreinte de la licence => cle machine
 * Cle utilisateur => cle utilisateur
 * Licence => cle licence
 */

public class LicenseTo implements Serializable{

	private String machineKey;
	private String userKey;
	private String licenseKey;
	
	
	public String getMachineKey() {
		return machineKey;
	}
	public String getUserKey() {
		return userKey;
	}
	public String getLicenseKey() {
		return licenseKey;
	}
	public void setMachineKey(String pMachineKey) {
		machineKey = pMachineKey;
	}
	public void setUserKey(String pUserKey) {
		userKey = pUserKey;
	}
	public void setLicenseKey(String pLicenseKey) {
		licenseKey = pLicenseKey;
	}
	
}
