package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1ChangementBoucle;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * Command change loop <br>
 * <hr>
 */
public class CmdBQPSK1ChangementBoucle extends AbstractCommandBQPSK1 {

    /*
     * (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
     */
    @Override
    protected void initializeImpl() {
        // Pairs this command with the loop change request, built from the command manager and this
        // command.
        setRequete(new ReqBQPSK1ChangementBoucle(commandManager, this));
    }

    /*
     * (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
     */
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException {
        final IReponseDataBQPSK1 reponseData = session.getReponseData();
        // traiteNack is reached only when traiteAck returns false, so an acknowledged response
        // gets no further handling here.
        if (!traiteAck(reponseData)) {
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
        // The label sits on its own line above the inherited description.
        return "command change loop" + "\n" + super.toString(); //$NON-NLS-1$
    }
}
