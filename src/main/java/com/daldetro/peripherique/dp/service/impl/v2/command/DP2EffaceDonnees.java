/*
 * Erases the handheld's stored data through the protocol API and checks the result. The handheld
 * must then report that it holds no data, or the command fails. Protocol failures are wrapped as
 * DPCommandException, while ConnexionException passes through unchanged.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.EnumDP2EtatPortable;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2EffaceDonnees extends AbstractDP2MgrCommand
{
    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException
    {
        try
        {
            EnumDP2EtatPortable etatPortable = protocolDP2API.effaceDonneesPortable();
            // Any state after the erase other than PAS_DE_DONNEES, null included, counts as a
            // failed erase.
            if(etatPortable != EnumDP2EtatPortable.PAS_DE_DONNEES)
            {
                throw new DPCommandException("failed erase handheld data");
            }
        }
        catch (ProtocolAPIException exception)
        {
            throw new DPCommandException(exception);
        }
    }
}
