/*
 * License service that checks an activation key in a given context and exposes the resulting
 * status and license details.
 */
package com.daldetro.commun.serveur.service.security;

import com.daldetro.commun.mixte.transfertobject.configuration.security.LicenseTo;

public interface ILicenseMgr {

    EnumLicenseStatus checkLicense(String activationKey, String context);

    EnumLicenseStatus gimeLicenseStatus();

    LicenseTo gimeLicenseTo();

}
