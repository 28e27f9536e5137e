/*
 * Command that logs the customization description currently held by the configuration manager; it
 * reads no command arguments.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

@Deprecated
public class CommandShowCurrentCustomization extends AbstractProgramCommandImportExport {

    @Override
    public void executeImpl(ProgramSession programSession)
            throws CommandException {
        // No try block here: getDescription already wraps its failures in CommandException.
        logger.info("Current customization is\n" + getDescription(programSession));
    }

    @Override
    public String getUsage() {
        return "show information about current customization";
    }
}
