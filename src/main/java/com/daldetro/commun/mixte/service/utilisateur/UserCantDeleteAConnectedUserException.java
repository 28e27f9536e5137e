/*
 * Business exception raised when a user cannot be deleted because they are connected. It records
 * whether that user is an administrator.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class UserCantDeleteAConnectedUserException extends SesBusinessException
{


	private static final long serialVersionUID = 1L;

	
	/**
	 * Stays false with the no-argument constructor unless the setter changes it.
	 */
	private boolean userIsAdmin ;
	

	public UserCantDeleteAConnectedUserException()
	{
		super(EnumError.USER_CANT_DELETE_A_CONNECTED_USER);
	}
	
	public UserCantDeleteAConnectedUserException(String userName, boolean userIsAdmin)
	{
		// For example, userName "bob" with userIsAdmin true gives "can't delete bob because he's
		// connected (and he is an administrator)".
		super("can't delete "+userName+" because he's connected"+(userIsAdmin?" (and he is an administrator)":""),EnumError.USER_CANT_DELETE_A_CONNECTED_USER);
		this.userIsAdmin = userIsAdmin ;
	}

    public boolean isUserIsAdmin()
    {
        return this.userIsAdmin;
    }

    public void setUserIsAdmin(boolean userIsAdmin)
    {
        this.userIsAdmin = userIsAdmin;
    }

}
