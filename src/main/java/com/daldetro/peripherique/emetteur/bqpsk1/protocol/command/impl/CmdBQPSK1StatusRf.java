package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1StatusRf;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusRFReponseDataBQPSK1;

import org.apache.log4j.Logger;

/**
 * This class represents a Rf status request.
 * <p>This class inherits from {@link AbstractCommandBQPSK1}.
 * </p>
 *
 */
public class CmdBQPSK1StatusRf extends AbstractCommandBQPSK1
{

    /** The Logger **/
    private static final Logger LOGGER = Logger.getLogger(CmdBQPSK1StatusRf.class);

    /**{@inheritDoc}*/
    @Override
    public void initializeImpl()
    {
        // The request is built with the command manager and this command as its owner.
        setRequete(new ReqBQPSK1StatusRf(commandManager, this));
    }

    /**{@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException
    {
        // on recupere la reponse recue par le buffer
        IReponseDataBQPSK1 reponseData = session.getReponseData();

        // Both steps always run: a positive RF status does not skip traiteNack, and a nack leaves
        // traiteStatusRf with nothing to do.
        traiteStatusRf(reponseData);

        // traitement nack
        traiteNack(reponseData);
    }

    /**
     * Treat the response packet: if it is a RF status,
     * the command status is set as positive, otherwise nothing is done.
     * @param reponseData - data of packet buffer
     */
    private void traiteStatusRf(IReponseDataBQPSK1 reponseData)
    {
        // Only an exact StatusRFReponseDataBQPSK1 counts as the expected answer; subclasses or
        // other status types fall through.
        if (reponseData.getClass() == StatusRFReponseDataBQPSK1.class)
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("response is RF status");
            }
            // on positionne le statut de la commande s'il s'agit d'une reponse attendue
            traiteReponsePositive(reponseData);
        }
        else
        {
            // Logged only; the command status is left for traiteNack to decide.
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("response is not RF status");
            }
        }
    }

    @Override
    public String toString()
    {
        return "cmd status RF\n" + super.toString();
    }
}
