package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1RazPtrData;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * <P>
 * This class represents the gesture of a reinitialisation request
 * of all pointers and data buffers.<br>
 * This class inherits from {@link AbstractCommandBQPSK1}.
 * </P>
 *
 */
public class CmdBQPSK1RazPtrData extends AbstractCommandBQPSK1
{

    /** {@inheritDoc} */
    @Override
    protected void initializeImpl()
    {
        // The request is built with the command manager and this command as its owner.
        setRequete(new ReqBQPSK1RazPtrData(commandManager, this));
    }

    /**{@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException
    {
        IReponseDataBQPSK1 reponseData = session.getReponseData();
        // traiteNack runs only when traiteAck returns false, so one response is never handled as
        // both an ack and a nack.
        if (!traiteAck(reponseData))
        {
            traiteNack(reponseData);
        }
    }

    @Override
    public String toString()
    {
        return "command reset pointers and data\n" + super.toString();
    }
}
