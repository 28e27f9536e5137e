/*
 * Base class for protocol-2 requests: send asks the subclass for its payload through
 * fabriqueDataFrame, wraps it in a control envelope and writes it to the session's connection. The
 * frame is STX (0x02), the session's frame counter byte, the payload, a two-digit hexadecimal
 * checksum, then ETX (0x03). Subclasses fill the payload only through the write helpers, which
 * append ASCII bytes at the marshaller's current position, indexByteCourant. setSession must be
 * called before send or reSend, because both read the session, and reSend retransmits the last
 * built frame unchanged.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request;

import com.daldetro.commun.technical.protocol.command.request.AbstractMarshaller;
import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.dp.protocol.v2.IOLoggerHandheld;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;

import java.util.Arrays;

/**
 * Cette classe permet de fabriquer la structure d'une requête de base du dp
 * protocole 2
 * 
 */
public abstract class AbstractRequeteDP2 extends AbstractMarshaller implements IRequeteDP2 {

    /**
     * Message thrown by reSend when no frame has been built yet.
     */
    private static final String			FRAME_NOT_COMPUTED	= "frame not computed";

    /**
     * Message thrown by writeString when a byte falls outside printable ASCII.
     */
    private static final String			BAD_STRING_CONTENT	= "bad string content";

    /**
     * Supplies the frame counter and the connection. It is transient, so Java serialization leaves
     * it out.
     */
    protected transient ISessionDP2		session;

    /**
     * The five envelope bytes around the payload: STX, counter, two checksum digits and ETX.
     */
    protected static final int			FRAME_CONTROL_LENGTH = 5;
    
    /**
     * Payload capacity. Added to the control length, it gives the 517-byte buffer that
     * fabriqueFrame reserves.
     */
    protected static final int			FRAME_DATA_LENGTH = 512;
    
    /**
     * ASCII base for digits. The numeric writers add a digit's value to it, so 7 becomes '7'.
     */
    private static final byte			DIGIT_ZERO			= '0';
    private static final byte			DIGIT_ONE			= '1';


    public AbstractRequeteDP2() {
        super();
    }

    @Override
    public void setSession(ISessionDP2 session) {
        this.session = session;
    }

    @Override
    public void send() throws ConnexionException {
        this.fabriqueFrame();
        this.reSend();
    }

    @Override
    public void reSend() throws ConnexionException {
        // Refuses to transmit before send has built a frame.
        if (frame == null) {
            throw new RequeteRuntimeException(FRAME_NOT_COMPUTED);
        }
        ISesConnexion connexion = this.session.getConnexion();

        connexion.clearInput(1000);

        // Only the first indexByteCourant bytes are written. The rest of the reserved buffer is
        // never sent.
        for (int i = 0; i < indexByteCourant; i++) {
            connexion.write(frame[i]);
        }

        if (IOLoggerHandheld.getInstance().isLogRequeteEnabled()) {
            IOLoggerHandheld.getInstance().logRequete(HelperAsciiCode.byteToReadable(Arrays.copyOf(frame, indexByteCourant)));
        }

        connexion.flushOutput();

        if (this.logger.isDebugEnabled()) {
            // Offset 1 and length indexByteCourant-2 drop STX and ETX, so the debug line shows the
            // counter, the payload and the checksum as text.
            this.logger.debug("sent frame '" + new String(frame, 1, indexByteCourant - 2) + "'");
        }

    }

    /**
     * Builds the envelope around the subclass payload. The checksum must be computed after the
     * payload is written and before the checksum digits and ETX are appended.
     */
    private void fabriqueFrame() {
        this.setFrameLongueur(FRAME_DATA_LENGTH+FRAME_CONTROL_LENGTH);
        // STX
        this.writeByte((byte) 2);
        this.writeByte((byte) this.session.getCompteurTrame());
        this.fabriqueDataFrame();
        // Sums every byte after STX, which covers the counter and the payload.
        int checkSum = 0;
        for (int i = 1; i < indexByteCourant; i++) {
            checkSum += frame[i];
        }
        // The bytes are signed, but masking keeps the low eight bits, which equals the unsigned
        // sum modulo 256. For example, counter 0x31 plus payload "A" (0x41) gives 0x72, written as
        // "72".
        checkSum = checkSum & 0xFF;
        this.writeIntHexadecimal(checkSum, 2);
        // ETX
        this.writeByte((byte) 3);
    }

    /**
     * Fills digits from the right with zero padding and keeps only the lowest longueur digits: 42
     * with length 4 gives "0042", and 12345 with length 3 gives "345".
     */
    protected void writeIntDecimal(int value, int longueur) {
        if (longueur <= 0) {
            throw new IllegalArgumentException("The length is not greater than 0: " + longueur);
        }
        byte[] tabByte = new byte[longueur];
        int valeurPourCalcul = value;
        for (int i = longueur - 1; i >= 0; i--) {
            tabByte[i] = (byte) (DIGIT_ZERO + (valeurPourCalcul % 10));
            valeurPourCalcul = valeurPourCalcul / 10;
        }
        this.writeByte(tabByte);
    }
    
