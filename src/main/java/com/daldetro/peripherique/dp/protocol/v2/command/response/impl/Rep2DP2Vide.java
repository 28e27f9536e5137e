/*
 * Accepts only an empty payload and then sets the session's data list to null. Any other payload
 * returns false and leaves the session untouched.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

public class Rep2DP2Vide extends AbstractReponseDP2 {

    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
        boolean reponseVide = paquetByte.length == 0;
        if (reponseVide) {
        	session.setDataList(null);
        }
        return reponseVide;
    }
}
