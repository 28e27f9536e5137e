/*
 * User exception for a failed user creation. Every constructor fixes the code to USER_CREATION and
 * varies only by message and cause.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.technical.exception.core.EnumError;

public class UserCreationException extends UtilisateurException
{
	
	private static final long serialVersionUID = 1L;
	
    public UserCreationException()
    {
        super(EnumError.USER_CREATION);
    }
    
    public UserCreationException(String message)
    {
        super(message,EnumError.USER_CREATION);
    }
    
    public UserCreationException(String message, Throwable throwable)
    {
        super(message,throwable,EnumError.USER_CREATION);
    }

}
