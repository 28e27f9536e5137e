package com.daldetro.commun.mixte.service.audit;

import com.daldetro.commun.mixte.service.SesTechnicalException;

/**
 * Audit check for a named database, plus an activation flag.
 */
public interface IAuditDelegate
{
    void checkAudit(final String databaseName) throws SesTechnicalException;

    public boolean isAuditActivated();

}
