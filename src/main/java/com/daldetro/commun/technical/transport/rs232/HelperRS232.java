/*
 * Computes how long one character takes on a serial line from its configured speed and framing.
 */
package com.daldetro.commun.technical.transport.rs232;

import org.apache.log4j.Logger;

public final class HelperRS232
{

	protected static final transient Logger LOGGER = Logger.getLogger(HelperRS232.class);

	private HelperRS232()
    {
    }

	public static long getCharacterTransmissionTime(final Rs232Configuration configuration)
    {

        long baudRate = (long) (configuration.getBaudRate());



        // Counts one start bit plus the data bits, then the stop bits, then a parity bit unless
        // parity is 'N'. For example, 8 data bits, 1 stop bit and no parity give 10 bits; at 9600
        // baud the result is 10000000 / 9600 = 1041 after integer division.
        long bitPerChar = configuration.getBitPerCharacter() + 1;
        bitPerChar += configuration.getStopBit();
        if (configuration.getParity() != 'N')
        {
            bitPerChar++;
        }

        // Zero baud would divide by zero, so it is logged and reported as 0.
        if (baudRate == 0)
        {
            LOGGER.warn("baudRate equal zero");
            return 0;
        }

        // time for one character, in microseconds
        return (1000000 * bitPerChar) / baudRate;
    }

}
