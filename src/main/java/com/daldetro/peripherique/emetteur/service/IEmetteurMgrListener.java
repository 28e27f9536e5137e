/*
 * Callbacks a manager sends to its listener: reception timeouts and transmission start and stop
 * with their causes. It also sends four deprecated notices of padding and data-size changes.
 */
package com.daldetro.peripherique.emetteur.service;

import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;

public interface IEmetteurMgrListener
    {
    void receptionTimeout();

    void transmissionStarted(EnumTransmissionStartCause cause);

    void transmissionStopped(EnumTransmissionStopCause cause);

    @Deprecated
    void radioSignalPadding(int padding);

    @Deprecated
    void storedDataChanged(int storedDatasSize);

    @Deprecated
    void sentToTransmitterDataSizeChanged(int sentToTransmitterDataSize);

    @Deprecated
    void sentInRadioDataSizeChanged(int sentInRadioDataSize);
    }
