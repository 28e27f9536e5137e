/*
 * Declares one call that returns the program's version as a ProgramVersion, and may fail with
 * SesTechnicalException.
 */
package com.daldetro.commun.mixte.service.version;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.version.ProgramVersion;

public interface IVersionMgr
{
    /**
     * @return la version de JeeGy
     */
    public ProgramVersion getVersion() throws SesTechnicalException;

}
