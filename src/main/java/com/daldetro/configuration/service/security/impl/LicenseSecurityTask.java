package com.daldetro.configuration.service.security.impl;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * This class stops the system on illegal version working.
 */
public class LicenseSecurityTask extends TimerTask
{
	protected final transient Logger logger = Logger.getLogger(getClass());

	@Override
	public void run()
	{
		logger.fatal("Illegal version working. Check validation key.");
		System.exit(10);
	}
}
