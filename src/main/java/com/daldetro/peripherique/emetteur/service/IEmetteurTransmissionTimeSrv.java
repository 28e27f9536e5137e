package com.daldetro.peripherique.emetteur.service;

public interface IEmetteurTransmissionTimeSrv
    {
    /**
     * The byte-array variants take the message and the length to count in it; the int variants
     * take only a length.
     */
    long transmissionDurationWithWakeUp(byte[] data, int length);

    long transmissionDurationWithoutWakeUp(byte[] data, int length);

    /**
     * Spelled "Wakeup" here but "WakeUp" in the byte-array overloads.
     * grandTotalTransmissionTimeMaxByLength calls the int variant without wake-up.
     */
    long transmissionDurationWithWakeup(int dataLength);

    long transmissionDurationWithoutWakeup(int dataLength);

    /**
     * provide the data transmission expected max duration<br>
     * a wakup is inserted for each maxBatchTransmissionTime
     *
     * @param totalDataTransmissionTime   data to transmit total duration in millisecond
     * @param totalDataLength             the data transmission length in byte
     * @param maxBatchTransmissionTime    max transmission time of one batch in millisecond
     * @param numberMinBatch              Min batch number
     *
     * @return grand total transmission time in millisecond
     */
    long grandTotalTransmissionTimeMaxByTime(long totalDataTransmissionTime, int totalDataLength,
                                             long maxBatchTransmissionTime, int numberMinBatch);

    /**
     * provide the data transmission expected max duration<br>
     * a wakup is inserted for each maxBatchDataLength
     *
     * @param totalDataTransmissionTime data to transmit total duration in millisecond
     * @param totalDataLength           the data transmission length in byte
     * @param maxBatchDataLength        max length to insert in one batch
     * @param numberMinBatch            Min batch number
     *
     * @return grand total transmission time in millisecond
     */
    long grandTotalTransmissionTimeMaxByLength(long totalDataTransmissionTime,
                                               int totalDataLength,
                                               int maxBatchDataLength,
                                               int numberMinBatch);

    /**
     * Added once per batch by the grand-total calculations.
     */
    long wakeupTime();

    int bitSize(byte[] data);

    int bitSize(long duration);
    }
