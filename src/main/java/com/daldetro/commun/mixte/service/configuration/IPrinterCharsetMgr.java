/*
 * Supplies the printer charset name. IConfigurationOpenedDelegate extends this type, so every
 * configuration delegate provides it.
 */
package com.daldetro.commun.mixte.service.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;

public interface IPrinterCharsetMgr {

	public String gimePrinterCharsetName() throws ConfigurationException, SesTechnicalException;

}
