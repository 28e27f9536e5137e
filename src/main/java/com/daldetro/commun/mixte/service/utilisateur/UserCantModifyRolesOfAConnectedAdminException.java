/*
 * Business exception refusing role changes on an administrator who is currently connected, coded
 * USER_CANT_MODIFY_ROLES_OF_A_CONNECTED_ADMIN.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class UserCantModifyRolesOfAConnectedAdminException extends SesBusinessException
{

    private static final long serialVersionUID = 1L;


    
    public UserCantModifyRolesOfAConnectedAdminException()
    {
        super(EnumError.USER_CANT_MODIFY_ROLES_OF_A_CONNECTED_ADMIN);
    }
    
    /**
     * The user name goes to the parent alongside the error code; no message text is built here.
     */
    public UserCantModifyRolesOfAConnectedAdminException(String userName)
    {
        super(EnumError.USER_CANT_MODIFY_ROLES_OF_A_CONNECTED_ADMIN, userName);
    }
}
