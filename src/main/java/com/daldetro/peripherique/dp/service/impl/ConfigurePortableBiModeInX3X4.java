/*
 * Command-line entry point configuring the handheld for version TypeX3X4 via the base class;
 * exceptions are logged and the process exits with status 0.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.spring.context.ContextException;

public final class ConfigurePortableBiModeInX3X4 extends
		AbstractConfigurePortableBiMode {

	/**
	 * Private constructor: instances are only created by main.
	 */
	private ConfigurePortableBiModeInX3X4() throws ContextException {
		super();
	}

	public static void main(final String[] args) {
		try {
			final ConfigurePortableBiModeInX3X4 configurer = new ConfigurePortableBiModeInX3X4();
			configurer.execute();
		} catch (final Exception e) {
			LOGGER.error("error", e);
		}
		System.exit(0);
	}

	@Override
	protected EnumTypeVersion getVersionConfig() {
		return EnumTypeVersion.TypeX3X4;
	}

}
