/*
 * Estimates the worst-case time of a transmission split into batches, where each batch adds a
 * wake-up plus an RS-232 transfer of its share of the bytes. The by-length variant first turns a
 * batch length into a duration with transmissionDurationWithoutWakeup. It then hands that duration
 * to the by-time variant, which does all the batch arithmetic. Subclasses supply
 * rs232TransmissionTime; wakeupTime and the duration methods are left to concrete implementers.
 */
package com.daldetro.peripherique.emetteur.service;

import org.apache.log4j.Logger;

public abstract class AbstractEmetteurTransmissionTimeSrv implements IEmetteurTransmissionTimeSrv
    {
    private static final Logger LOGGER = Logger.getLogger(AbstractEmetteurTransmissionTimeSrv.class);

    @Override
    public long grandTotalTransmissionTimeMaxByLength(final long totalDataTransmissionTime, final int totalDataLength,
                                                      final int maxBatchDataLength, final int numberMinBatch)
        {
        final long maxBatchTransmissionTime = transmissionDurationWithoutWakeup(maxBatchDataLength);

        return grandTotalTransmissionTimeMaxByTime(totalDataTransmissionTime, totalDataLength,
            maxBatchTransmissionTime, numberMinBatch);
        }

    @Override
    public long grandTotalTransmissionTimeMaxByTime(final long totalDataTransmissionTime, final int totalDataLength,
                                                    final long maxBatchTransmissionTime, final int numberMinBatch)
        {
        long numberOfBatch = 0;
        // A batch time under 1000 ms counts as unset, so one batch is assumed and a warning is
        // logged instead of dividing.
        if (maxBatchTransmissionTime < 1000)
            {
            numberOfBatch = 1;
            LOGGER.warn("max batch transmission time must be setted");
            } else
            {
            // Example: 5000 ms total with 2000 ms batches gives 5000 / 2000 + 1 = 3; the +1 still
            // adds a batch when the total is an exact multiple.
            numberOfBatch = (totalDataTransmissionTime / maxBatchTransmissionTime) + 1;
            }

        if (numberOfBatch < numberMinBatch)
            {
            numberOfBatch = numberMinBatch;
            }

        // Zero data time returns 0 with no wake-up cost; numberOfBatch is at least 1 at this
        // point, so the division below has a non-zero divisor.
        if (totalDataTransmissionTime == 0)
            {
            return 0;
            }

        // Example: 3 batches and 300 bytes add 3 × (wakeupTime() + rs232TransmissionTime(100));
        // integer division drops any remainder bytes.
        return totalDataTransmissionTime + (numberOfBatch * (wakeupTime() +
            rs232TransmissionTime((int) (totalDataLength / numberOfBatch))));
        }

    protected abstract long rs232TransmissionTime(int dataLength);

    }
