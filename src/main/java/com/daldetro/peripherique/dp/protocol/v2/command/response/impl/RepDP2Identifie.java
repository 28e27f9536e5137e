/*
 * Decodes a seven-byte identification response into type, model, a three-character version and a
 * two-character identifier, read in that order. These are stored on the session as a
 * DP2Identification. Any other length returns false without touching the session.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

public class RepDP2Identifie extends AbstractReponseDP2 {

    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
        boolean decoded = false;
        if (paquetByte.length == 7) {
        	setFrame(paquetByte);
            char type = (char) readByte();
            char modele = (char) readByte();
            String version = readString(3);   
            String identifiant = readString(2);
            DP2Identification identification = new DP2Identification(type, modele, version, identifiant);
            session.setIdentification(identification);

            decoded = true;
        }
        return decoded;
    }

}
