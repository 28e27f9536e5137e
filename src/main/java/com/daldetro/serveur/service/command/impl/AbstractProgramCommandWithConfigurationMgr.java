/*
 * Base for commands that need the configuration manager, which getConfigurationMgr fetches from
 * the session under the CONFIGURATION_MGR key and casts.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.modules.service.command.impl.AbstractProgramCommandWithMain;

public abstract class AbstractProgramCommandWithConfigurationMgr extends AbstractProgramCommandWithMain {

    /**
     * This key differs from the CONFIGURATION_MANAGER key used by the import/export base class.
     */
    public static final String CONFIGURATION_MGR = "CONFIGURATION_MGR";

    protected IConfigurationMgr getConfigurationMgr(ProgramSession programSession) {
        return (IConfigurationMgr) programSession.getParameter(CONFIGURATION_MGR);
    }
}
