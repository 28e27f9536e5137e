/*
 * Lets a caller record a backup's state as started, succeeded, unknown or failed, with a message
 * only on failure. Every method is annotated @Secured for ROLE_SYSTEM.
 */
package com.daldetro.commun.mixte.service.backup;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import org.acegisecurity.annotation.Secured;

public interface IBackupRestrictedDelegate
{
    @Secured({ "ROLE_SYSTEM" })
    void flagBackupAsStarted() throws SesTechnicalException;

    @Secured({ "ROLE_SYSTEM" })
    void flagBackupAsSucceed() throws SesTechnicalException;

    @Secured({ "ROLE_SYSTEM" })
    void flagBackupAsUnknown() throws SesTechnicalException;

    @Secured({ "ROLE_SYSTEM" })
    void flagBackupAsFailed(String message) throws SesTechnicalException;
}
