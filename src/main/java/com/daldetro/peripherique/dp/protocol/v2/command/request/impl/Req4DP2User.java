/*
 * Builds the '4' 'U' frame that sends the session's user identifier as four raw bytes. getUser
 * converts the user string with the platform default charset. It throws RequeteRuntimeException
 * when the result is not four bytes long, or when one of its first three bytes is not an ASCII
 * digit.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

import org.apache.log4j.Logger;

public class Req4DP2User extends AbstractRequeteDP2 {

    private static final Logger LOGGER = Logger.getLogger(Req4DP2User.class);

    private static final String BAD_USER_ID_LENGTH = "bad user id length";
    private static final String BAD_USER_ID_CONTENT = "bad user id content";

    private static final byte REQUEST_CODE = '4';
    private static final byte ID_FOR_USER = 'U';

    @Override
    protected void fabriqueDataFrame() {
        writeByte(REQUEST_CODE);
        writeByte(ID_FOR_USER);
        writeByte(this.getUser());
    }

    private byte[] getUser() {
        byte[] user = session.getUser().getBytes();
        // Length is counted in bytes after conversion, so a four-character name with a non-ASCII
        // character can fail here.
        if (user.length != 4) {
            LOGGER.fatal(BAD_USER_ID_LENGTH);
            throw new RequeteRuntimeException(BAD_USER_ID_LENGTH);
        }
        // Only indices 0 to 2 are checked, so the fourth byte is sent without a check.
        for (int index = 0; index < 3; index++) {
            byte byteValue = user[index];
            if (byteValue < 0x30 || byteValue > 0x39) {
                LOGGER.fatal(BAD_USER_ID_CONTENT);
                throw new RequeteRuntimeException(BAD_USER_ID_CONTENT);
            }
        }
        return user;
    }

}
