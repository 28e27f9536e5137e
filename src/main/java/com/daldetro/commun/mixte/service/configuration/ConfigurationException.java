/*
 * Technical exception for configuration errors. Four constructors fix the error code to
 * CONFIGURATION, while the two that take an EnumError let subclasses such as
 * UnknownConfigurationException supply their own code.
 */
package com.daldetro.commun.mixte.service.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ConfigurationException extends SesTechnicalException {

	private static final long	 serialVersionUID	= 4441198251751018878L;

	public ConfigurationException() {
		super(EnumError.CONFIGURATION);
	}

	public ConfigurationException(final String message, final Throwable cause) {
		super(message, cause, EnumError.CONFIGURATION);
	}

	public ConfigurationException(final String message) {
		super(message, EnumError.CONFIGURATION);
	}

	public ConfigurationException(final Throwable cause) {
		super(cause, EnumError.CONFIGURATION);
	}

    /**
     * Passes the given code unchanged, so the exception can carry a code other than CONFIGURATION.
     */
    public ConfigurationException(final EnumError error) {
        super(error);
    }

    public ConfigurationException(final String info, final EnumError error) {
        super(info, error);
    }
}
