/*
 * Decodes a one-byte device state response: ASCII '0', '1' or '2' maps to NON_CONFIGURE,
 * DONNEES_PRESENTES or PAS_DE_DONNEES, which is stored on the session.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.EnumDP2EtatPortable;

public class Rep0et1DP2Etat extends AbstractReponseDP2 {

    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
        boolean decoded = false;
        if (paquetByte.length == 1) {
        	setFrame(paquetByte);
            byte etat = readByte();
            EnumDP2EtatPortable etatPortable;
            // Any other byte, or a payload whose length is not one, returns false, leaves the
            // session state unchanged and throws nothing.
            switch (etat) {
            case '0':
				etatPortable = EnumDP2EtatPortable.NON_CONFIGURE;
				decoded = true;
				break;
            case '1':
				etatPortable = EnumDP2EtatPortable.DONNEES_PRESENTES;
				decoded = true;
				break;
            case '2':
				etatPortable = EnumDP2EtatPortable.PAS_DE_DONNEES;
				decoded = true;
				break;
            default:
				etatPortable=null;
				decoded = false;
				break;
            }
            if (decoded) {
            	session.setEtatPortable(etatPortable);
            }
        }
        return decoded;
    }

}
