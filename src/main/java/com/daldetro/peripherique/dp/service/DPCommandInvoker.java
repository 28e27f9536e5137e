package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.SesCommandInvoker;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.impl.v2.command.IDPMgrCommand;
import com.daldetro.peripherique.dp.service.session.ISessionDPMgr;

/**
 * The Class DPCommandInvoker.
 * 
 */
public class DPCommandInvoker extends SesCommandInvoker<IDPMgrCommand, ISessionDPMgr> {

    /**
     * Execute command.
     * 
     * @param connection
     *            the connection
     * @param commandName
     *            the command name
     * @throws DPCommandException
     *             the DP command exception
     * @throws ConnexionException
     *             the connexion exception
     */
    public void executeCommand(final ISessionDPMgr connection, final String commandName) throws DPCommandException, ConnexionException {
        try {
            executeSesCommand(connection, commandName);
        } catch (CommandException exception) {
            // throwCause always throws, so this catch never completes normally.
            throwCause(exception);
        }
    }

    /**
     * Stop command.
     * 
     * @param commandName
     *            the command name
     * @throws DPCommandException
     *             the DP command exception
     * @throws ConnexionException
     *             the connexion exception
     */
    public void stopCommand(final String commandName) throws DPCommandException, ConnexionException {
        try {
            stopSesCommand(commandName);
        } catch (CommandException exception) {
            throwCause(exception);
        }
    }

    /**
     * methode de récupération de l'exception métier passée en paramètre.
     * 
     * @param exception
     *            exception
     * @throws DPCommandException
     *             the DP command exception
     * @throws ConnexionException
     *             the connexion exception
     */
    private void throwCause(final CommandException exception) throws DPCommandException, ConnexionException {
        // Expects the CommandException to carry a cause. With a null cause, getClass() below
        // throws a NullPointerException.
        final Throwable cause = exception.getCause();
        final Class<? extends Throwable> clazz = cause.getClass();
        // DPCommandException is matched with instanceof, so subclasses such as
        // DPCommandCannotConnectException are rethrown as they are.
        if (cause instanceof DPCommandException) {
            throw (DPCommandException) cause;
        } else {
            if (clazz == ConnexionException.class) {
                throw (ConnexionException) cause;
            } else {
                // Any other cause is rethrown unchecked, so callers only have to declare the two
                // checked types.
                throw new DPManagerRuntimeException(cause);
            }
        }
    }
}
