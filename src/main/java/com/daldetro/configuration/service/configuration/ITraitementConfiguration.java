/*
 * Declares a processing step for configurations. supports() tells whether it applies to a
 * configuration class, and preTraitement and postTraitement each take a configuration and return
 * one, possibly raising ConfigurationException.
 */
package com.daldetro.configuration.service.configuration;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

public interface ITraitementConfiguration {
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean supports(Class<? extends AbstractConfiguration> configurationClass);  

	public AbstractConfiguration postTraitement(AbstractConfiguration configuration) throws ConfigurationException;
	
	public AbstractConfiguration preTraitement(AbstractConfiguration configuration) throws ConfigurationException;

	
}
