package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1RazCompteurLiaison;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonDataBQPSK1;

/**
 * <P>
 * This class represents the gesture of a reset of the counter to the end of
 * connection return command.
 * If the reset is on good reached, the next call frame number is $00.<br>
 * This class inherits from {@link AbstractCommandBQPSK1}.
 * </P>
 *
 */
public class CmdBQPSK1RazCompteurLiaison extends AbstractCommandBQPSK1
{

    /** {@inheritDoc} */
    @Override
    protected void initializeImpl()
    {
        setRequete(new ReqBQPSK1RazCompteurLiaison(commandManager, this));
    }

    /**{@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException, ProtocolAPIException
    {
        // Nack handling runs first. The ack step runs only when the response was neither a nack
        // nor a grave nack, so a resent frame is never also counted as acknowledged.
        IReponseDataBQPSK1 reponseData = session.getReponseData();
        if (!localTraiteNack(reponseData))
        {
            localTraiteAck(reponseData);
        }
    }

    /** {@inheritDoc}*/
    @Override
    public void nouvelleReponseBufferCounterErreur(byte[] paquet) throws ConnexionException, ProtocolAPIException
    {
        if (logger.isInfoEnabled())
        {
            logger.info("bad buffer packet counter, received and accepted " + HelperPacketToString.frameToString(paquet));
        }
        // A counter mismatch is only logged. The response then goes through the same nack-then-ack
        // handling as a good one.
        IReponseDataBQPSK1 reponseData = session.getReponseData();

        // gestion traitement special du cas desynchronisation du compteur
        if (logger.isDebugEnabled())
        {
            logger.debug("counter unsynchronize case");
        }

        if (!localTraiteNack(reponseData))
        {
            localTraiteAck(reponseData);
        }
    }

    /**
     * Treat the respond packet according to if is a acknowledgement or not.
     * @param reponseData the buffer respond
     */
    private void localTraiteAck(IReponseDataBQPSK1 reponseData)
    {
        // On ack, the expected buffer counter is advanced and the PC frame counter restarts at 0.
        // The flag comes from comparing adresseDestinataire with 33.
        if (traiteAck(reponseData))
        {
            // mise a jour des donnees
            setNumeroPaquetBufferSuivant();
            boolean destinataireEstBuffer = adresseDestinataire == 33;
            session.setCompteurTramePC(0, destinataireEstBuffer);
        }
    }

    /**
     * Treat the negative acknowledgement packet received.
     * @param reponseData the buffer respond
     * @return true if the respond is a negative acknowledgment.
     */
    private boolean localTraiteNack(IReponseDataBQPSK1 reponseData) throws ConnexionException, ProtocolAPIException
    {
        boolean nackTraite;
        // This is an exact class comparison, so a subclass of NackReponseDataBQPSK1 would not
        // match here.
        if (reponseData.getClass() == NackReponseDataBQPSK1.class)
        {
            nackTraite = true;
            if (logger.isDebugEnabled())
            {
                logger.debug("response is nack");
            }

            NackReponseDataBQPSK1 nackData = (NackReponseDataBQPSK1) reponseData;

            // on ajuste le compteur et renvoie la trame
            boolean expediteurEstBuffer = session.getAdresseExpediteur() == 33;
            StatusLiaisonDataBQPSK1 statusLiaison = nackData.getStatusLiaison();
            // on retaille le compteur de la requete
            if (statusLiaison.isPaquetNumberError() && statusLiaison.getNumeroPaquetEnDefaut() == requete.getCompteurTramePC())
            {
                // Resynchronisation happens only for a packet-number error on the very counter
                // this request carried. The PC counter is taken from the nack, the buffer counter
                // is advanced, and the frame is rebuilt with them before it is resent. The
                // response is marked handled only after the resend.
                commandManager.setNumeroPaquetPcSuivant(nackData, expediteurEstBuffer);
                setNumeroPaquetBufferSuivant();
                requete.fabriqueFrame(this, false);
                if (logger.isDebugEnabled())
                {
                    logger.debug("resend command with counter synchronized");
                }
                commandManager.reExecuteCommand(this);
                session.setReponseTraitee(true);
            }
            else
            {
                // Any other nack, including a packet-number error on a different counter, goes to
                // the high-level link nack handling.
                logger.error("not expected nack:\n- isPaquetNumberError=" + statusLiaison.isPaquetNumberError()
                        + "\n- number of pacquet in default=" + statusLiaison.getNumeroPaquetEnDefaut()
                        + "\n- number of last pacquet sent=" + session.getCompteurTramePCPrecedent(expediteurEstBuffer));

                // on le traite comme un nack de liaison haut niveau
                traiteNackLiaisonHautNiveau(reponseData);
            }
        }
        // test du nack grave
        else if (reponseData.getClass() == NackGraveReponseDataBQPSK1.class)
        {
            // A grave nack also counts as handled, so no ack processing follows it.
            traiteNackGrave(reponseData);
            nackTraite = true;
        }
        else
        {
            nackTraite = false;
        }
        return nackTraite;
    }

    /**
     * Set the next waiting number of the frame coming from the buffer.
     */
    private void setNumeroPaquetBufferSuivant()
    {
        PaquetReponseEnteteDataBQPSK1 enteteData = session.getPaquetEnteteData();
        int numeroPaquetBuffer = enteteData.getNumeroPaquet();
        boolean expediteurEstBuffer = session.getAdresseExpediteur() == 33;
        // The counter wraps within 0..63. For example, a last packet of 10 expects 11 next, and 63
        // expects (63 + 1) & 0x3F = 0.
        session.setCompteurTrameBuffer((numeroPaquetBuffer + 1) & 0x3F, expediteurEstBuffer);
    }

    @Override
    public String toString()
    {
        return "command reset connection counter\n" + super.toString();
    }
}
