/*
 * Command that imports a customization file named by the first command argument, then logs the
 * newly loaded description and a success message.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

public class CommandImportCustomization extends AbstractProgramCommandImportExport {

    @Override
    public void executeImpl(ProgramSession programSession)
            throws CommandException {
        String customFile;
        try {
            customFile = (String)programSession.getParameterFromCommandArgs(0);
            getImportExport(programSession).importCustomization(customFile);
        } catch (Exception e) {
            throw new CommandException(e);
        }
        // Placed after the try so it only runs once the import has succeeded; getDescription
        // throws its own CommandException if the description cannot be read.
        logger.info("Imported customization is\n" + getDescription(programSession));
        logger.info("import customization from " + customFile + " is done successfully.");
    }

    @Override
    public String getUsage() {
        return "import customization file pass as argument";
    }
}
