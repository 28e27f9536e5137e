package com.daldetro.configuration.service.security.impl;

import com.daldetro.configuration.service.security.IAlgorithmLicenseKeyCreation;

/** 
 * Algorithm version value = 1
 * 
 * The license key is computed from the machine key:
 * 	the digits of the machine key are combined into values written in hexadecimal,
 * 	the first value is the algorithm version,
 * 	the last character is a mod 9 checksum of the previous ones.
 */
public class AlgorithmLicenseKeyCreationOne implements IAlgorithmLicenseKeyCreation
{	
	private final String licenseKey;
	private static final int ALGORITHM_VERSION = 1;
		
	public AlgorithmLicenseKeyCreationOne(String machineKey)
	{		
		licenseKey = this.createLicenceKey(machineKey);
	}

	/*
	 * RG 1 : put algorithm version in front of all values
	 */
	private String createLicenceKey(String machineKey)
	{	
		String newMachineKey = null;
		char machineKeyChar[] = machineKey.toCharArray();
		
		int machineKeyIntTab[] = new int[machineKeyChar.length];
		int machineKeyTempValues[] = new int[machineKeyChar.length];					
		
		for(int i = 0;  i < machineKeyChar.length; i++)
		{
			//transform char in int
			machineKeyIntTab[i] = Character.getNumericValue(machineKeyChar[i]);
		}
		
		//ALGORITHM VERSION VALUE = 1
		machineKeyTempValues[0] = ALGORITHM_VERSION;
		
		//second value
		machineKeyTempValues[1] = ((machineKeyIntTab[0] + machineKeyIntTab[3]) * 9 - 2) %16;
								
		//third value
		machineKeyTempValues[2] = (machineKeyIntTab[7] * 12 %6 + 4) * 4 %16;
				
		//fourth value
		machineKeyTempValues[3] = (machineKeyTempValues[0] + machineKeyIntTab[1] * 4 + machineKeyIntTab[2] * 3) %16;
		
		//fifth value
		machineKeyTempValues[4] = ((machineKeyIntTab[1] + machineKeyIntTab[3]) * 5 + 1978) %16;
				
		//sixth value
		machineKeyTempValues[5] = machineKeyIntTab[2] %16;
		
		//seventh value
		machineKeyTempValues[6] = (machineKeyIntTab[2] + machineKeyTempValues[1] + machineKeyIntTab[3]) %16;	
				
		//eighth value
		machineKeyTempValues[7] = (machineKeyIntTab[6] + machineKeyTempValues[5] + 1) %16;	

		//ninth value
		machineKeyTempValues[8] = (machineKeyTempValues[1] + machineKeyTempValues[3] + machineKeyTempValues[5] + machineKeyTempValues[7]) %16;							
		//hexadecimal form of the computed values except the last one
				
		StringBuilder buffer = new StringBuilder();
		for(int j = 0; j < machineKeyChar.length - 1; j++)
		{
			buffer.append(Integer.toHexString(machineKeyTempValues[j]));
		}
		//get new key and re-compute mod9 checksum
		machineKeyTempValues[9] = Integer.parseInt(this.createCheckSum(buffer.toString()));
				
		//redo machine key value with new checksum
		buffer.append(Integer.toHexString(machineKeyTempValues[9]));
		
		newMachineKey = buffer.toString();						
		return newMachineKey;
	}	
	
	/**
	 * Compute the mod 9 checksum of the given value.
	 */
	private String createCheckSum(String valueToCheck)
	{
		return KeyChecksumOne.createCheckSum(valueToCheck);
	}

	/**
	 * @return the license key
	 */
	@Override
	public String getLicenseKey()
	{
		return licenseKey;
	}
	
	/**
	 * Return algorithm id number
	 */
	@Override
	public int getAlgorithmVersion()
	{
		return AlgorithmLicenseKeyCreationOne.ALGORITHM_VERSION;
	}
	
}
