/*
 * Command that imports, from a directory, the matching customization file whose name sorts last.
 * The first argument is the directory and the optional second one is a regular expression, which
 * defaults to ".*".
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;

public class CommandImportLastCustomization extends AbstractProgramCommandImportExport {
    @Override
    public void executeImpl(ProgramSession programSession) throws CommandException {
        try {
            String importDirName = (String) programSession.getParameterFromCommandArgs(0);
            String pattern = (String) programSession.getParameterFromCommandArgs(1,".*");
            File customizationDir = new File(importDirName);
            // Scanning from the end of the name-sorted list makes the first match found the one
            // sorted last; e.g. with [a_1, a_2, other] and pattern a_.*, the loop skips other and
            // imports a_2.
            File[] fileList = FileUtil.getSortedByNameFileList(customizationDir);

            for(int i = fileList.length-1; i >= 0; --i) {
                String name = fileList[i].getName();
                // String.matches needs the whole name to match, so a pattern such as custom
                // matches only a file named exactly custom.
                if(name.matches(pattern)) {
                    String customFile = importDirName + File.separator + name;
                    getImportExport(programSession).importCustomization(customFile);
                    logger.info("import last customization " + name + " from " + importDirName +
                            " is done");
                    logger.info("Imported customization is\n" + getDescription(programSession));
                    // Stops after the first import; if nothing matches, the loop ends and only an
                    // error is logged, with no exception thrown.
                    return;
                }
            }
            logger.error("no customization file matches pattern " + pattern +
                    " into " + importDirName);
        } catch (Exception e) {
            throw new CommandException(e);
        }
    }

    @Override
    public String getUsage() {
        return "import last customization file with pattern pass as argument. " +
                "First argument is target directory, second is the pattern (default is .*).";
    }
}
