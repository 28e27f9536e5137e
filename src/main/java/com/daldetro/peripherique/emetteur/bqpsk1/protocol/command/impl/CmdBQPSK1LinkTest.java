/*
 * Command for a link test. A response is positive only when its runtime class is exactly
 * LinkTestReponseDataBQPSK1, and then it goes to traiteReponsePositive. The same response is then
 * passed to traiteNack unconditionally, so both handlers can see a matching response.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1LinkTest;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.LinkTestReponseDataBQPSK1;

/**
 * command for link test <br>
 * <hr>
 */
public class CmdBQPSK1LinkTest extends AbstractCommandBQPSK1 {

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
     */
    @Override
    protected void initializeImpl() {
        // The link-test request receives the shared command manager and this command as its owner.
        setRequete(new ReqBQPSK1LinkTest(commandManager, this));

    }

    /* (non-Javadoc)
     * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
     */
    @Override
    public void nouvelleReponseBufferCounterOk() throws ConnexionException {
        final IReponseDataBQPSK1 reponseData = session.getReponseData();
        traiteLinkTest(reponseData);
        // Runs after the type check whatever its outcome, and its boolean result is discarded.
        traiteNack(reponseData);

    }

    private void traiteLinkTest(IReponseDataBQPSK1 reponseData) {
        // Exact class equality means subclasses do not match. A null response throws
        // NullPointerException here.
        if (	reponseData.getClass() == LinkTestReponseDataBQPSK1.class ) {
            if (logger.isDebugEnabled()) {
                logger.debug("response is link test");
            }
            // Reached only on an exact match. Other response types are just logged at debug level.
            traiteReponsePositive(reponseData);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("response is not link test");
            }
        }
    }


    /**
     * {@inheritDoc}
     * @see com.daldetro.commun.technical.command.AbstractCommand#toString()
     */
    @Override
    public String toString() {
        return "command for link test" + "\n" + super.toString();
    }

}
