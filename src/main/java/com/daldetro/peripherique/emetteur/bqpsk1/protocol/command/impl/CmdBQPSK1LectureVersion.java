/*
 * Command that reads the transmitter firmware version. A response counts as positive only if its
 * runtime class is exactly LectureVersionReponseDataBQPSK1, in which case it goes to
 * traiteReponsePositive. Afterwards every response, matching or not, is passed to traiteNack,
 * whose result is ignored.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1LectureVersion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.LectureVersionReponseDataBQPSK1;

/**
 * command for reading transmitter firmware release <br>
 * <hr>
 */
public class CmdBQPSK1LectureVersion extends AbstractCommandBQPSK1 {

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
     */
    @Override
    public void initializeImpl() {
        // The version request is attached with the inherited command manager and this command as
        // owner.
        setRequete(new ReqBQPSK1LectureVersion(commandManager, this));

    }

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
     */
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException {
        final IReponseDataBQPSK1 reponseData = session.getReponseData();
        // The type check runs before the negative handling, so a matching response is processed as
        // positive first.
        traiteVersionLogiciel(reponseData);
        // This is called on every response, not only when the type check failed.
        traiteNack(reponseData);

    }

    private void traiteVersionLogiciel(IReponseDataBQPSK1 reponseData) {
        // Comparing getClass() with == excludes subclasses of the expected data type. A null
        // response throws NullPointerException here.
        if (	reponseData.getClass() == LectureVersionReponseDataBQPSK1.class ) {
            if (logger.isDebugEnabled()) {
                logger.debug("response is firmware release");
            }
            // Only an exact match is forwarded. A non-matching response is merely logged at debug
            // level.
            traiteReponsePositive(reponseData);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("response is not firmware release");
            }
        }
    }


    /**
     * {@inheritDoc}
     * @see com.daldetro.commun.technical.command.AbstractCommand#toString()
     */
    @Override
    public String toString() {
        return "cmd firmware release" + "\n" + super.toString();
    }


}
