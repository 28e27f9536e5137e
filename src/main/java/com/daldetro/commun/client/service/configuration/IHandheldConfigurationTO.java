package com.daldetro.commun.client.service.configuration;

import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 * Interface de la configuration associée à un handheld
 */
public interface IHandheldConfigurationTO extends IConfigurationTO {

	/**
	 * Return the device resource
	 */
	public SesDeviceResource gimeSesDeviceResource();

	/**
	 * Put a device resource in the configuration
	 */
	public void putSesDeviceResource(SesDeviceResource sesDeviceResource);
}
