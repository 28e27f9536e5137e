/*
 * Declares one call that returns the server certificate as a byte array.
 */
package com.daldetro.serveur.service.security;

import java.io.IOException;

public interface ICertificatMgr {

	byte[] getCertificatSSLDuServeur() throws IOException;

}
