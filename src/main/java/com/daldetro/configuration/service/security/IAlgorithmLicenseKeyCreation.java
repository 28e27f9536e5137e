package com.daldetro.configuration.service.security;

public interface IAlgorithmLicenseKeyCreation
{
	/**
	 * return license key computed by mathematic algorithm
	 */
	public String getLicenseKey();
	/**
	 * get the algorithm version used to compute License Key
	 */
	public int getAlgorithmVersion();
}
