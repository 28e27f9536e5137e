package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransparenceRsRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1TransparenceRs;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

/**
 * <P>This class represent the gesture of the manner in transparency
 * of a RS port.
 * This class inherits from {@link AbstractCommandBQPSK1}.</P>
 *
 */
public class CmdBQPSK1TransparenceRS extends AbstractCommandBQPSK1
{

    @Override
    protected void initializeImpl()
    {
        // creation de la requete par defaut
        setRequete(new ReqBQPSK1TransparenceRs(commandManager, this));
    }

    /** {@inheritDoc} */
    @Override
    public void execute(ISessionBQPSK1 session) throws CommandException, ConnexionException, ProtocolAPIException
    {
        // positionnement du flag tolerance de mauvais paquet dans la classe de session
        session.setIgnoreMauvaisPaquet(true);

        // The bad-packet tolerance flag must already be set on the session when the parent execute
        // sends the request.
        super.execute(session);
    }

    @Override
    public void reExecute() throws ConnexionException
    {
        // positionnement du flag tolerance de mauvais paquet dans la classe de session
        session.setIgnoreMauvaisPaquet(true);
        // reExecute is a separate entry point, so the flag is set here as well before the command
        // is sent again.
        super.reExecute();
    }

    /** {@inheritDoc} */
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException
    {
        IReponseDataBQPSK1 reponseData = session.getReponseData();
        TransparenceRsRequeteDataBQPSK1 transparenceRsRequeteParam = session.getTransparenceRsRequeteData();

        // Transparence is cleared with -1 whenever the request deactivates it. This happens before
        // the ack check, so it applies even if the buffer answers with a nack.
        if (transparenceRsRequeteParam.isActivationTransparence() == false)
        {
            // desffectation de l'emetteur en transparence
            session.setEnTransparence(-1);
        }

        // on positionne le statut de la commande
        if (traiteAck(reponseData))
        {
            // positionnement du flag tolerance de mauvais paquet dans la classe de session
            session.setIgnoreMauvaisPaquet(false);
        }
        else
        {
            // On a nack the tolerance flag is not touched again here; it keeps the value set in
            // execute or reExecute.
            traiteNack(reponseData);
        }
    }

    @Override
    public String toString()
    {
        return "command manage RS232 transparancy\n" + super.toString();
    }
}
