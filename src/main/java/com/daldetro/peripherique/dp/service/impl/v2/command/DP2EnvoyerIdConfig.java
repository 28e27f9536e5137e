/*
 * Sends the handheld the configuration identifier held in the session's DP configuration. A null
 * configuration in the session would end in a NullPointerException rather than a
 * DPCommandException.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2EnvoyerIdConfig extends AbstractDP2MgrCommand
{
    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException
    {
        try
        {
            // DP2LireConfigBase stores this object with the identifier it read from the handheld.
            // This command sends back whatever identifier the session holds at call time.
            DPConfigurationTO dPconfiguration = sessionDpMgr.getDpConfiguration();
            String idConfig = dPconfiguration.getIdentificateurDeConfiguration();
            protocolDP2API.envoyerIdentificateurDeConfiguration(idConfig);
        }
        catch (ProtocolAPIException exception)
        {
            throw new DPCommandException(exception);
        }
    }
}
