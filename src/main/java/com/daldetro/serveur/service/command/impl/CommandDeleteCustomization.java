/*
 * Command that deletes the current customization through the session's import/export manager and
 * logs when it is done.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

public class CommandDeleteCustomization extends AbstractProgramCommandImportExport {

    @Override
    public void executeImpl(ProgramSession programSession)
            throws CommandException {
        try {
            // Any exception from the lookup or the delete is wrapped in CommandException, and the
            // info log runs only after a successful delete.
            getImportExport(programSession).deleteCustomization();
            logger.info("delete customization is done");
        } catch (Exception e) {
            throw new CommandException(e);
        }
    }

    @Override
    public String getUsage() {
        return "delete current customization";
    }
}
