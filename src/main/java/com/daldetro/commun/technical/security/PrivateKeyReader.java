package com.daldetro.commun.technical.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Reads the private keys of a key store file.
 */
public class PrivateKeyReader {

	private static final Logger LOGGER = Logger.getLogger(PrivateKeyReader.class);

	/**
	 * Opens the key store of the default type at the path and reads each of its private keys with
	 * the password. Fails when the file cannot be read, the password is wrong or the store holds
	 * no private key.
	 */
	public void checkKeyWithDefaultType(final String keyStorePath, final char[] password)
			throws IOException, GeneralSecurityException {
		final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		final InputStream input = new FileInputStream(keyStorePath);
		try {
			keyStore.load(input, password);
		} finally {
			input.close();
		}
		int keyCount = 0;
		for (final Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();) {
			final String alias = aliases.nextElement();
			if (keyStore.isKeyEntry(alias)) {
				keyStore.getKey(alias, password);
				keyCount++;
			}
		}
		if (0 == keyCount) {
			throw new KeyStoreException("no private key in " + keyStorePath);
		}
		LOGGER.debug(keyCount + " private key(s) read in " + keyStorePath);
	}
}
