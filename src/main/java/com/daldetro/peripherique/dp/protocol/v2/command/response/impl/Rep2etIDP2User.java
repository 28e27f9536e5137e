/*
 * Decodes a user response: a four-character user code, optionally followed by a two-digit length
 * and a client user code, then a two-digit length and a printer identifier. The user code is
 * stored as soon as it is read, even if the rest later fails and false is returned.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

public class Rep2etIDP2User extends AbstractReponseDP2 {

    private static final String EMPTY_STR = "";
    
    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
        boolean decoded = false;
        if (paquetByte.length >= 4) {
            if(logger.isDebugEnabled()){
                logger.debug("user data="+new String(paquetByte));
            }
        	setFrame(paquetByte);
            String userCode = readString(4);
            session.setUser(userCode);
            // Exactly four bytes means there are no optional fields, so both are set to empty
            // strings.
            if(paquetByte.length == 4){
                decoded = true;
                session.setUserCodeClient(EMPTY_STR);
                session.setIdentificateurImprimante(EMPTY_STR);
            }
            else if(paquetByte.length >= 8){
                int customUserCodeLength = readIntDecimal(2);
                if(paquetByte.length >= 6 + customUserCodeLength + 2){
                    String customUserCode = readString(customUserCodeLength);
                    int printerIdLength = readIntDecimal(2);
                    // The total must match exactly. For example, a client code of length 3 and a
                    // printer id of length 5 need 4+2+3+2+5 = 16 bytes.
                    if(paquetByte.length == 6 + customUserCodeLength + 2 + printerIdLength){
                        String printerId = readString(printerIdLength);
                        decoded = true;
                        session.setUserCodeClient(customUserCode);
                        session.setIdentificateurImprimante(printerId);
                    }
                }
            }
        }
        return decoded;
    }

}
