package com.daldetro.commun.technical.transport.common;

/**
 * type de ressource utilisée par le transport handler
 * 
 * 
 *
 */
public enum EnumSystemResourceType
{
	/**
	 * DelegateConnexionHandler declares KEYNAME and accepts no system resource name.
	 */
	LIST, NAME, KEYNAME
}
