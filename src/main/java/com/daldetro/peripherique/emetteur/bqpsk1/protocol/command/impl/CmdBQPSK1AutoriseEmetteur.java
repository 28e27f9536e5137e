/*
 * Command that authorizes a transmitter. It follows the same request/response pattern as the other
 * acknowledgement-only commands here. initializeImpl binds the request, and each response that
 * passes the buffer counter check is tried as an acknowledgement first, with the negative path as
 * fallback.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1AutorisationEmetteur;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * Command transmitter authorization <br>
 * <hr>
 */
public class CmdBQPSK1AutoriseEmetteur extends AbstractCommandBQPSK1 {

    /*
     * (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
     */
    @Override
    protected void initializeImpl() {
        // The request is built with the shared command manager and this command as its owner.
        setRequete(new ReqBQPSK1AutorisationEmetteur(commandManager, this));
    }

    /*
     * (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
     */
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException {
        // traiteAck decides the branch: true ends handling here, and false hands the same response
        // to traiteNack.
        final IReponseDataBQPSK1 reponseData = session.getReponseData();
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
        // The label is followed by a newline and the parent's text, so the parent's description
        // appears on its own lines below.
        return "command transmitter authorization" + "\n" + super.toString(); //$NON-NLS-1$
    }
}
