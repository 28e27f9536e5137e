/*
 * Decodes a user response that must be exactly four bytes and stores it on the session as the user
 * code. Any other length returns false and leaves the session unchanged.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

public class Rep3DP2User extends AbstractReponseDP2 {

    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
        boolean decoded = false;
        if (paquetByte.length == 4) {
        	setFrame(paquetByte);
            String userCode = readString(4);
            session.setUser(userCode);
            decoded = true;
        }
        return decoded;
    }

}
