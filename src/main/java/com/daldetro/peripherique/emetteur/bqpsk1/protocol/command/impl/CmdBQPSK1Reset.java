/*
 * Sends a reset request to the buffer and handles every reply through one path. A normal reply, a
 * reply whose buffer packet counter did not match, and a packet the buffer sends on its own all go
 * to traiteReponseData. That method hands the session's current response to traiteStatusLong with
 * the flag set to true. A counter mismatch is only logged before the same handling, so the reply
 * is accepted rather than dropped.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPS1Reset;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * <P>
 * This class represents the gesture of a reset request to the buffer.<br>
 * This class inherits from {@link AbstractCommandBQPSK1}.
 * </P>
 *
 */
public class CmdBQPSK1Reset extends AbstractCommandBQPSK1
{

    /** {@inheritDoc} */
    @Override
    protected void initializeImpl()
    {
        // creation de la requete
        setRequete(new ReqBQPS1Reset(commandManager, this));
    }

    /**{@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterOk()
    {
        traiteReponseData();
    }

    /** {@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterErreur(byte[] paquet) throws ConnexionException
    {
        if (logger.isInfoEnabled())
        {
            logger.info("bad buffer packet counter, received and accepted " + HelperPacketToString.frameToString(paquet));
        }

        traiteReponseData();
    }

    /** {@inheritDoc}*/
    @Override
    public void envoiAutoBuffer(boolean bufferCounterError)
    {
        // The bufferCounterError argument is not read, so an automatic send is handled exactly
        // like a reply to the request.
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
        return "command reset buffer\r\n" + super.toString();
    }
}
