/*
 * Waits for a long status that the buffer sends on its own initiative, so the request set at
 * initialization sends nothing. However the packet arrives (automatic send, counter ok or counter
 * mismatch), it reaches traiteReponseData. That method passes the session's current response to
 * traiteStatusLong with the flag true. A counter mismatch is only logged at info level first.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1PasDeRequete;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 *
 * Class used to wait the long status send initiate by the buffer.
 */
public class CmdBQPSK1StatusLongInitiativeBuffer extends AbstractCommandBQPSK1
{

    @Override
    public void initializeImpl()
    {
        // ReqBQPSK1PasDeRequete is built without the command manager or this command, unlike the
        // requests of the other commands.
        setRequete(new ReqBQPSK1PasDeRequete());
    }

    @Override
    public void envoiAutoBuffer(boolean bufferCounterError)
    {
        traiteReponseData();
    }

    @Override
    public void nouvelleReponseBufferCounterOk()
    {
        traiteReponseData();
    }

    @Override
    public void nouvelleReponseBufferCounterErreur(byte[] paquet) throws ConnexionException
    {
        if (logger.isInfoEnabled())
        {
            logger.info("bad buffer packet counter, received and accepted " + HelperPacketToString.frameToString(paquet));
        }
        traiteReponseData();
    }

    /** Treat the response data. */
    private void traiteReponseData()
    {
        IReponseDataBQPSK1 reponseData = session.getReponseData();
        traiteStatusLong(reponseData, true);
    }

    @Override
    public String toString()
    {
        return "command wait status long send initiate by buffer\n" + super.toString();
    }
}
