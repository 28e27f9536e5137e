/*
 * Declares one entry point that runs a single clean process and reports any failure as
 * CleanDataException.
 */
package com.daldetro.data.service.clean;

import com.daldetro.commun.mixte.service.data.CleanDataException;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.AbstractCleanProcessTO;

public interface IAutoCleanMgr {

    void executer(AbstractCleanProcessTO cleanProcess) throws CleanDataException;
    
}
