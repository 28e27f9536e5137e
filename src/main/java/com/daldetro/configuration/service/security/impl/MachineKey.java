package com.daldetro.configuration.service.security.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.math.BigInteger;

import org.apache.log4j.Logger;

/**
 * Machine key is composed by :
 *  Algorithm version value
 *  MacAdress transformed
 *  Checksum result mod 9 (1 carater)
 */
public class MachineKey
{
	protected final transient Logger logger = Logger.getLogger(getClass());
	private String machineKeyValue;
	private String algorithmVersion = "1";
	private final MacAddressTransformationAlgorithm algoMacAddressTransform = new MacAddressTransformationAlgorithm();
	
	
	public MachineKey() throws SesTechnicalException
	{
		initMachineKeyValue("NO_LICENCE".getBytes());//value without real meaning to initialize machine key result	
	}
	
	/**
	 * Initialize machine key value by default
	 */
	private void initMachineKeyValue(byte macAddress[]) throws SesTechnicalException
	{
		StringBuilder buffer = new StringBuilder();
		//add algorithm version
		buffer.append(this.algorithmVersion);	
		
		//add a computation of the mac address
		buffer.append(this.gimmeMacAddressTransformed(macAddress));	
		
		//last value is result of check sum of two first value		
		buffer.append(createChecksum(buffer.toString()));//last value
		machineKeyValue = buffer.toString();
	}
	
	private void changeAlgorithmValue(String newAlgorithmValue)
	{
		String tmp = machineKeyValue.substring(1);
		machineKeyValue = newAlgorithmValue + tmp;
	}
	
	/*
	 * Algorithm for calculating the checksum key from key string:
	 *  1/ Multiply the numeric representation of the string value by 23. 
	 *  2/ Remove the value 3. 
	 *  3/ Add value 1978. 
	 *  4/ Calculate modulo 9.
	 *  5/ Result is the last character of a the key value.
	 */	
	public final String createChecksum(String value)
	{
		BigInteger result = new BigInteger(convertStringToNumericValue(value));
		result = result.multiply(new BigInteger("23"));
		result = result.subtract(new BigInteger("3"));
		result = result.add(new BigInteger("1978"));
		result = result.mod(new BigInteger("9"));
		return result.toString();
	}
	
	/**
	 * Transform string to numeric value:
	 * 	"A" |--> 10.
	 */
	private String convertStringToNumericValue(String stringToConvert)
	{
		char[] tabChar = stringToConvert.toCharArray();
		StringBuilder buffer = new StringBuilder();
		for(int i=0; i<tabChar.length; i++)
		{
			buffer.append(String.valueOf(Character.getNumericValue(tabChar[i])));
		}
		return buffer.toString();
	}
	
	/*
	 * Transform the mac address with the mac address transformation algorithm
	 */
	private String gimmeMacAddressTransformed(byte macAddress[])
	{		
		return algoMacAddressTransform.transformMacAddress(macAddress);	
	}
	
	public String getMachineKeyValue()
	{		
		return machineKeyValue;		
	}

	
	
	public String getAlgorithmVersion()
	{
		return algorithmVersion;
	}

	public void setAlgorithmVersion(String algorithmVersion)
	{
		this.algorithmVersion = algorithmVersion;
		
		//change algorithm version chosen in the machine key value 
		this.changeAlgorithmValue(algorithmVersion);
	}
	
}
