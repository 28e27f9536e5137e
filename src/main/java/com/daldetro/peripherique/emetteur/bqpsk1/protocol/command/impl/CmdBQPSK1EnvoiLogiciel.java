/*
 * Command that sends one firmware block. An acknowledged response is accepted, and when the
 * session marks the block as the last one, the session's buffer frame counter is reset to 0. A
 * response that traiteAck rejects goes to traiteNack instead, and in that case the counter is left
 * unchanged.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1EnvoiLogiciel;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

import org.apache.log4j.Logger;

/**
 * Command send firmware block <br>
 * <hr>
 */
public class CmdBQPSK1EnvoiLogiciel extends AbstractCommandBQPSK1 {

    /**
     * Class-specific static logger, used only for the counter-reset debug message.
     */
    private static final Logger LOGGER = Logger.getLogger(CmdBQPSK1EnvoiLogiciel.class);

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
     */
    @Override
    public void initializeImpl() {
        setRequete(new ReqBQPSK1EnvoiLogiciel(commandManager, this));
    }

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
     */
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException {
        final IReponseDataBQPSK1 reponseData = session.getReponseData();
        // The reset below is reached only on an acknowledged response. A rejected one skips it
        // entirely.
        if (traiteAck(reponseData)) {
            // isDernierBloc is read from the shared session, so the reset depends on session state
            // and not on this response's content.
            if (session.isDernierBloc()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("set to 0 buffer next expected frame counter");
                }
                // The flag is true only when the session's sender address equals 33, and false for
                // any other value.
                boolean expediteurEstBuffer =
                        session.getAdresseExpediteur() == 33;
                // Sets the buffer frame counter to 0 together with the flag, and only after the
                // final block is acknowledged. Earlier blocks leave the counter as it is.
                session.setCompteurTrameBuffer(0, expediteurEstBuffer);
            }
        } else {
            traiteNack(reponseData);
        }
    }

    /**
     * toString method: creates a String representation of the object
     * @return the String representation
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "command send firmware block" + "\n" + super.toString(); //$NON-NLS-1$
    }
}
