package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1StatusAuto;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * <P>
 * This class is the gesture of a Status Auto request on the buffer.<br>
 * This class inherits from {@link AbstractCommandBQPSK1}.
 * </P>
 *
 */
public class CmdBQPSK1StatusAuto extends AbstractCommandBQPSK1
{

    /** {@inheritDoc} */
    @Override
    protected void initializeImpl()
    {
        // creation de la requete
        setRequete(new ReqBQPSK1StatusAuto(commandManager, this));
    }

    /**{@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException
    {
        // The response is read from the session, which holds the last packet received from the
        // buffer.
        IReponseDataBQPSK1 reponseData = session.getReponseData();
        // on positionne le statut de la commande
        if (!traiteAck(reponseData))
        {
            traiteNack(reponseData);
        }
    }

    @Override
    public String toString()
    {
        return "command setup status auto\n" + super.toString();
    }
}
