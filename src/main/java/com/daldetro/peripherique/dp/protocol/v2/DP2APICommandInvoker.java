package com.daldetro.peripherique.dp.protocol.v2;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.SesCommandInvoker;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.IDP2APICommand;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;
import com.daldetro.peripherique.dp.service.DPCommandException;
import com.daldetro.peripherique.dp.service.DPManagerRuntimeException;

/**
 * Adapter over the generic invoker. It turns the generic CommandException back into the exceptions
 * DP2 callers declare.
 */
public class DP2APICommandInvoker extends SesCommandInvoker<IDP2APICommand, ISessionDP2> {
    /**
     * Execution de la commande donnee.
     *
     * @param commandName nom de la commande a executer
     * @throws DPCommandException
     */
    public void executeCommand(final ISessionDP2 pSession, final String commandName) throws DPCommandException,
            ConnexionException {
        try {
            executeSesCommand(pSession, commandName);
        } catch (CommandException e) {
            // Only the cause is kept. DPCommandException, subclasses included, and
            // ConnexionException come out unchanged. Subclasses of ConnexionException and anything
            // else become an unchecked DPManagerRuntimeException.
            Throwable throwable = e.getCause();
            Class<? extends Throwable> currentClass = throwable.getClass();
            if (throwable instanceof DPCommandException) {
                throw (DPCommandException) throwable;
            } else if (currentClass == ConnexionException.class) {
                throw (ConnexionException) throwable;
            } else {
                throw new DPManagerRuntimeException(throwable);
            }
        }
    }

    /**
     * Registers a command under the key that callers later pass as commandName to executeCommand.
     */
    public void setCommand(final String commandCle, final IDP2APICommand commandInstance) {
        setSesCommand(commandCle, commandInstance);
    }
}
