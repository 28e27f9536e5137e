package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1StatusLong;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * This class represents a request long status data.<br>
 *
 * This class inherits from {@link AbstractCommandBQPSK1}.
 *
 */
public class CmdBQPSK1StatusLong extends AbstractCommandBQPSK1
{

    /**{@inheritDoc}*/
    @Override
    public void initializeImpl()
    {
        // The response handler calls traiteStatusLong with false and then traiteNack
        // unconditionally, so both checks see every response whatever its type.
        setRequete(new ReqBQPSK1StatusLong(commandManager, this));
    }

    /**{@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException
    {
        // on recupere la reponse recue par le buffer
        IReponseDataBQPSK1 reponseData = session.getReponseData();

        // traitement status long
        traiteStatusLong(reponseData, false);

        // traitement nack
        traiteNack(reponseData);
    }

    @Override
    public String toString()
    {
        return "command long status request\n" + super.toString();
    }
}
