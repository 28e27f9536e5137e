/*
 * Base for client entry programs. It only supplies a fixed usage text saying that the JVM needs a
 * trust store system property, and passes every other argument unchanged to AbstractSesMain.
 */
package com.daldetro.modules.entite.main;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.program.command.IProgramCommand;
import com.daldetro.commun.technical.tools.util.options.ProgramArgument;
import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;

import java.util.Map;

public abstract class AbstractSesClientMain extends AbstractSesMain
{
    protected AbstractSesClientMain(final ProgramArgument options, final Map<String,String> availableOptions,
    		final Map<String,IProgramCommand> availableCommand, final String[] xmlApplicationContextPath)
            throws ProgramOptionException, SesTechnicalException
    {
        // This text is the usage header that AbstractSesMain prints before the generated option
        // and command list.
        super(options, "JVM arguments must be -Djavax.net.ssl.trustStore CACERTS_FILE_PATH",
        		availableOptions, availableCommand, xmlApplicationContextPath);
    }
}
