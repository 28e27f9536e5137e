/*
 * Command that exports the current customization into a directory named by the first command
 * argument, then logs the file path the manager returns.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

public class CommandExportCustomization extends AbstractProgramCommandImportExport {

    @Override
    public void executeImpl(ProgramSession programSession)
            throws CommandException {
        try {
            // The second value "." is the fallback when no argument is given, so the current
            // directory is the default target.
            String exportDirName = (String) programSession
                    .getParameterFromCommandArgs(0,".");
            String exportToFile = getImportExport(programSession).exportCustomization(exportDirName);
            logger.info("export to " +exportToFile + " is done");
        } catch (Exception e) {
            throw new CommandException(e);
        }
    }

    @Override
    public String getUsage() {
        return "export current customization to target directory";
    }
}
