package com.daldetro.configuration.service.security.impl;

import java.util.zip.CRC32;

/**
 * Transforms a mac address into the eight hexadecimal digits placed in the machine key between
 * the algorithm version and the checksum (a machine key has ten characters).
 */
public class MacAddressTransformationAlgorithm
{
	private static final int TRANSFORMED_LENGTH = 8;

	/**
	 * CRC32 of the address bytes, written as eight upper case hexadecimal digits.
	 */
	public String transformMacAddress(byte macAddress[])
	{
		CRC32 crc = new CRC32();
		crc.update(macAddress);
		String hexa = Long.toHexString(crc.getValue()).toUpperCase();
		StringBuilder transformed = new StringBuilder();
		for (int i = hexa.length(); i < TRANSFORMED_LENGTH; i++)
		{
			transformed.append('0');
		}
		return transformed.append(hexa).toString();
	}
}
