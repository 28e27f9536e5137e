/*
 * Builds the character command streams that a transmitter sends to shelf labels: per-label
 * count-down frames, broadcast locking count-downs carrying a store code, landing zones made of
 * repeated lock words, waits made of repeated 'P' characters, and stop commands. Raw frames come
 * from the shared G4 protocol factory. computeMessageToSend then normalises them by adding a
 * leading '?', dropping ':' and closing partial data runs with 'T'. All state is static and
 * read-only: the factory, the transmission-time service singleton and the constants. The public
 * builders concatenate these pieces in a fixed order: locking-down plus landing zone 1, then the
 * payload, then a long wait and the stop command.
 */
package com.daldetro.emissionmessage.assistant;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.generationmessage.g4.service.protocole.IProtocoleG4Factory;
import com.daldetro.generationmessage.g4.service.protocole.impl.ProtocoleG4FactoryImpl;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeQPSKTransmissionTimeSrv;
import com.daldetro.peripherique.etiquette.v4.V4EslConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class HelperGenerateMessageForFlexSelectProtocol {

	/**
	 * System property that gimeLoopWakeUpCount reads to replace the default of 148 locking
	 * count-down iterations; it must parse as an int.
	 */
	public static final String SYSTEM_PROPERTY_FOR_LOCKING_COUNT_DOWN_LOOP_WAKE_UP_COUNT = "SarabandeLockingCountDownLoopWakeUpCount";
	/**
	 * Through generateWaiting this gives (1000 * 540) / 11250 = 48 wait characters.
	 */
	private static final int TIME_WAITING_STANDARD = 540;
	/**
	 * Through generateWaiting this gives 2000000 / 11250 = 177 wait characters, with the fraction
	 * truncated.
	 */
	public static final int TIME_WAITING_LONG_STANDARD = 2000;
	public static final int MAX_ESL_14_DIGIT = 4282;
	private static final int MAX_TIMER = 255;
	private static final int TIME_TO_ARRIVE_AFTER_LANDING_ZONE_IN_MS = 570;
	/**
	 * Dividing timer * this value by 1000 in generateSelectUnicast gives a budget in milliseconds,
	 * about 568 per timer unit.
	 */
	public static final int TIME_TICK_FOR_ESL_IN_MICRO_SECOND = 568889;
	/**
	 * Made only of hex-digit characters, so computeMessageToSend counts each lock word as data and
	 * keeps it.
	 */
	private static final String LOCK_CODE_WORD = "5555DD66";
	private static final String SYNCHRO_CONTROL = "S";
	/**
	 * generateWaiting emits one of these for each 11250/1000 ms of requested delay.
	 */
	private static final String COMMAND_WAIT_11ms25 = "P";
	/**
	 * Written in place of the collective address, whose characters are stripped from getMessage
	 * output with substring.
	 */
	private static final String UNIVERSAL_ADDRESS = "U00";
	private static final Logger logger = Logger.getLogger(HelperGenerateMessageForFlexSelectProtocol.class);
	private static final EmetteurQPSKModeQPSKTransmissionTimeSrv emetteurQPSKModeQPSKTransmissionTimeSrv = EmetteurQPSKModeQPSKTransmissionTimeSrv.getInstance();
	private static final IProtocoleG4Factory protocolG4 = new ProtocoleG4FactoryImpl();


	/**
	 * Stop command sent to the collective address, normalised at low speed, followed by 48 wait
	 * characters.
	 */
	public static byte[] generateEndingBatch() {
		byte[] cmdStopSarabande = protocolG4.makeCommandArretSarabande();
		List<byte[]> commandes = new ArrayList<>();
		commandes.add(cmdStopSarabande);
		try {

			// add waiting after the message with command arret sarabande.
			String commandStopSarabande = new String(computeMessageToSend(protocolG4.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes), false));
			StringBuilder stringBuilder=new StringBuilder();
			stringBuilder.append(commandStopSarabande);
			stringBuilder.append(generateWaiting(TIME_WAITING_STANDARD));
			return stringBuilder.toString().getBytes();

		} catch (ProtocoleException e) {
			throw new SesRuntimeException("Error in protocol", e);
		}
	}

	/**
	 * Same normalised stop command as generateEndingBatch, without the trailing wait.
	 */
	public static byte[] generateKillingZone() {
		byte[] cmdStopSarabande = protocolG4.makeCommandArretSarabande();
		List<byte[]> commandes = new ArrayList<>();
		commandes.add(cmdStopSarabande);
		try {
			String commandKillingZone = new String
					(computeMessageToSend(protocolG4.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes), false));
			return commandKillingZone.getBytes();
		} catch (ProtocoleException e) {
			throw new SesRuntimeException("Error in protocol", e);
		}
	}

	/**
	 * Copies the set into a list in its iteration order, so the count-down order follows that
	 * order.
	 */
	public static byte[] generateSelectUnicast(Set<IdentiteEtiquette> identiteEtiquetteSet) {
		List<IdentiteEtiquette> identiteEtiquetteList = new ArrayList<>();
		for (IdentiteEtiquette identiteEtiquette : identiteEtiquetteSet) {
			identiteEtiquetteList.add(identiteEtiquette);
		}
		return generateSelectUnicast(identiteEtiquetteList);
	}

	/**
	 * @param listOfIdentiteEtiquette the list of esl that we want to build the select unicast
	 * @return Byte Array of the unicast (Count Down countDown, Message According to the ESL).
	 */
	public static byte[] generateSelectUnicast(List<IdentiteEtiquette> listOfIdentiteEtiquette) {
		StringBuilder totalCommand = new StringBuilder();
		int quartetLength = 0;
		// Count-downs start at 2, and each later label can raise the value by at most one.
		int timer = 2; //Min Value Authorize
		if (listOfIdentiteEtiquette != null) {
			for (IdentiteEtiquette identiteEtiquette : listOfIdentiteEtiquette) {
				// Le timer est incrémenté
				if (emetteurQPSKModeQPSKTransmissionTimeSrv.transmissionDurationWithoutWakeup(quartetLength) > (timer * TIME_TICK_FOR_ESL_IN_MICRO_SECOND) / 1000 - TIME_TO_ARRIVE_AFTER_LANDING_ZONE_IN_MS) {
					logger.info("increment timer. it is now equal to " + timer);
					// Capping at 255 keeps later labels from exceeding the largest count-down the
					// code allows; those labels reuse 255.
					if (++timer > MAX_TIMER) {
						logger.error("the timer is over 255");
						timer = MAX_TIMER;
					}
				}
				// Le message est construit
				if (identiteEtiquette != null) {
					byte[] cmdCountingDown = protocolG4.makeCommandCompteARebours(timer);
					try {
						List<byte[]> commandes = new ArrayList<>();
						commandes.add(cmdCountingDown);
						String commandCountDown = new String(protocolG4.getMessage(identiteEtiquette.getAdresseLongue().getBytes(), commandes));
						String commandCountDownFinal = new String(computeMessageToSend(commandCountDown.getBytes(),false));
						// Each new frame goes in front. The first label, with the smallest timer,
						// is therefore sent last, and each label's timer covers the frames that
						// follow it on air.
						totalCommand.insert(0,commandCountDownFinal);
						// Adds the frame's length, minus one, as mapped by
						// MathUtil.computeNextModulo8. This total is the one that feeds the
						// duration check for the next label.
						quartetLength += MathUtil.computeNextModulo8(commandCountDownFinal.length() - 1);
					} catch (ProtocoleException e) {
						throw new SesRuntimeException("Error in protocol", e);
					}
				} else {
					logger.warn("identiteEtiquette is null.");
				}
			}
		}
		return totalCommand.toString().getBytes();
	}

	/**
	 * modulo is the data-run granularity: 8 for low speed, 4 for fast mode. The worst case is one
	 * '?' plus one 'T' per input byte, which fits in length * 2 + 1. Example at low speed: "ABC"
	 * becomes "?ABCT".
	 */
	public static byte[] computeMessageToSend(byte[] messageByte, boolean fastMode) {
		int modulo = 8; // correspond au mode low speed
		if (fastMode) {
			modulo = 4; // correspond au mode fast speed
		}
		byte[] temp = new byte[messageByte.length * 2 + 1];
		int inTemp = 0;
		int dataLength = 0;
		for (byte byteValue : messageByte) {
			// Adds a '?' only before a first byte that is not '?', 'S', 'P', 'W' or 'U'. A stream
			// that starts with a wait or an address stays as it is.
			if (inTemp == 0 && !isSpecialByte(byteValue) && byteValue != 85) { // le byte de contrôle global n'a pas été mis
				temp[inTemp++] = 63;
			}
			if ((byteValue >= 48 && byteValue <= 57) || (byteValue >= 65 && byteValue <= 70)) { // data
				temp[inTemp++] =  byteValue;
				dataLength++;
			} else if (byteValue == 58) { // le ':' est ignoré
				//can be ignored
			} else if (byteValue == 63) { // byte de contrôle global
				temp[inTemp++] =  byteValue;
				dataLength = 0;
			} else {
				// Any other byte ends a data run. A single 'T' marks a run whose length is not a
				// multiple of modulo; for example, 5 digits at low speed get a 'T', and 8 digits
				// get none.
				if (dataLength % modulo != 0) {
					// il faut compléter en fin de valeur
					temp[inTemp++] = 84;
				}
				dataLength = 0;

				// Incoming 'T' bytes are always dropped. Terminators come only from the padding
				// rule, so input that already has them gives the same output when processed again.
				if (byteValue != 84) { //on n'enregistre pas un byte de fin de valeur si la trame est vide
					temp[inTemp++] = byteValue;
				}
			}
		}

		// on n'a pas rencontré de commande mais si partielle on rajoute un T
		if (dataLength % modulo != 0 && temp[inTemp - 1] != 84) {
			temp[inTemp++] = 84;
		}
		return Arrays.copyOf(temp, inTemp);
	}

	/**
	 * Copies bytes until the first frame ends and returns them. A 'U' or '?' stops the copy before
	 * itself, and a 'T' stops it after itself. Either stop applies only once more than 10 bytes
	 * are copied, so short prefixes are never split off.
	 */
	public static byte[] takeTheFirstTrameToSend(byte[] messageByte) {
		byte[] temp = new byte[messageByte.length * 2];
		int inTemp = 0;
		for (byte byteValue : messageByte) {
			if (byteValue == 85 || byteValue == 63) { //NEW SELECT + global control
				if (inTemp > 10) {
					break;
				}
			}
			temp[inTemp++] = byteValue;
			if (byteValue == 84) {
				if (inTemp > 10) {
					break;
				}
			}
		}
		return Arrays.copyOf(temp, inTemp);
	}



	/**
	 * Bytes that may start a normalised stream without a leading '?': '?', 'S', 'P' and 'W'.
	 */
	public static boolean isSpecialByte(byte byteValue) {
		if(byteValue == 63 ||  //?
				byteValue == 83 ||  //S
				byteValue == 80 ||  //P
				byteValue == 87  ) { //W
			return true;
		}
		return false;
	}

	/**
	 * The unicast frames are already normalised. The 48-character wait, the killing zone and
	 * landing zone 2 are appended as raw characters.
	 */
	public static String generateSelectUnicastWithLandingZone2(Set<IdentiteEtiquette> identiteEtiquetteSet, String storeCode) {
		StringBuilder generateSelectUnicast = new StringBuilder();
		generateSelectUnicast.append(new String(generateSelectUnicast(identiteEtiquetteSet)));
		generateSelectUnicast.append(generateWaiting(TIME_WAITING_STANDARD));
		generateSelectUnicast.append(new String(generateKillingZone()));
		generateSelectUnicast.append(new String(generateLandingZone2(storeCode)));
		return generateSelectUnicast.toString();
	}


	/**
	 * Builds the locking count downs in broadcast mode, followed by the LandingZone1.
	 * @param storeCode the store code sent to the ESL
	 * @return the locking count downs and the LandingZone1
	 */
	public static String generateLockingDownAndLandingZone1(String storeCode) {
		StringBuilder calculateLockingDown = new StringBuilder();
		// A non-numeric property value makes Integer.valueOf throw NumberFormatException. Zero or
		// a negative value skips the loop, leaving only landing zone 1.
		int loopWakeUpCount = gimeLoopWakeUpCount();
		try {
			for (int k = 0; k < loopWakeUpCount; k++) {
				calculateLockingDown.append(UNIVERSAL_ADDRESS);
				byte[] cmdCompteARebours = protocolG4
						.makeCommandCompteARebours(2 + (loopWakeUpCount-1-k) * 1215 / 1024);
				List<byte[]> commandes = new ArrayList<>();
				commandes.add(calculateCommandeStoreCode(storeCode).getBytes());
				commandes.add(cmdCompteARebours);
				String command = new String(protocolG4.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
				// Skips the collective address and one more character, because "U00" was already
				// appended as the address.
				calculateLockingDown.append(command.substring(V4EslConstants.ADRESSE_COLLECTIVE_BYTE.length + 1));
				calculateLockingDown.append("000");

				// ajoute des lock
				for (int i = 0; i < 2; i++) {
					calculateLockingDown.append(SYNCHRO_CONTROL);
					calculateLockingDown.append(COMMAND_WAIT_11ms25);
					calculateLockingDown.append(createBufferLocking(26));
				}

			}

			generateLandingZone1(storeCode, calculateLockingDown);
		} catch (ProtocoleException e) {
			throw new SesRuntimeException(e.getMessage());
		}
		return calculateLockingDown.toString();
	}

	private  static int gimeLoopWakeUpCount() {
			String systemPropertyForLoopWakeUpCount = System.getProperty(SYSTEM_PROPERTY_FOR_LOCKING_COUNT_DOWN_LOOP_WAKE_UP_COUNT);
			int loopWakeUpCount;
			if (null == systemPropertyForLoopWakeUpCount) {
				// Default used when the system property is not set.
				loopWakeUpCount = 148;
			} else {
				loopWakeUpCount = Integer.valueOf(systemPropertyForLoopWakeUpCount);
			}
			return loopWakeUpCount;
	}

	/**
	 * Three rounds of 'P' plus 29 lock words, repeated twice, each round closed by 'S'. Then the
	 * broadcast store-code frame, lock padding, one wait and three locks, and finally the
	 * store-code frame again.
	 */
	private static void generateLandingZone1(String storeCode, StringBuilder calculateLockingDown) throws ProtocoleException {
		for(int j =0; j < 3; j ++){
			calculateLockingDown.append(createBufferLockingWithTwiceLoop(29));
			calculateLockingDown.append(SYNCHRO_CONTROL);
		}

		calculateLockingDown.append(UNIVERSAL_ADDRESS); //broadcast address
		List<byte[]> commandes = new ArrayList<>();
		commandes.add(calculateCommandeStoreCode(storeCode).getBytes());
		String command = new String(protocolG4.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));

		// The store-code frame is built once and appended twice, so both copies are identical.
		calculateLockingDown.append(command.substring(V4EslConstants.ADRESSE_COLLECTIVE_BYTE.length + 1));
		calculateLockingDown.append(createBufferLockingWithTwiceLoop(23));
		calculateLockingDown.append(COMMAND_WAIT_11ms25); // 11ms25
		calculateLockingDown.append(createBufferLocking(3));

		// repetition magasin
		calculateLockingDown.append(SYNCHRO_CONTROL);
		calculateLockingDown.append(UNIVERSAL_ADDRESS);
		calculateLockingDown.append(command.substring(V4EslConstants.ADRESSE_COLLECTIVE_BYTE.length + 1));
		calculateLockingDown.append(createBufferLockingWithTwiceLoop(23));
	}


	/**
	 * Builds the LandingZone2, sent after the select unicast.
	 * @param storeCode the store code sent to the ESL
	 * @return the LandingZone2
	 */
	public static String generateLandingZone2(String storeCode) {
		StringBuilder calculatelandingZone2 = new StringBuilder();
		try {
			// Puts one more 29-lock block and 'S' ahead of landing zone 1, giving four such blocks
			// before the store code.
			calculatelandingZone2.append(createBufferLockingWithTwiceLoop(29));
			calculatelandingZone2.append(SYNCHRO_CONTROL);
			generateLandingZone1(storeCode, calculatelandingZone2);
		} catch (ProtocoleException e) {
			throw new SesRuntimeException(e.getMessage());
		}
		return calculatelandingZone2.toString();
	}

	//Add waiting time to the command
	public static String generateLockingDownLandingZone1WaitingAndEndBatchForMessage(String message, String codeMagasin, boolean fastMode) {
		StringBuilder computeMessageToSend=new StringBuilder();
		// The locking-down part and the payload are normalised with the caller's mode. The wait
		// and the stop command come already processed from generateWaitingAndEndBatch.
		String generateLockingDownAndLandingZone1 =new String(computeMessageToSend(generateLockingDownAndLandingZone1(codeMagasin).getBytes(),fastMode));
		String  computeMessage= new String(computeMessageToSend(message.getBytes(), fastMode));
		String generateWaitingAndEndBatch=generateWaitingAndEndBatch(fastMode);
		computeMessageToSend.append(generateLockingDownAndLandingZone1);
		computeMessageToSend.append(computeMessage);
		computeMessageToSend.append(generateWaitingAndEndBatch);

		return computeMessageToSend.toString();
	}
	//Add waiting time to the command
	public static String generateWaitingAndEndBatch(boolean fastMode) {
		StringBuilder generateWaitingAndEndBatch=new StringBuilder();
		// The 177 'P' characters are appended unnormalised; computeMessageToSend would leave them
		// unchanged anyway.
		String generateWaitingTimeLongStandard =  new String(generateWaiting(TIME_WAITING_LONG_STANDARD).getBytes());
		// The stop command was normalised at low speed inside generateEndingBatch and is
		// normalised again here with the caller's mode.
		String computeMessageToSend=new String(computeMessageToSend(generateEndingBatch(), fastMode));
		generateWaitingAndEndBatch.append(generateWaitingTimeLongStandard);
		generateWaitingAndEndBatch.append(computeMessageToSend);
		return generateWaitingAndEndBatch.toString();
	}


	private static String createBufferLocking(int count_lock) {
		StringBuilder msgBuffer = new StringBuilder();
		for (int j = 0; j < count_lock; j++) {
			msgBuffer.append(LOCK_CODE_WORD);
		}
		return msgBuffer.toString();
	}

	/**
	 * Emits 'P' followed by count_lock lock words, twice.
	 */
	private static String createBufferLockingWithTwiceLoop(int count_lock) {
		StringBuilder msgBuffer = new StringBuilder();
		for (int i = 0; i < 2; i++) {
			msgBuffer.append(COMMAND_WAIT_11ms25);
			msgBuffer.append(createBufferLocking(count_lock));//count_lock return : 5555DD66
		}
		return msgBuffer.toString();
	}

	public static String generateWaiting(int time) {
		StringBuilder msgBuffer = new StringBuilder();
		// Integer division truncates, so any delay under 11.25 ms yields an empty string.
		for (int i = 0; i < (1000 * time) / 11250; i++) {
			msgBuffer.append(COMMAND_WAIT_11ms25);
		}
		return msgBuffer.toString();
	}

	private static String calculateCommandeStoreCode(String storeCode) {
		String commandStoreCode;
        try {
                commandStoreCode = new String(protocolG4.makeCommandCodeMagasin(storeCode));
        } catch (ProtocoleException e) {
                logger.error("exception with store code", e);
                // When the factory rejects the store code, this fixed command is used, so the
                // stream is still built.
                commandStoreCode = "B3123";
        }
        return commandStoreCode;
	}
}
