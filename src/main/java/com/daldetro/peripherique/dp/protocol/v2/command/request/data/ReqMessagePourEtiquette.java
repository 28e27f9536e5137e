/*
 * Prepares a label message in two byte forms. The first is the plain "address;message" text. The
 * second is a compacted form: the address, a semicolon, then the message with the address replaced
 * by "@" and every run of three hex characters packed into two bytes. Characters that are not
 * packed are copied as the low byte of each char.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.data;

public class ReqMessagePourEtiquette {

    private final byte[] donneesAEnvoyer;
    
    private final byte[] messagePourEtiquette;

    public ReqMessagePourEtiquette(String adresseEtiquette,
            String messagePourEtiquette) {
        // Raw form in the default charset, without replacement or packing.
        this.messagePourEtiquette = (adresseEtiquette+";"+messagePourEtiquette).getBytes();
        // replaceAll reads the address as a regular expression, not as literal text.
        String messagePourEtiquetteSansAdresse = messagePourEtiquette.replaceAll(adresseEtiquette, "@");
        int lengthBuffer = 0;
        // Sized from the unreplaced message. Only the filled part, lengthBuffer bytes, is kept at
        // the end.
        byte[] buffer = new byte[adresseEtiquette.length()+1+messagePourEtiquette.length()];
        System.arraycopy(adresseEtiquette.getBytes(), 0, buffer, 0, adresseEtiquette.length());
        lengthBuffer += adresseEtiquette.length();
        buffer[lengthBuffer++] = ';';
        int length = messagePourEtiquetteSansAdresse.length();
        // trois caracteres hexa consecutifs sont codes sur deux octets
        for (int i = 0; i < length; i++) {
            byte b1;
            byte b2=0;
            byte b3;
            char c1 = messagePourEtiquetteSansAdresse.charAt(i);
            if ((i+1) < length) {
                char c2 = messagePourEtiquetteSansAdresse.charAt(i+1);
                if ((i+2) < length) {
                    char c3 = messagePourEtiquetteSansAdresse.charAt(i+2);
                    // Runs are taken greedily from the left: "ABCD" packs "ABC" and copies "D"
                    // raw, and "AB" alone stays raw. Lowercase hex also packs.
                    if (isHexa(c1) && isHexa(c2) && isHexa(c3)) {
                        b3 = (byte)hexToInt(c2);
                        // Each packed byte is 10 in its top two bits followed by six data bits.
                        // The first byte holds c1 and the top two bits of c2, and the second holds
                        // the low two bits of c2 and c3. For example, "1A3" becomes 0x86, 0xA3.
                        b1 = (byte)(0x80 | (hexToInt(c1) << 2) | (b3 >> 2));
                       
                        b2 = (byte) (0x80 | ((b3 & 0x03) << 4) | hexToInt(c3));
                        // Together with the loop increment, this skips all three characters.
                        i+=2;
                    } else {
                        b1 = (byte) c1;
                    }
                } else {
                    b1 = (byte) c1;
                }
            } else {
                b1 = (byte) c1;
            }
            buffer[lengthBuffer++] = b1;
            // A packed second byte always has 0x80 set, so b2 is zero only when no triple was
            // packed.
            if (b2 != 0) {
                buffer[lengthBuffer++] = b2;
            }
        }
        donneesAEnvoyer = new byte[lengthBuffer];
        System.arraycopy(buffer, 0, donneesAEnvoyer, 0, lengthBuffer);
    }

    private boolean isHexa(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
    }
    
    /**
     * The constructor calls this only after isHexa has accepted the character.
     */
    private int hexToInt(char c) {
        if (c >= '0' && c <= '9') {
            return c-'0';
        }  else if (c >= 'A' && c <= 'F') {
            return 10 + c -'A' ;
        }  else if (c >= 'a' && c <= 'f') {
            return 10 + c -'a' ;
        } else {
            throw new IllegalArgumentException("'"+c+"' is not hexa char ");
        } 
    }

    /**
     * @return the donneesAEnvoyer
     */
    public byte[] getDonneesAEnvoyer() {
        // Returns the internal array itself, so callers share it.
        return this.donneesAEnvoyer;
    }
    
    /**
     * @return the messagePourEtiquette
     */
    public byte[] getMessagePourEtiquette() {
        // Returns the internal array itself, so callers share it.
        return this.messagePourEtiquette;
    }
    
}
