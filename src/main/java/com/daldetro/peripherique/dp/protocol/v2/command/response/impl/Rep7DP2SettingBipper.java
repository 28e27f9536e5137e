/*
 * Checks a beeper setting acknowledgement. The first two payload bytes are parsed as hexadecimal
 * and accepted when they equal the session's beeper counter or hex 10 (decimal 16).
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

public class Rep7DP2SettingBipper extends AbstractReponseDP2 {

    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
    	setFrame(paquetByte);
        String frameReturn = readString(2);
        Integer counterMemory = Integer.valueOf(frameReturn,16);
        boolean returnValue = false;
		// Integer.valueOf throws NumberFormatException if either string is not hexadecimal.
		if (Integer.valueOf(session.getCounterBipper(), 16).equals(counterMemory) || Integer.valueOf("10", 16).equals(counterMemory)) {
			returnValue = true;
		}
        return returnValue;
    }

}
