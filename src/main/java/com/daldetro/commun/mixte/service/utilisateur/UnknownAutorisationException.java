/*
 * Reports an unrecognised authorisation name, passing that name to the parent as a functional
 * message parameter under UNKNOWN_AUTORISATION.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.technical.exception.core.EnumError;

public class UnknownAutorisationException extends UtilisateurException
{


	private static final long serialVersionUID = 1L;
	

	public UnknownAutorisationException(String msg,String authorization)
	{
		super(msg,EnumError.UNKNOWN_AUTORISATION,authorization);
	}

}
