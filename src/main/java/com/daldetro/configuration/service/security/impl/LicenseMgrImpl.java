/*
 * Manages the machine license. The constructor builds a machine key and fixes the status to
 * SUCCESS, and the synchronized, lazy getInstance hands out one shared instance. gimeLicenseTo
 * copies the key value into one reused transfer object, and both status methods return the status
 * fixed at construction.
 */
package com.daldetro.configuration.service.security.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.security.LicenseTo;
import com.daldetro.commun.serveur.service.security.EnumLicenseStatus;
import com.daldetro.commun.serveur.service.security.ILicenseMgr;

import java.util.Timer;

import org.apache.log4j.Logger;

/*
 * Implements machines licence about:
 *  calculating machine key
 *  licence status
 */

public class LicenseMgrImpl implements ILicenseMgr
{
	protected final transient Logger logger = Logger.getLogger(getClass());
	private static LicenseMgrImpl instance = null;
	private static final String FITTER_PWD = "FITTER_PWD_PLACEHOLDER";
	
	private final Timer securityLicenseTimer = new Timer("License Timer");
	private final EnumLicenseStatus licenseStatus;
	private final LicenseTo licenseTo = new LicenseTo();
	private MachineKey machineKey;
	private AlgorithmLicenseKeyCreationOne algoLicenseKeyCreation;
	
	/**
	 * Constructor :
	 * set licence status
	 * get machine key
	 */
	public LicenseMgrImpl()
	{
		// The status is final, so every later status query returns this value.
		licenseStatus = EnumLicenseStatus.SUCCESS;
		try
		{
			machineKey = new MachineKey();
		}
		catch(Exception e)
		{
			logger.error("Problem with machine key for licence management", e);
			// A failing machine key makes construction throw an unchecked exception, so
			// getInstance leaves the instance null and a later call tries again.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Singleton method
	 */
	public static LicenseMgrImpl getInstance()
	{
		synchronized(LicenseMgrImpl.class)
		{
			if(null == instance)
			{
				instance =  new LicenseMgrImpl();
			}
		}
		return instance;
	}	
	
	@Override
	public EnumLicenseStatus checkLicense(String userKey, String licenseKey)
	{
		logger.info("Check Licence. UserKey: " + userKey);
		
		// TODO: check license
		
		return licenseStatus;
	}
	
	@Override
	public EnumLicenseStatus gimeLicenseStatus()
	{
		return this.licenseStatus;
	}	
	
	@Override
	public LicenseTo gimeLicenseTo()
	{
		// The same LicenseTo is updated and returned on each call, so every caller shares one
		// object.
		licenseTo.setMachineKey(machineKey.getMachineKeyValue());
		return licenseTo;
	}
}
