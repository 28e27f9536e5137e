/*
 * Tracks only the most recent message handed to the transmitter. Each add replaces the deque's
 * content with that one message, which getExecutedList then reports as executed at once until
 * transmissionEnd empties it. Field mode is ignored, and reset leaves the deque unchanged.
 */
package com.daldetro.emissionmessage.service.impl;

import com.daldetro.emissionmessage.service.IMessageExecutionTimeSrv;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Deque;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class MessageExecutionTimeFSK38K4Srv implements IMessageExecutionTimeSrv {

    private final transient Logger logger = Logger.getLogger(getClass());
    private final transient Deque<MessagePourEmetteur> executedList = new LinkedList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void addInExecutionMessage(MessagePourEmetteur message, boolean lowFieldMode)
            throws TransmissionSystemException {
        logger.debug("addInExecutionMessage");
        // Clearing first keeps at most one entry, so a caller polling after each add sees just the
        // message it added.
        executedList.clear();
        executedList.add(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Deque<MessagePourEmetteur> getExecutedList() {

        if (logger.isInfoEnabled()) {
            logger.info("getExecutedList:" + executedList.size());
        }
        return executedList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transmissionEnd() {
        logger.debug("transmissionEnd");
        executedList.clear();
    }

    @Override
    public void reset() {//NOSONAR Nothing to do there for FSK 38.4 transmission
    }

}
