/*
 * Configuration type for file connexions; it carries no settings of its own.
 */
package com.daldetro.commun.technical.transport.file;

import com.daldetro.commun.technical.transport.IConnexionConfiguration;

public class FileConfiguration implements IConnexionConfiguration
{
}
