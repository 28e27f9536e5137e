/*
 * Command that sets up the working mode. initializeImpl attaches the corresponding request. Each
 * response with a valid buffer counter is tried with traiteAck first, and it is handed to
 * traiteNack only when traiteAck returns false.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1ModeFonctionnement;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * command for setup working mode <br>
 * <hr>
 */
public class CmdBQPSK1ModeDeFonctionnement extends AbstractCommandBQPSK1 {

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
     */
    @Override
    protected void initializeImpl() {
        // The mode request is bound to this command and the inherited command manager.
        setRequete(new ReqBQPSK1ModeFonctionnement(commandManager, this));

    }

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
     */
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException {
        // The current response comes from the shared session. An acknowledged response ends
        // handling, and anything else falls through to traiteNack.
        final IReponseDataBQPSK1 reponseData = session.getReponseData();
        if (!traiteAck(reponseData)) {
            traiteNack(reponseData);
        }
    }


    /**
     * {@inheritDoc}
     * @see com.daldetro.commun.technical.command.AbstractCommand#toString()
     */
    @Override
    public String toString() {
        // Prefixes the parent's description with this command's label on its own line.
        return "command setup working mode" + "\n" + super.toString();
    }

}
