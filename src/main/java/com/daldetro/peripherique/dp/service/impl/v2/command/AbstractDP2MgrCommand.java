/*
 * Base for device commands that wrap one protocol session around a subclass step. execute stores
 * the session and gets a connection for the session's device resource from the connection factory.
 * It then opens a session on the shared protocol instance with the session's filtering flag and
 * calls executeImpl. Protocol, connection and command errors are all rewrapped as
 * CommandException, and the protocol session is closed in every outcome.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.peripherique.dp.protocol.v2.IProtocolDP2API;
import com.daldetro.peripherique.dp.protocol.v2.ProtocolDP2API;
import com.daldetro.peripherique.dp.service.DPCommandException;
import com.daldetro.peripherique.dp.service.session.ISessionDPMgr;

import org.apache.log4j.Logger;

public abstract class AbstractDP2MgrCommand implements IDPMgrCommand {

    protected static final String FAILED_EXECUTE_COMMAND = "failed execute command";
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Set by execute before executeImpl runs; subclasses read the device configuration and
     * identification through it.
     */
    protected transient ISessionDPMgr sessionDpMgr;
    /**
     * Assigned before openSession is tried, so closeSession also runs when openSession itself
     * fails.
     */
    protected transient IProtocolDP2API protocolDP2API;

    @Override
    public void execute(final ISessionDPMgr session) throws CommandException {
        try {
            sessionDpMgr = session;

            final IConnexionFactory connexionFactory = ConnexionFactory.getInstance();
            final SesDeviceResource sesDeviceResource = sessionDpMgr.gimeSesDeviceResource();
            final ISesConnexion connexion = connexionFactory.gimeCreatedConnection(sesDeviceResource);

            protocolDP2API = ProtocolDP2API.getInstance();
            protocolDP2API.openSession(connexion, session.isFilteringModeEnabled());

            executeImpl();
        } catch (final DPCommandException exception) {
            throw new CommandException(FAILED_EXECUTE_COMMAND, exception);
        } catch (final ProtocolAPIException exception) {
            throw new CommandException(FAILED_EXECUTE_COMMAND, exception);
        } catch (final ConnexionException exception) {
            throw new CommandException(FAILED_EXECUTE_COMMAND, exception);
        } finally {
            try {
                closeSession();
            } catch (final ProtocolAPIException exception) {
                throw new CommandException(FAILED_EXECUTE_COMMAND, exception);
            } catch (final ConnexionException exception) {
                throw new CommandException(FAILED_EXECUTE_COMMAND, exception);
            }
        }
    }

    /**
     * Does nothing until execute has fetched the protocol instance.
     */
    protected void closeSession() throws ProtocolAPIException, ConnexionException {
        if (protocolDP2API != null) {
            protocolDP2API.closeSession();
        }
    }

    /**
     * Commands run synchronously inside execute, so every call to stop fails with
     * UnsupportedOperationException.
     */
    @Override
    public void stop() {
        throw new UnsupportedOperationException("can not be stopped, do not run in background");
    }

    /**
     * Called with sessionDpMgr set and a protocol session already open; the base class closes that
     * session afterwards, so implementations must not close it.
     */
    protected abstract void executeImpl() throws DPCommandException, ConnexionException;

}
