/*
 * Business exception for a caller lacking the required authorisations. It is coded
 * INSUFFISANT_AUTORISATIONS unless a subclass supplies another code.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class InsuffisiantAutorisationsException extends SesBusinessException
{

	private static final long serialVersionUID = 1L;


    public InsuffisiantAutorisationsException()
    {
        super(EnumError.INSUFFISANT_AUTORISATIONS);
    }

    public InsuffisiantAutorisationsException(String message)
    {
        super(message, EnumError.INSUFFISANT_AUTORISATIONS);
    }

    /**
     * Lets subclasses such as UserCantModifyHimSelfException keep this type while reporting their
     * own error code.
     */
    public InsuffisiantAutorisationsException(String message, EnumError code)
    {
        super(message, code);
    }
}
