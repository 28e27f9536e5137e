/*
 * Declares the DP2 command contract: each command runs against the session handed to execute,
 * which the base class keeps for its request and response exchange.
 */
package com.daldetro.peripherique.dp.protocol.v2.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.ISesCommand;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;

/**
 * repr√©sentation d'une commande DP2.
 */
public interface IDP2APICommand extends ISesCommand<ISessionDP2>
{
    /**
     * The base implementation stores the session before running, then rethrows any failure as a
     * CommandException naming the command class.
     */
    void execute(ISessionDP2 pSession) throws CommandException;
}
