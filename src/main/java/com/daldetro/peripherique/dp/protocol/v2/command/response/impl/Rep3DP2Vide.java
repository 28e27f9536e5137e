/*
 * Accepts only an empty payload, which sets the session's user to null. Any other payload returns
 * false without touching the session.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

public class Rep3DP2Vide extends AbstractReponseDP2 {

    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
        boolean reponseVide = paquetByte.length == 0;
        if (reponseVide) {
        	session.setUser(null);
        }
        return reponseVide;
    }
}