    /**
     * Writes uppercase hex from the right and keeps the low 4*longueur bits: 0x1A3 with length 2
     * gives "A3". A negative value still yields its two's-complement nibbles, so -1 with length 2
     * gives "FF".
     */
    protected void writeIntHexadecimal(int value, int longueur) {
        byte[] tabByte = new byte[longueur];
        int valeurPourCalcul = value;
        if (longueur <= 0) {
            throw new IllegalArgumentException("The length is not greater than 0: " + longueur);
        }
        for (int i = longueur - 1; i >= 0; i--) {
            int quartet = valeurPourCalcul & 0x0F;
            byte byteASCII;
            if (quartet <= 9) {
                byteASCII = (byte) (quartet + DIGIT_ZERO);
            } else {
                byteASCII = (byte) (quartet - 10 + 'A');
            }
            tabByte[i] = byteASCII;
            valeurPourCalcul = valeurPourCalcul >> 4;
        }
        this.writeByte(tabByte);
    }
    
    protected void writeCharHexadecimal(char value, int longueur) {
        // Accepts a single uppercase hex digit and writes it unchanged. Lowercase letters throw.
        if (value>='0' && value<='9' || value>='A' && value<='F'){
            this.writeByte(String.valueOf(value).getBytes());
        } else {
            throw new IllegalArgumentException("La chaine n'est pas du type hexadecimal: "+value );
        }
    }
    
    /**
     * Writes the text as raw bytes in the platform default charset. Bytes are signed, so
     * multi-byte encodings of accented characters fall below 0x20 and are rejected along with
     * control characters and DEL.
     */
    protected void writeString(String chaine) {
        byte[] bytes = chaine.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte byteDeLaString = bytes[i];
            if (byteDeLaString < 0x20 
                    || byteDeLaString >= 0x7F) {
                throw new IllegalArgumentException(BAD_STRING_CONTENT);
            }
        }
        this.writeByte(bytes);
    }

    /**
     * Doubles the length, so "AB" gives "4142". Bytes above 0x7F are negative but still yield
     * their two hex digits through the nibble masking.
     */
    protected void writeAsciiStringToHexadecimal(String chaine) {
        byte[] bytes = chaine.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte byteDeLaString = bytes[i];
            this.writeIntHexadecimal(byteDeLaString, 2);
        }
    }

    /**
     * Cette methode permet d'ecrire un bool&eacute;en &agrave; la position courante : '1' si vrai,
     * sinon '0'.
     */
    protected void writeBoolean(boolean vrai) {
        writeByte(vrai ? DIGIT_ONE : DIGIT_ZERO);
    }
    
    /**
     * Unlike writeString, this does no range check. A non-ASCII char may write more than one byte
     * in the default charset.
     */
    protected void writeChar(char car){
        this.writeByte(String.valueOf(car).getBytes());
    }
    
    /**
     * Pads on the right with spaces up to longueur. "AB" with 4 gives "AB  ". Null text or text
     * encoding to more than longueur bytes throws.
     */
    protected void writeJustifieGaucheCompletionEspace(String texte, int longueur){
        if (null == texte){
            throw new IllegalArgumentException("writeJustifieGaucheCompletionEspace : value cannot be null");
        }
        byte[] texteBytes = texte.getBytes();
        if (texteBytes.length > longueur){
            throw new IllegalArgumentException("La longueur de la valeur est trop grande: "+texteBytes.length+" par rapport à la valeur souhaité: "+texte);
        }
        byte[] tabByte = new byte[longueur];
        for(int i=0;i<texteBytes.length;i++){
            tabByte[i] = texteBytes[i];
        }

        for (int i = longueur-1; i >= texteBytes.length; i--){
            tabByte[i] = ' ';
        }
        this.writeByte(tabByte);
    }
    
    /**
     * Hex-encodes at most tailleMax bytes of the pattern, then pads with encoded spaces ("20") up
     * to tailleMin bytes, so the output is two characters per byte. For example, "AB" with min 4
     * and max 10 gives "41422020".
     */
    protected void writePattern(String patternString, int tailleMin, int tailleMax) {
        int i = 0;
        byte[] bArray = patternString.getBytes();
        for (; i < bArray.length && i < tailleMax; i++) {
            this.writeIntHexadecimal(bArray[i], 2);
        }
        for (; i < tailleMin; i++) {
            this.writeIntHexadecimal(' ', 2);
        }
    }

    /**
     * Called by send between the counter byte and the checksum. It must append the payload through
     * the write helpers, and the buffer reserved for the payload holds FRAME_DATA_LENGTH bytes.
     */
    protected abstract void fabriqueDataFrame();
}
