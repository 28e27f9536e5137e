/*
 * Configuration exception tagged UNKNOWN_CONFIGURATION instead of CONFIGURATION, set through the
 * parent constructors that accept an EnumError.
 */
package com.daldetro.commun.mixte.service.configuration;

import com.daldetro.commun.technical.exception.core.EnumError;

public class UnknownConfigurationException extends ConfigurationException {

	private static final long	 serialVersionUID	= 1L;

	public UnknownConfigurationException() {
		super(EnumError.UNKNOWN_CONFIGURATION);
	}

    public UnknownConfigurationException(final String info) {
        super(info, EnumError.UNKNOWN_CONFIGURATION);
    }

}
