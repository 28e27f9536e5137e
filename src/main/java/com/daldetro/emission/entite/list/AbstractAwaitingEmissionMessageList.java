/*
 * Keeps running totals for message emissions: data length, message count, and slow and fast
 * transmission times. Each total is increased when an emission enters the list and decreased by
 * the same amounts when it leaves, so the totals track the emissions held.
 */
package com.daldetro.emission.entite.list;

import com.daldetro.emission.entite.bean.AbstractEmission;

/**
 * liste des emission pas encore emis
 *
 */
public abstract class AbstractAwaitingEmissionMessageList extends AbstractAwaitingEmissionList {

    @Override
    public void addEmissionTransmissionInformation(AbstractEmission emission) {
        setDataLength(getDataLength() + emission.getDataLength());
        setNumberOfMessage(getNumberOfMessage() + emission.gimeNumberOfMessage());
        setSlowTransmissionTime(getSlowTransmissionTime()
                                + emission.getSlowTransmissionTime());
        setFastTransmissionTime(getFastTransmissionTime()
                                + emission.getFastTransmissionTime());
    }

    @Override
    public void removeTransmissionInformation(AbstractEmission emission) {
        // Mirrors the addition term by term. For example, an emission with length 200 and 3
        // messages that is added and then removed returns both totals to their earlier values.
        setDataLength(getDataLength() - emission.getDataLength());
        setNumberOfMessage(getNumberOfMessage() - emission.gimeNumberOfMessage());

        setSlowTransmissionTime(getSlowTransmissionTime()
                                - emission.getSlowTransmissionTime());
        setFastTransmissionTime(getFastTransmissionTime()
                                - emission.getFastTransmissionTime());
    }
}
