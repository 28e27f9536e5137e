/*
 * Reads response integers in which each byte carries a marker in bit 6 (0x40) and six payload
 * bits. Builds 1-, 2- and 4-byte values, a nullable 1-byte value and raw strings on top of the
 * inherited byte reader. Read failures are rethrown with the whole frame dumped, and the session
 * stored here is shared by the decoders that extend this class.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

import com.daldetro.commun.technical.protocol.command.response.AbstractUnmarshaller;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public abstract class AbstractUnmarshallerBQPSK1 extends AbstractUnmarshaller {

	private static final String BIT_6_NOT_SET = "bit 6 not set";
	/**
	 * Transient, so it is left out of Java serialization; it stays null until setSession is
	 * called.
	 */
	protected transient ISessionBQPSK1 session;

	public void setSession(ISessionBQPSK1 session) {
		this.session = session;
	}

	@Override
	protected byte readByte() throws ReponseException {
		try {
			// Rethrows with a dump of the inherited frame so the error shows which packet it came
			// from.
			return super.readByte();
		} catch (ReponseException e) {
			throw new ReponseException("in paquet " + HelperPacketToString.frameToString(frame), e);
		}
	}

	@Override
	protected byte[] readBytes(int nombreDeBytes) throws ReponseException {
		try {
			return super.readBytes(nombreDeBytes);
		} catch (ReponseException e) {
			throw new ReponseException("in paquet " + HelperPacketToString.frameToString(frame), e);
		}
	}

	protected String readString(int length) throws ReponseException {
		byte[] bytes = readBytes(length);
		// Bytes are taken raw, without the bit-6 check, and decoded with the platform default
		// charset.
		return new String(bytes);
	}

	protected int readIntFrom4Bytes() throws ReponseException {
		int value;
		// Four six-bit groups form a 24-bit value, most significant first; for example, 0x41 0x40
		// 0x40 0x42 give 1<<18 | 2 = 262146.
		value = readIntFrom1Byte() << 18;
		value = value | readIntFrom1Byte() << 12;
		value = value | readIntFrom1Byte() << 6;
		value = value | readIntFrom1Byte();
		return value;
	}

	protected int readIntFrom2Bytes() throws ReponseException {
		int value;
		// Two six-bit groups give 0 to 4095; for example, 0x41 0x7F give 64 + 63 = 127.
		value = readIntFrom1Byte() << 6;
		value = value | readIntFrom1Byte();
		return value;
	}

	protected int readIntFrom1Byte() throws ReponseException {
		byte readedByte = readByte();
		// A byte without bit 6, such as 0x05, is rejected, while 0x45 yields 5.
		if ((readedByte & 0x40) != 0x40) {
			throw new ReponseException(BIT_6_NOT_SET + ' ' + String.format("0x%02X", readedByte) + ", in paquet "
					+ HelperPacketToString.frameToString(frame));
		}
		return readedByte & 0x3f;
	}

	protected int readNullableIntFrom1Byte() throws ReponseException {
		int retour;
		byte readedByte = readByte();
		// 0x3f encodes an absent value
		if (readedByte == 0x3f) {
			// This test runs before the bit-6 check because 0x3f has bit 6 clear and would
			// otherwise be rejected.
			retour = -1;
		} else {
			if ((readedByte & 0x40) != 0x40) {
				throw new ReponseException(BIT_6_NOT_SET + ' ' + String.format("0x%02X", readedByte) + ", in paquet "
						+ HelperPacketToString.frameToString(frame));
			}
			retour = readedByte & 0x3f;
		}
		return retour;
	}
}
