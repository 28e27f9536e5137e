package com.daldetro.commun.mixte.service.commandbo;

import com.daldetro.commun.mixte.service.SesTechnicalException;

/**
 * Checks a command string and reports whether the feature is activated.
 */
public interface ICommandBODelegate {
    void checkCommand(final String command) throws SesTechnicalException;

    public boolean isCommandBOActivated();

}
