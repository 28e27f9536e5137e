/*
 * Command that reads a customization file named by the first command argument and logs its
 * description without importing it.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

@Deprecated
public class CommandShowCustomization extends AbstractProgramCommandImportExport {

    @Override
    public void executeImpl(ProgramSession programSession)
            throws CommandException {
        try {
            // Any exception from reading the argument, casting it or asking the manager is wrapped
            // in CommandException.
            String customFile = (String) programSession.getParameterFromCommandArgs(0);
            CustomizationDescription customizationDescription = getImportExport(programSession).
                    getCustomizationDescription(customFile);
            logger.info("Customization description from " +customFile+ " is\n" + customizationDescription);
        } catch (Exception e) {
            throw new CommandException(e);
        }
    }

    @Override
    public String getUsage() {
        return "show customization pass as parameter";
    }
}
