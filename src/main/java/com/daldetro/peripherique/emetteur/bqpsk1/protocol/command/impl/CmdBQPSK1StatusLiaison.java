package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1StatusLiaison;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;

/**
 * This class represents a simplified link status request.
 *
 * <p>This class inherits from {@link AbstractCommandBQPSK1}.
 * </p>
 *
 */
public class CmdBQPSK1StatusLiaison extends AbstractCommandBQPSK1
{

    /** {@inheritDoc} */
    @Override
    public void initializeImpl()
    {
        setRequete(new ReqBQPSK1StatusLiaison(commandManager, this));
    }

    /**{@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException
    {
        // on recupere la reponse recue par le buffer
        IReponseDataBQPSK1 reponseData = session.getReponseData();

        // traitement status liaison
        traiteStatusLiaison(reponseData);

        // traitement nack
        traiteNack(reponseData);
    }

    /**
     * Treat the response packet: if it is a connection status,
     * the command status is set as positive, otherwise nothing is done.
     * @param reponseData - data of packet buffer
     */
    private void traiteStatusLiaison(IReponseDataBQPSK1 reponseData)
    {
        // Only an exact StatusLiaisonReponseDataBQPSK1 sets the command positive. Any other
        // response, a nack included, leaves the status untouched here, and the caller runs
        // traiteNack afterwards in every case.
        if (reponseData.getClass() == StatusLiaisonReponseDataBQPSK1.class)
        {

            if (logger.isDebugEnabled())
            {
                logger.debug("response is connection status");
            }
            // on positionne le statut de la commande s'il s'agit d'une reponse attendue
            traiteReponsePositive(reponseData);
        }
        else
        {
            // This is not an error by itself; the nack step that follows decides whether the
            // response was a refusal.
            if (logger.isDebugEnabled())
            {
                logger.debug("response is not connection status");
            }
        }
    }

    @Override
    public String toString()
    {
        return "command connection status request\n" + super.toString();
    }
}
