/*
 * Dispatches a clean process to one of two injected cleaners by its runtime type. File processes
 * go to the file cleaner and database processes go to the database cleaner. Spring checks both
 * cleaners after injection, so dispatch assumes neither is null.
 */
package com.daldetro.data.service.clean.impl;

import com.daldetro.commun.mixte.service.data.CleanDataException;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.AbstractCleanProcessTO;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.db.DBCleanProcessTO;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.file.FileCleanProcessTO;
import com.daldetro.data.entite.clean.DBAutoClean;
import com.daldetro.data.entite.clean.FileAutoClean;
import com.daldetro.data.service.clean.IAutoCleanMgr;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * The type auto clean mgr.
 */
public class AutoCleanMgrImpl implements IAutoCleanMgr, InitializingBean {

    private FileAutoClean fileClean;
    private DBAutoClean dbClean;

    @Override
    public void executer(AbstractCleanProcessTO cleanProcess) throws CleanDataException {
        if (null != cleanProcess) {
            if (cleanProcess instanceof FileCleanProcessTO) {
                fileClean.executer((FileCleanProcessTO) cleanProcess);
            } else if (cleanProcess instanceof DBCleanProcessTO) {
                dbClean.executer((DBCleanProcessTO) cleanProcess);
            } else {
                // Any other subclass of AbstractCleanProcessTO is rejected, and its toString is
                // appended to the message.
                throw new CleanDataException("This cleanProcess is not supported." + cleanProcess);
            }
        } else {
            // A null process is raised as an exception rather than silently ignored.
            throw new CleanDataException("This cleanProcess is null.");
        }
    }

    public DBAutoClean getDbClean() {
        return dbClean;
    }

    public void setDbClean(DBAutoClean dbClean) {
        this.dbClean = dbClean;
    }

    public FileAutoClean getFileClean() {
        return fileClean;
    }

    public void setFileClean(FileAutoClean fileClean) {
        this.fileClean = fileClean;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this once the properties are set. Startup fails with
        // IllegalArgumentException if either cleaner was not injected.
        Assert.notNull(fileClean, "fileClean not initialized.");
        Assert.notNull(dbClean, "dbClean not initialized.");
    }

}
