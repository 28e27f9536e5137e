/*
 * Switches the handheld off with a single protocol call. A protocol failure is wrapped as
 * DPCommandException, while a connection failure passes through unchanged.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2Eteindre extends AbstractDP2MgrCommand
{

    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException
    {
        try
        {
            protocolDP2API.eteint();
        }
        catch (ProtocolAPIException exception)
        {
            throw new DPCommandException(exception);
        }
    }

}
