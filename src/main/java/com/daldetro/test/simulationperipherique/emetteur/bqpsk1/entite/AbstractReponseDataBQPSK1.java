/*
 * Builds the byte frame of a simulated emitter's reply. A subclass's code() sizes the frame,
 * writes the header and then its own body through one shared Marshaller. getFrame() runs code()
 * and then appends a checksum. setFrameLongueur must be called before any other write, because it
 * sizes the buffer and writes the two length bytes that open the frame.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

import com.daldetro.commun.technical.protocol.command.request.AbstractMarshaller;
import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.CheckSumBQPSK1;

public abstract class AbstractReponseDataBQPSK1 {
	
    /**
     * These overrides only call super, but redeclaring them in this nested class lets the
     * enclosing class call them, since it is not itself a subclass of AbstractMarshaller.
     */
    protected static class Marshaller extends AbstractMarshaller {
    	
    	private static final String BAD_INTEGER_VALUE = "bad integer value";

		@Override
		protected void setFrameLongueur( int longueurMaximum) {
			super.setFrameLongueur(longueurMaximum);
		}

		@Override
		protected void writeByte(final byte[] values) {
			super.writeByte(values);
		}

		@Override
		protected void writeByte(final int value) {
			super.writeByte(value);
		}
    	
    	
    	/**
         * code de 0 à 0xFFF pour une valeur sur 2 octets
         * @param value la valeur à coder.
         */
        protected void writeIntIn2Byte(final int value) {
            // Accepts 0 to 0xFFF (12 bits) and splits the value into two 6-bit halves, each byte
            // with 0x40 set. For example, 9 gives 0x40 and then 0x49, and 100 gives 0x41 and then
            // 0x64.
            if (value >= 0 && value <= 0xFFF) {
                // les 6 bits de poids fort en premier, puis les 6 bits de poids faible,
                // chaque octet avec le bit n°6 force a 1.
                writeByte((byte) (0x40 | ((value >> 6) & 0x3F)));
                writeByte((byte) (0x40 | (value  & 0x3F)));
            }
            else {
                throw new RequeteRuntimeException(BAD_INTEGER_VALUE);
            }
        }

        // TODO mettre writeIntIn1ByteWithSixMoreSignificantBitAtZero
        protected void writeIntIn1Byte(final int value) {
            // Accepts 0 to 0x3F only, written as 0x40 | value, so 33 becomes 0x61; anything
            // outside that range is logged and then rejected with an exception.
            if (value >= 0 && value <= 0x3F) {
                writeByte((byte) (0x40 | (value & 0x3F)));
            }
            else {
                logger.fatal("bad integer value\nvalue " + value);
                throw new RequeteRuntimeException(BAD_INTEGER_VALUE);
            }
        }
        
        
        protected byte[] getFrame() {
            return this.frame;
        }

    }
	

    /** le marshaller permet de transformer la classe en une trame exploitable*/
    private Marshaller marshaller = new Marshaller();
	
    private final int type;
    private final int adresseExpediteur;
    private final int numeroPaquetEB;
    private final int numeroPaquetPc;
    private final boolean reponseAutoBuffer;
    private final int checkSumPaquetPc;


    public AbstractReponseDataBQPSK1(final int type, final int adresseExpediteur, final int numeroPaquetEB,
    		final int numeroPaquetPc, final boolean reponseAutoBuffer, final int checkSumPaquetPc) {
        super();

        this.type = type;
        this.adresseExpediteur = adresseExpediteur;
        this.numeroPaquetEB = numeroPaquetEB;
        this.numeroPaquetPc = numeroPaquetPc;
        this.reponseAutoBuffer = reponseAutoBuffer;
        this.checkSumPaquetPc = checkSumPaquetPc;
    }

    /**
     * Sizes the marshaller's buffer first, then writes the same value as the frame's first two
     * bytes.
     */
    protected void setFrameLongueur(final int longueurMaximum) {
        marshaller.setFrameLongueur(longueurMaximum);
        // longueur sur 2 octets
        writeIntIn2Byte(longueurMaximum);
    }

    protected void writeEnteteReponsePositive() {

        writeByte(type);
        writeByte(adresseExpediteur);
        writeIntIn1Byte(numeroPaquetEB);

        // In auto-buffer mode the raw byte 63 is written in place of the encoded PC packet number.
        if (reponseAutoBuffer) {
            writeByte(63);
        }
        else {
            writeIntIn1Byte(numeroPaquetPc);
        }
        writeCheckSumPacquetPc();
    }

    protected void writeCheckSumPacquetPc() {
    	// The value must fit in 0..63, or writeIntIn1Byte throws.
    	writeIntIn1Byte(checkSumPaquetPc);
    }

    /**
     * Unlike the positive header, this one stops after the EB packet number, with no PC number and
     * no checksum byte.
     */
    protected void writeEnteteReponseNegative() {
        writeByte(type);
        writeByte(adresseExpediteur);
        writeIntIn1Byte(numeroPaquetEB);
    }
 
    
    protected void writeByte(final int value) {
        marshaller.writeByte(value);
    }

    
    protected  void writeByte(final byte[] values) {
        marshaller.writeByte(values);
    }

    
    protected void writeIntIn2Byte(final int value)  {
        marshaller.writeIntIn2Byte(value);
    }

 
    
    protected void writeIntIn1Byte(final int value)  {
        marshaller.writeIntIn1Byte(value);
    }

    
    
    /**
     * @return la trame codée
     */
    public byte[] getFrame() {
        // code() fills the buffer first; the checksum is computed over frame.length-1 bytes, which
        // leaves out the last slot, and is then written as one more 6-bit byte.
        code();

        byte[] frame = marshaller.getFrame();

        // le checksum n'est pas sur la frame, on l'ecrit.
        writeIntIn1Byte(CheckSumBQPSK1.calculCheckSum(frame, frame.length-1));

        return frame;
    }

    protected abstract void code();

}
