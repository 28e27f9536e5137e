package com.daldetro.commun.technical.security;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests given as the ASCII bytes of their 32 lower case hexadecimal digits, so that
 * new String(..) of a digest can be stored in a properties file and read back unchanged.
 */
public final class MD5Digester {

	private static final MD5Digester INSTANCE = new MD5Digester();

	private static final char[] HEXA_DIGITS = "0123456789abcdef".toCharArray();

	private MD5Digester() {
		super();
	}

	public static MD5Digester getInstance() {
		return INSTANCE;
	}

	public byte[] md5(final byte[] data) {
		final byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(data);
		} catch (final NoSuchAlgorithmException e) {
			// every Java platform has MD5
			throw new IllegalStateException(e);
		}
		final StringBuilder hexa = new StringBuilder(digest.length * 2);
		for (final byte digestByte : digest) {
			hexa.append(HEXA_DIGITS[(digestByte >> 4) & 0x0F]).append(HEXA_DIGITS[digestByte & 0x0F]);
		}
		return hexa.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * Digest of the content of the file. Its caller (ImportDataImpl) handles a missing algorithm.
	 */
	public byte[] md5(final String filePath) throws IOException, NoSuchAlgorithmException {
		return md5(Files.readAllBytes(Paths.get(filePath)));
	}
}
