package com.daldetro.commun.mixte.service.audit;

import com.daldetro.commun.mixte.service.SesTechnicalException;

/**
 * Audit check for an export path, plus an activation flag.
 */
public interface IAuditDelegate
{
    void checkAudit(final String exportPath) throws SesTechnicalException;

    public boolean isAuditActivated();

}
