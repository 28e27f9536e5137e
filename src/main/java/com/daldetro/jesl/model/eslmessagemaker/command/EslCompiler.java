/*
 * Turns a packed command into a message of hex characters by framing it with checksum digits and
 * an end marker "M". compile picks the frame from the command code: codes 2, 4 and 5 send an
 * addressed header and a data part; 7 uses both high and low address parts; 1 carries no address.
 * Any other code is sent as collective code 6 when broadcast, or as code 3 with its low address.
 * Each checksum is one hex digit computed from hexsum with a different offset.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.generationmessage.v2.service.protocole.impl.ProtocoleV2FactoryImpl;
import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;

import org.apache.log4j.Logger;

public class EslCompiler {

	public static final int MOD16 = 16;
	final private static Logger LOGGER = Logger.getLogger(ProtocoleV2FactoryImpl.class);

	public EslCompiler() {
	}

	/**
	 * Builds the message for the specified esl command from its code, its
	 * address and its packed parameters, with the matching checksums.
	 * @param instr
	 *            instruction to compile
	 * @return the hexadecimal command to send to the esl displays, or null if
	 *         it cannot be built.
	 */
	public String compile(IEslCmd instr) {
		String message = null;
		// Both checked exceptions can come only from pack, which runs before message is assigned,
		// so a failure is logged and returns null.
		try {
			String command = instr.pack();
			String code = instr.getCode();
			// These codes need an address with a low part. Its checksum covers the code plus the
			// address, and the data checksum adds the command length: command "12" sums to 3, plus
			// length 2 gives 5, so the digit is 16 - 5 = 11, written B.
			if (code.equals("2") || code.equals("4") ||
					code.equals("5")) {
				message = code + checksumAddr(code + instr.getEslAddress().getLowSendAddress()) + instr.getEslAddress().getLowSendAddress() + "S";
				message = message + checksumData(command) + command + "M";
				return message;
			} else if (code.equals("7")) {
				message = code + chechsumCaracterisationAddr(code + instr.getEslAddress().getHighSendAddress() + instr.getEslAddress().getLowSendAddress()) + instr.getEslAddress().getHighSendAddress() + instr.getEslAddress().getLowSendAddress();
				message = message + chechsumCaracterisation(command) + command + "M";
				return message;
			} else if (code.equals("1")) {
				message = code + chechsumCaracterisation(code + command) + command + "M";
				return message;
			} else if (instr.isBroadcast() || instr.getEslAddress().getLowSendAddress() != null) {
				command = instr.getCode() + instr.pack();
				if (instr.isBroadcast()) {
					// The checksum input ends with an extra "0" that is not sent in the message.
					message = "6" + checkSumColl("6" + command + "0") + command + "M";
					return message;
				} else {
					String ean = instr.getEslAddress().getLowSendAddress();
					message = "3" + checksumAddr("3" + ean) + ean + "S";
					message = message + checksumAddr(command) + command + "M";
					return message;
				}
			}
		} catch (EslCmdSizeException ece) {
			LOGGER.error("", ece);
			return message;
		} catch (EslMessageMakerWrongParameterException e) {
			LOGGER.error("", e);

			return message;
		}
		return null;
	}

	public static char checksumAddr(String code) {
		// Worked example: "2AB" sums to 23, 23 mod 16 is 7, and adding length 3 minus 1 gives 9,
		// so the digit is 16 - 9 = 7; a sum of 0 gives "0".
		int sum = (hexsum(code) % MOD16 + code.length() - 1) % MOD16;
		int temp = (sum <= 0 ? 0 : MOD16) - sum;
		return String.format("%X", temp % MOD16).charAt(0);
	}

	public static char checksumData(String code) {
		int sum = (hexsum(code) + code.length()) % MOD16;
		int temp = (sum <= 0 ? 0 : MOD16) - sum;
		return String.format("%X", temp % MOD16).charAt(0);
	}

	public static char chechsumCaracterisation(String code) {
		int sum = hexsum(code) % MOD16;
		int temp = (sum <= 0 ? 0 : MOD16) - sum;
		return String.format("%X", temp % MOD16).charAt(0);
	}

	public static char chechsumCaracterisationAddr(String code) {
		int sum = hexsum(code) % MOD16;
		// Unlike the other checksums, this one subtracts from 15, so a sum of 0 gives F and a sum
		// of 5 gives A.
		int temp = 15 - sum;
		return String.format("%X", temp % MOD16).charAt(0);
	}

	/**
	 * Adds each character's value read as a hex digit. A character that is not a hex digit makes
	 * Integer.decode throw NumberFormatException, which propagates out of compile because compile
	 * catches only the two command exceptions.
	 */
	public static int hexsum(String code) {
		int hsum = 0;
		final int len = code.length();
		for (int i = 0; i < len; i++) {
			hsum += Integer.decode("0x0" + code.charAt(i));
		}
		return hsum;
	}

	/**
	 * Here the length offset is minus 3. For a sum above 0, the result 16 - sum already lies
	 * between 1 and 15, so no final mod is applied.
	 */
	public static char checkSumColl(String code) {
		int sum = (hexsum(code) % MOD16 + code.length() - 3) % MOD16;
		return String.format("%X", ((sum <= 0) ? 0 : MOD16) - sum).charAt(0);
	}
}
