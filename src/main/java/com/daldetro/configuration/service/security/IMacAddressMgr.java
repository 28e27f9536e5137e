package com.daldetro.configuration.service.security;

import com.daldetro.commun.mixte.service.SesTechnicalException;

public interface IMacAddressMgr
{	
	/**
	 * return the mac address of network card 
	 */
	byte[] gimeMacAddress() throws SesTechnicalException;
	/**
	 * return the mac address of network card transformed
	 */
	String gimeTransformedMacAddress();
}
