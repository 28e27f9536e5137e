package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.technical.exception.core.EnumError;

public final class UnknownUserException extends UtilisateurException
{

	private static final long serialVersionUID = 1L;


	/**
	 * Stays null unless the two-string constructor is used.
	 */
	private String fullName;


	public UnknownUserException()
	{
		super(EnumError.UNKNOWN_USER);
	}

    public UnknownUserException(String message)
    {
        super(message,EnumError.UNKNOWN_USER);
    }

    public UnknownUserException(String message, String fullName)
    {
        // fullName is passed both as a message parameter and stored for getFullName; no cause is
        // given.
        super(message, EnumError.UNKNOWN_USER, fullName);
        this.fullName = fullName;
    }


	public String getFullName()
	{
		return this.fullName;
	}
}
