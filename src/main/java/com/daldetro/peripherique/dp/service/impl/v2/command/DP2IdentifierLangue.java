/*
 * Reads the downloaded-message state from the handheld and copies its language into the
 * identification already held in the session. If no identification has been stored yet, the
 * language is read but discarded.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2EtatMessageTelecharges;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2IdentifierLangue extends AbstractDP2MgrCommand
{

    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException {
        try
        {
            DP2EtatMessageTelecharges etatMessageTelecharge = protocolDP2API.langueDemandeEtat();
            DPIdentification identification = sessionDpMgr.getIdentification();
            if (null != identification)
            {
                identification.setLanguage(etatMessageTelecharge.getLangueTelecharge());
            }
        } catch (ProtocolAPIException exception)
        {
            throw new DPCommandException(exception);
        }
    }

}
