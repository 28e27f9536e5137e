/*
 * Combines the restricted and opened configuration contracts with INonAuthentifieClientInformation
 * into one service type.
 */
package com.daldetro.commun.mixte.service.configuration;

import com.daldetro.commun.mixte.service.version.INonAuthentifieClientInformation;

public interface IConfigurationDelegate extends IConfigurationRestrictedDelegate, IConfigurationOpenedDelegate,
        INonAuthentifieClientInformation {

}
