/*
 * Base decoder for DP2 response frames. A subclass calls setFrame with the received bytes, then
 * reads fields in order through the helpers here, which parse ASCII decimal, hexadecimal, boolean
 * and text fields. A malformed byte makes them throw ReponseException. When an inherited byte
 * reader fails, the whole frame is logged in hexadecimal before the exception is rethrown. Decoded
 * results go into the session passed to setSession, so that call must come before decode. The
 * check helpers turn an address or serial-number validation failure into a false return and a
 * warning instead of an exception.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response;

import org.apache.log4j.Level;

import com.daldetro.commun.technical.protocol.command.response.AbstractUnmarshaller;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.assistant.HelperDispositifPortable;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;

public abstract class AbstractReponseDP2 extends AbstractUnmarshaller implements IReponseDP2 {

    private static final String HEXA_INDICATOR = "0X";
	private static final String BAD_PAQUET = "bad paquet\n";
	private static final String BOOLEAN_BYTE_MUST_BE_0_OR_1 = "boolean byte must be '0' or '1'";
    private static final String DECIMAL_BYTE_MUST_BE_0_THRU_9 = "decimal byte must be between '0' and '9'";
    private static final String HEXADECIMAL_BYTE_MUST_BE_0_THRU_F = "hexadecimal byte must be between '0' and 'F'";

    /**
     * ASCII codes of '0', '1', '9', 'A' and 'F', used as range bounds, so only uppercase hex
     * letters pass.
     */
    private static final byte DIGIT_ZERO = 0x30;
    private static final byte DIGIT_ONE = 0x31;
    private static final byte DIGIT_NINE = 0x39;
    private static final byte DIGIT_A = 0x41;
    private static final byte DIGIT_F = 0x46;

    /**
     * Decode implementations write their results here, so it must be set before decode runs; being
     * transient, it is left out of serialization.
     */
    protected transient ISessionDP2 session;

	@Override
	public void setSession(ISessionDP2 session) {
		this.session = session;
	}

	@Override
	protected byte readByte() throws ReponseException {
		try {
			return super.readByte();
		} catch (ReponseException exception) {
			warnLogBadFrame();
			throw exception;
		}
	}

	@Override
	protected byte[] readBytes(int nombreDeBytes) throws ReponseException {
		try {
			return super.readBytes(nombreDeBytes);
		} catch (ReponseException exception) {
			warnLogBadFrame();
			throw exception;
		}
	}

	/**
	 * Reads length ASCII digits, most significant first: '0','4','2' gives (0*10+4)*10+2 = 42, and
	 * a length of 0 yields 0. A non-digit throws without logging the frame.
	 */
	protected int readIntDecimal(int length) throws ReponseException {
	    int value = 0;
	    byte[] bytesValue = readBytes(length);
	    for (byte byteInFrame : bytesValue) {
	        if ((byteInFrame >= DIGIT_ZERO) && (byteInFrame <= DIGIT_NINE)) {
	            value = value * 10 + byteInFrame - DIGIT_ZERO;
	        }
	        else {
                throw new ReponseException(DECIMAL_BYTE_MUST_BE_0_THRU_9);
	        }
        }
	    return value;
	}

    protected int readIntHexadecimal(int length) throws ReponseException {
        byte[] bytesValue = readBytes(length);
        return hexDecode(bytesValue);
    }

    /**
     * Reads digits most significant first: '1','F' gives 1*16+15 = 31. Lowercase letters are
     * rejected, and an empty array yields 0.
     */
    protected int hexDecode(byte[] bytesValue) throws ReponseException {
        int value = 0;
        for (byte byteInFrame : bytesValue) {
            if (((byteInFrame >= DIGIT_ZERO) && (byteInFrame <= DIGIT_NINE)) || ((byteInFrame >= DIGIT_A) && (byteInFrame <= DIGIT_F))) {
                // Within the accepted ranges, any byte up to '9' is a decimal digit, so the else
                // branch only sees 'A' to 'F', which map to 10 to 15.
                if (byteInFrame <= DIGIT_NINE) {
                    value = value * 16 + byteInFrame - DIGIT_ZERO;
                } else {
                    value = value * 16 + byteInFrame - DIGIT_A + 10;
                }
            } else {
                throw new ReponseException(HEXADECIMAL_BYTE_MUST_BE_0_THRU_F);
            }
        }
        return value;
    }

	/**
	 * Reads exactly length bytes from the current position and casts each one straight to a char,
	 * one char per byte.
	 */
	protected String readString(int length) throws ReponseException {
	    StringBuilder stringBuilder = new StringBuilder();
	    for (int count = 0 ; count < length ; count++) {
			stringBuilder.append((char) readByte());
		}
        return stringBuilder.toString();
	}

	/**
	 * Only the ASCII characters '1' (true) and '0' (false) are accepted; any other byte throws
	 * without logging the frame.
	 */
	protected boolean readBoolean() throws ReponseException {
	    byte byteInFrame = readByte();
	    boolean value;
	    if (byteInFrame == DIGIT_ONE) {
	        value = true;
	    }
	    else if (byteInFrame == DIGIT_ZERO) {
	        value = false;
	    }
	    else {
	        throw new ReponseException(BOOLEAN_BYTE_MUST_BE_0_OR_1);
	    }
	    return value;
	}

    /**
     * Dumps the whole frame, not just the unread part, and does nothing unless WARN is enabled.
     */
    protected void warnLogBadFrame() {	    
	    if (logger.isEnabledFor(Level.WARN)) {
	        StringBuilder stringBuilder = new StringBuilder();
	        stringBuilder.append(BAD_PAQUET);
	        for (int index = 0 ; index < frame.length ; index++) {
	            stringBuilder.append(HEXA_INDICATOR);
	            // Masking with 0xFF prints the unsigned value, so byte -1 shows as 0Xff; values
	            // under 16 get one digit, e.g. 0X5.
	            stringBuilder.append(Integer.toString(frame[index] & 0xFF, 16));
	            // Indexes 15, 31 and so on end a line, giving 16 values per row.
	            if (index % 16  == 15) {
	                stringBuilder.append('\n');
	            }
	            else {
	                stringBuilder.append(' ');
	            }
	        }
	        logger.warn(stringBuilder.toString());
	    }
	}

	/**
	 * Returns true when the helper accepts the address, or false after a warning when it throws
	 * IllegalArgumentException; any other exception propagates.
	 */
	protected boolean checkDPReadParametersForFormat1(String dpEslAddress) {
	    boolean parametersAreOk = true;
        try {
            HelperDispositifPortable.checkEslAddressForFormat1(dpEslAddress);
        }
        catch (IllegalArgumentException e) {
            parametersAreOk = false;
            logger.warn("Read DP parameters have a wrong format", e);
        }
	    return parametersAreOk;
    }

	/**
	 * Same pattern as the format-1 check, using the radio-mode address rule.
	 */
	protected boolean checkDPReadParametersForFormat0WithRadioMode(String dpEslAddress) {
	    boolean parametersAreOk = true;
        try {
            HelperDispositifPortable.checkEslAddressForFormat0WithRadioMode(dpEslAddress);
        }
        catch (IllegalArgumentException e) {
            parametersAreOk = false;
            logger.warn("Read DP parameters have a wrong format", e);
        }
	    return parametersAreOk;
    }

    /**
     * Same pattern, applied to a serial number under the universal-mode rule.
     */
    protected boolean checkDPReadParametersForFormat0WithUniversalMode(String serialNumber) {
        boolean parametersAreOk = true;
        try {
            HelperDispositifPortable.checkSerialNumberForFormat0WithUniversalMode(serialNumber);
        }
        catch (IllegalArgumentException e) {
            parametersAreOk = false;
            logger.warn("Read DP parameters have a wrong format", e);
        }
        return parametersAreOk;
    }

}
