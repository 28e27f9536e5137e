/*
 * The three outcomes a license check can report: error, fitter mode, success.
 */
package com.daldetro.commun.serveur.service.security;

public enum EnumLicenseStatus {
    ERROR, FITTER_MODE, SUCCESS
}
