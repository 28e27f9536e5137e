/*
 * Authorisation failure for a user acting on their own account, with a fixed message and the
 * USER_CANT_MODIFY_HIMSELF code.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.technical.exception.core.EnumError;

public class UserCantModifyHimSelfException extends InsuffisiantAutorisationsException
{

    private static final long serialVersionUID = 1L;


    public UserCantModifyHimSelfException()
    {
        super("a user can't modify himself",EnumError.USER_CANT_MODIFY_HIMSELF);
    }
}
