/*
 * Runs a configured list of sub-commands in order against the same session, then its own
 * DP2EnvoyerIdConfig instance. It opens no protocol session itself: its execute override only
 * stores the session, and logs and rewraps failures as CommandException.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.DPCommandException;
import com.daldetro.peripherique.dp.service.session.ISessionDPMgr;

import java.util.List;

public class DP2Configurer extends AbstractDP2MgrCommand {

    private List<IDPMgrCommand> commands;

    private final IDPMgrCommand cmdEnvoyerIdConfig = new DP2EnvoyerIdConfig();

    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException {
        try {
            // The first sub-command to throw stops the loop, so later ones and the final command
            // are skipped; commands must hold a non-null list first, or this loop throws
            // NullPointerException.
            for (final IDPMgrCommand cmd : commands) {
                cmd.execute(sessionDpMgr);
            }
            cmdEnvoyerIdConfig.execute(sessionDpMgr);
        } catch (final CommandException exception) {
            throw new DPCommandException(exception);
        }

    }

    public List<IDPMgrCommand> getCommands() {
        return commands;
    }

    /**
     * Null clears the list held so far rather than replacing it; since a non-null list is stored
     * by reference, that clear empties the caller's earlier list.
     */
    public void setCommands(final List<IDPMgrCommand> commands) {
        if (null == commands) {
            if (null != this.commands) {
                this.commands.clear();
            }
        } else {
            this.commands = commands;
        }
    }

    @Override
    public void execute(final ISessionDPMgr session) throws CommandException {
        this.sessionDpMgr = session;

        try {
            this.executeImpl();
        } catch (final DPCommandException exception) {
            logger.error(FAILED_EXECUTE_COMMAND);
            throw new CommandException(exception);
        } catch (final ConnexionException exception) {
            logger.error(FAILED_EXECUTE_COMMAND);
            throw new CommandException(exception);
        }
    }
}
