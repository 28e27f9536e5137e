package com.daldetro.inputmanager.service.impl;

import com.daldetro.inputmanager.service.AbstractInputMgr;

/**
 * Input-Manager is the name of InputMgr's service.
 * 
 * 
 */
public class InputMgrImpl extends AbstractInputMgr {

	/**
	 * Passes the service name to AbstractInputMgr; no other configuration here.
	 */
	public InputMgrImpl() {
		super("Input-Manager-server");
	}
}
