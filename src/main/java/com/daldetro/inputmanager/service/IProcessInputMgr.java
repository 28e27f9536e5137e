package com.daldetro.inputmanager.service;

/**
 * Gives a debug information string about the input process.
 */
public interface IProcessInputMgr 
{

	/**
	 * @return get information in mode debug
	 * 
	 */
	public String gimeInformation();

}
