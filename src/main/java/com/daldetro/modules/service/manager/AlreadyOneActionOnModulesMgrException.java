package com.daldetro.modules.service.manager;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Gestionnaire de module ne permettant actuellement pas de faire plus d'une action à la fois.
 */
public class AlreadyOneActionOnModulesMgrException extends SesException {

	private static final long serialVersionUID = 1L;

	public AlreadyOneActionOnModulesMgrException()
	{
		// The message and error code are fixed, so callers can tell a rejected concurrent request
		// from other failures.
		super("Modules manager doesn't support concurrent operation", EnumError.ALREADY_ONE_ACTION_ON_MODULES_MGR);
	}

}
