package com.daldetro.configuration.service.security.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.configuration.service.security.IMacAddressMgr;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

public class MacAddressMgrImpl implements IMacAddressMgr
{		
	protected final transient Logger logger = Logger.getLogger(getClass());
	MacAddressTransformationAlgorithm algoTransformMacAddress = new MacAddressTransformationAlgorithm();
	InetAddress localHostAddress;
	byte macAddress[];
	
	/**
	 * Algorithm:
	 * 	try to get mac address for local host
	 * 	if local host has no mac address, take the first one found on the other network interfaces
	 */
	@Override
	public byte[] gimeMacAddress() throws SesTechnicalException
	{	
		try
		{			
			localHostAddress = InetAddress.getLocalHost();
			
			//Returns the NetworkInterface bound to the local host address.
			NetworkInterface networkInterface = NetworkInterface.getByInetAddress(localHostAddress);
			
			logger.info("reading MAC address from localhost ... ");
			
			//return properties by localhost host address
			macAddress = networkInterface.getHardwareAddress();//get properties from this address
			if(null == macAddress)//can return loopback interface return null by default with local host
			{
				logger.info("localhost harware mac returns null then get others interfaces");
				//get all network interfaces
				Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
				while(interfaces.hasMoreElements() && macAddress == null)
				{
					NetworkInterface nextInterface = interfaces.nextElement();
					logger.info("reading MAC address from " + nextInterface.getDisplayName());
					macAddress = nextInterface.getHardwareAddress();
				}
				if(null == macAddress)
				{
					throw new NullPointerException("Hardware address is null for all network interfaces");				
				}
			}
		
			logger.info("MAC address was read: " + MathUtil.toHexString(macAddress));
		}
		catch(UnknownHostException e)
		{					
			throw new SesTechnicalException("Try to get informations to create machine key but can not found host for this machine :", e);
		}
		catch(SocketException se)
		{
			throw new SesTechnicalException("Sockets problems cannot get machine key", se);
		}			
		
		return macAddress;
	}
	
	/**
	 * Get transformed mac address
	 */
	@Override
	public String gimeTransformedMacAddress()
	{
		return algoTransformMacAddress.transformMacAddress(macAddress);
	}
}
