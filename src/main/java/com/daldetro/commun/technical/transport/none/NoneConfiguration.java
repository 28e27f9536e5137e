/*
 * Marker configuration for the NONE connection type; it carries no settings.
 */
package com.daldetro.commun.technical.transport.none;

import com.daldetro.commun.technical.transport.IConnexionConfiguration;

public class NoneConfiguration implements IConnexionConfiguration {
}// NoneConfiguration
