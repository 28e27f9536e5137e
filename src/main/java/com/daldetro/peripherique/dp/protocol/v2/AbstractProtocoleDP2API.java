/*
 * Keeps one handheld session and runs named commands against it through a DP2APICommandInvoker,
 * checking the session state before each run. openSession and closeSession flip the opened flag
 * around the open or close command. executeCommandInSession refuses to run while the session
 * reports closed. Misuse of state, such as opening twice, is logged as fatal and thrown as an
 * unchecked ProtocolAPIRuntimeException, while command failures leave as ProtocolAPIException or
 * ConnexionException.
 */
package com.daldetro.peripherique.dp.protocol.v2;

import com.daldetro.commun.technical.framework.pattern.protocole.AbstractSesProtocol;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIRuntimeException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;
import com.daldetro.peripherique.dp.protocol.v2.session.SessionDP2;
import com.daldetro.peripherique.dp.service.DPCommandException;

public abstract class AbstractProtocoleDP2API extends AbstractSesProtocol implements IProtocolDP2API {
    private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(AbstractProtocoleDP2API.class);

    private static final String ERROR_WHEN_CLOSING_AFTER_ERROR = "error when closing after error";
    /**
     * Each message is used both as the fatal log text and as the exception message of its state
     * check.
     */
    private static final String SESSION_ALREADY_CLOSED = "session already closed";
    private static final String SESSION_ALREADY_OPENED = "session already opened";
    private static final String SESSION_IS_CLOSED = "session is closed";

    /**
     * Used by all three session methods; on a failed command the invoker throws
     * DPCommandException, a ConnexionException of exactly that class, or an unchecked
     * DPManagerRuntimeException.
     */
    protected final transient DP2APICommandInvoker commandInvoker = new DP2APICommandInvoker();

    protected ISessionDP2 session = new SessionDP2();

    public AbstractProtocoleDP2API() {
        super("v2");
    }

    /**
     * Ouverture de session.
     *
     * @throws ProtocolAPIException
     * @throws ConnexionException
     */
    protected void openSession(final String openCommandName) throws ProtocolAPIException, ConnexionException {
        // verification de l'etat de la session
        if (session.isOpened()) {
            LOGGER.fatal(SESSION_ALREADY_OPENED);
            throw new ProtocolAPIRuntimeException(SESSION_ALREADY_OPENED);
        }


        // execution des actions d'ouverture de session
        try {
            this.commandInvoker.executeCommand(this.session, openCommandName);
        } catch (DPCommandException e) {
            throw new ProtocolAPIException(e);
        }
        // Set only after the open command returns, so a failed open leaves the session not opened
        // and openSession can be tried again.
        session.setOpened(true);
    }

    /**
     * Fermeture de session.
     *
     * @throws ProtocolAPIException
     * @throws ConnexionException
     */
    public void closeSession(final String closeCommandName) throws ProtocolAPIException, ConnexionException {
        // verification de l'etat de la session
        if (session.isClosed()) {
            final ProtocolAPIRuntimeException exception = new ProtocolAPIRuntimeException(SESSION_ALREADY_CLOSED);
            LOGGER.fatal(SESSION_ALREADY_CLOSED, exception);
            throw exception;
        }
        // Cleared before the close command runs, so the session no longer counts as opened even if
        // that command then fails.
        session.setOpened(false);

        // execution des actions de fermeture de session
        try {
            this.commandInvoker.executeCommand(this.session, closeCommandName);
        } catch (DPCommandException e) {
            throw new ProtocolAPIException(e);
        }
    }

    protected void executeCommandInSession(final String commandName) throws ProtocolAPIException, ConnexionException {
        // verification de l'etat de la session
        if (session.isClosed()) {
            LOGGER.fatal(SESSION_IS_CLOSED);
            throw new ProtocolAPIRuntimeException(SESSION_IS_CLOSED);
        }

        // execution de la commande
        try {
            // Any Throwable from the command, Errors included, is caught so that
            // closeAllAfterError runs before the failure leaves this method.
            this.commandInvoker.executeCommand(this.session, commandName);
        } catch (Throwable t) { // NOSONAR - on intercepte large pour nettoyer en cas d'erreur
            // nettoyage de la session en cas d'erreur
            closeAllAfterError();

            // Classes are compared exactly, so only ProtocolAPIException and ConnexionException
            // themselves pass through unchanged, and everything else is wrapped. Example: a
            // command throws a subclass of ConnexionException, the invoker turns it into
            // DPManagerRuntimeException, and here that becomes a ProtocolAPIException.
            Class<? extends Throwable> currentClass = t.getClass();
            if (currentClass == ProtocolAPIException.class) {
                throw (ProtocolAPIException) t;
            } else if (currentClass == ConnexionException.class) {
                throw (ConnexionException) t;
            }
            throw new ProtocolAPIException(t);
        }
    }

    private void closeAllAfterError() {
    }
}
