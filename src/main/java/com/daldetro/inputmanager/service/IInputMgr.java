package com.daldetro.inputmanager.service;

import com.daldetro.commun.mixte.service.ISesMgr;

/**
 * This is the interface to implement in order to define the component should be registered on the modulemgr and the module.
 * 
 * 
 */
public interface IInputMgr extends ISesMgr {

}
