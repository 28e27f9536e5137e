package com.daldetro.commun.mixte.service.commandbo;

import com.daldetro.commun.mixte.service.SesTechnicalException;

/**
 * Checks an export path and reports whether the feature is activated.
 */
public interface ICommandBODelegate {
    void checkCommand(final String exportPath) throws SesTechnicalException;

    public boolean isCommandBOActivated();

}
