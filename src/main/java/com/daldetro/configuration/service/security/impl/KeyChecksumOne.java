package com.daldetro.configuration.service.security.impl;

import java.math.BigInteger;

public class KeyChecksumOne 
{
	/*
	 * Algorithm for calculating the checksum key from key string:
	 *  1/ Multiply the numeric representation of the string value by 23. 
	 *  2/ Remove the value 3. 
	 *  3/ Add value 1978. 
	 *  4/ Calculate modulo 9.
	 *  5/ Result is the last character of a the key value.
	 */	
	public static String createCheckSum(String value)
	{
		BigInteger result = new BigInteger(convertToNumericValueString(value));
		result = result.multiply(new BigInteger("23"));
		result = result.subtract(new BigInteger("3"));
		result = result.add(new BigInteger("1978"));
		result = result.mod(new BigInteger("9"));
		return result.toString();
	}
	
	
	/**
	 * Return true if the last character of the key is the checksum of the previous characters.
	 */
	public static boolean verifyChecksum(String stringToCheck)
	{		
		String checksum = KeyChecksumOne.createCheckSum(stringToCheck.substring(0, stringToCheck.length() - 1));
		String lastDigit = stringToCheck.substring(stringToCheck.length() - 1);
		return checksum.equalsIgnoreCase(lastDigit);
			
	}
	
	/**
	 * utility method to get numeric representation of a string value.
	 * ie:  "A" |--> "10".
	 */
	private static String convertToNumericValueString(String stringToConvert)
	{
		char[] tabChar = stringToConvert.toCharArray();
		StringBuilder buffer = new StringBuilder();
		for(int i=0; i<tabChar.length; i++)
		{
			buffer.append(String.valueOf(Character.getNumericValue(tabChar[i])));
		}
		return buffer.toString();
	}
}
