/*
 * Exception for data access failures. Each constructor tags it with EnumError.DAO and forwards any
 * message and root cause to SesTechnicalException.
 */
package com.daldetro.commun.technical.spring.hibernate;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class DAOException extends SesTechnicalException {

    public DAOException() {
        super(EnumError.DAO);
    }

    public DAOException(final String message) {
        super(message, EnumError.DAO);
    }

    public DAOException(final Throwable pRoot) {
        super(pRoot, EnumError.DAO);
    }

    public DAOException(final String pMessage, final Throwable pRoot) {
        super(pMessage, pRoot, EnumError.DAO);
    }

    private static final long serialVersionUID = -3554197132851309025L;
}
