/*
 * Drives a transmitter with up to four outputs through a connection: it sends two-value command
 * frames, checks the replies, and loads telegrams into the transmitter's buffer in blocks.
 * setParameters must run first, because it stores the connection, the buffer speed mode and the
 * bit mask of outputs in use, which later status decoding and telegram framing read. Status
 * replies are decoded into fresh Status1 and Status2 objects, which the getters then return.
 * putTelegram clears the transmitter memory and sends the framed telegram in up to three tries. It
 * then records timing figures and an estimated broadcast duration and marks the device not
 * connected, the state that isTransmitting requires while it polls until the transmitter stops or
 * the estimate runs out.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeFastTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeSlowTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class EslTransmitterDevice extends AbstractEslDevice implements IEslTransmitterDevice {
	
	private static final Logger LOGGER = Logger.getLogger(EslTransmitterDevice.class);
	
	/**
	 * Shared singletons used only by computeTransmissionToEslDuration, one for each buffer mode,
	 * to estimate how long a telegram of a given size takes including wakeup.
	 */
	private static final EmetteurFSKModeSlowTransmissionTimeSrv emetteurFSKModeSlowTransmissionTime = EmetteurFSKModeSlowTransmissionTimeSrv.getInstance();
	private static final EmetteurFSKModeFastTransmissionTimeSrv emetteurFSKModeFastTransmissionTime = EmetteurFSKModeFastTransmissionTimeSrv.getInstance();
	/**
	 * Read only at the start of each try in putTelegram, so setting it stops further retries but
	 * not a try already under way; if it is true before the first try, no try runs and putTelegram
	 * throws.
	 */
	private boolean forceStop;
	/**
	 * Epoch milliseconds taken by setTransmissionDurationValues; isTransmitting measures elapsed
	 * time from here.
	 */
	private long transmissionStartDate;
	/**
	 * Whole seconds including a fixed 10-second margin; putTelegram resets it to 0 before its
	 * tries and sets it only after a successful send.
	 */
	private int transmissionToEslEstimatedDuration;
	
	/**
	 * Durée de l'émission du télégramme vers l'émetteur
	 */
	private long sendToTransmitterDuration;
	
	/**
	 * Durée optimum de l'émission du télégramme vers l'émetteur
	 */
	private long optimumSendToTransmitterDuration;

	/**
	 * Both status objects are replaced by new instances on each read, so flags from an earlier
	 * answer never carry over; the getters return whichever instance is current.
	 */
	private Status1 status1 = new Status1();
	private Status2 status2 = new Status2();
	/**
	 * Set by putTelegram when the measured send time exceeds 110% of the computed optimum.
	 */
	private boolean sentToTransmitterToLong;

	// Character for start transmission (in Txt mode)
	public static final char CODE_START_TELEGRAM = 'T';

	// Character for high speed mode
	public static final char CODE_HIGH_SPEED_MODE = 'R';
	
	//Character for  low speed mode
	public static final char CODE_LOW_SPEED_MODE = 'L';

	// Character for  mark the end of the telegram (in Txt mode)
	public static final char CODE_END_TELEGRAM = '*';

	/**
	 * Sent by sendTestTelegram, each character becoming its char code value in the list.
	 */
	public static final String TEST_TELEGRAM = "11AAAM5555555555M";

	/**
	 * First value of every load frame built by putTelegram; the second value is one of the two
	 * function parameters below, marking whether the block is the last one.
	 */
	public static final int BUFFER_CODE_LOAD_TELEGRAM = 0x80;
	/**
	 * Boxed forms are added directly to the Integer lists that make up load frames.
	 */
	public static final Integer I_BUFFER_CODE_LOAD_TELEGRAM = Integer.valueOf(BUFFER_CODE_LOAD_TELEGRAM);
	public static final int BUFFER_FUNCTION_PARA_NOT_END_OF_DATA = 0x0;
	public static final Integer I_BUFFER_FUNCTION_PARA_NOT_END_OF_DATA = Integer.valueOf(BUFFER_FUNCTION_PARA_NOT_END_OF_DATA);
	public static final int BUFFER_FUNCTION_PARA_END_OF_DATA = 0xFF;
	public static final Integer I_BUFFER_FUNCTION_PARA_END_OF_DATA = Integer.valueOf(BUFFER_FUNCTION_PARA_END_OF_DATA);

	// Les codes identifiants les commandes à envoyer au Tx
	
	public static final int BUFFER_CODE_INTERRO = 0x90;
	public static final int BUFFER_CMD_STATUS = 0xA0;
	public static final int BUFFER_CMD_CLEAR_MEMORY = 0xA1;
	public static final int BUFFER_CMD_SEND_AGAIN = 0xA2;
	public static final int BUFFER_CMD_AUTOCAL_E1 = 0xA3;
	public static final int BUFFER_CMD_AUTOCAL_E2 = 0xA4;
	public static final int BUFFER_CMD_AUTOCAL_E3 = 0xA5;
	public static final int BUFFER_CMD_AUTOCAL_E4 = 0xA6;
	public static final int BUFFER_CMD_BROADCAST = 0xA9;
	public static final int BUFFER_CMD_STATUS2 = 0xAA;

	// Les codes identifiants les réponses de l'émetteur

	public static final int BUFFER_CODE_STATUS_ANSWER = 0x91;

	/**
	 * Possible second values of a status answer (index 1); analyseStatusAnswer maps each to one
	 * flag of Status1.
	 */
	public static final int BUFFER_ERR_NO_ERROR = 0x30;
	public static final int BUFFER_ERR_MEMORY_FULL = 0x31;
	public static final int BUFFER_ERR_INTERNAL = 0x32;
	public static final int BUFFER_ERR_CAL_E1 = 0x33;
	public static final int BUFFER_ERR_CAL_E2 = 0x34;
	public static final int BUFFER_ERR_CAL_E3 = 0x35;
	public static final int BUFFER_ERR_CAL_E4 = 0x36;

	// Les codes identifiants les status de l'émetteur
	public static final int BUFFER_ANSWER_BUFFERISEMPTY = BUFFER_ERR_MEMORY_FULL;
	/**
	 * These share their numeric values with MEMORY_FULL and INTERNAL but are read from the third
	 * value (index 2), and only when the second value is NO_ERROR, so the position decides the
	 * meaning.
	 */
	public static final int BUFFER_ANSWER_DATAINBUFFER = BUFFER_ERR_INTERNAL;

	// Les différentes réponses à un interrogatoire du status
	public static final int BUFFER_ERR_NO_DEVICE = 0x31;
	public static final int BUFFER_ERR_DEVICE_FAIL = 0x32;
	public static final int BUFFER_ERR_EMPTY_MEMORY = BUFFER_ERR_MEMORY_FULL;
	public static final int BUFFER_ERR_HARDWARE_TROUBLE = BUFFER_ERR_INTERNAL;

	// Les différentes réponses détaillées a un status sur commande STATUS2
	public static final int BUFFER_ERR_STATUS2 = 0x2B;
	// Types d'émetteur
	public static final int BUFFER_TRANSMITTER_AUTOMATIC_CAL = 0x31;
	public static final int BUFFER_TRANSMITTER_MANUAL_CAL = 0x32;
	public static final int BUFFER_TRANSMITTER_INTEGRATED = 0x33;

	// Command for reading status
	private static final int[] TXCMD_READSTATUS = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_STATUS };
	// Command for cleaning memory
	protected static final int[] TX_CMD_CLEAR_MEMORY = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_CLEAR_MEMORY };
	// Command for reading status 2
	private static final int[] TXCMD_READSTATUS2 = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_STATUS2 };
	// Commands for gauge
	private static final int[] TXCMD_GAUGE_TRANSMITTER1 = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_AUTOCAL_E1 };
	private static final int[] TXCMD_GAUGE_TRANSMITTER2 = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_AUTOCAL_E2 };
	private static final int[] TXCMD_GAUGE_TRANSMITTER3 = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_AUTOCAL_E3 };
	private static final int[] TXCMD_GAUGE_TRANSMITTER4 = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_AUTOCAL_E4 };
	private static final int[] TXCMD_GAUGE_BROADCAST = new int[] { BUFFER_CODE_INTERRO, BUFFER_CMD_BROADCAST };

	
	/**
	 * Bit mask of the transmitters in use (8 = transmitter 1 ... 1 = transmitter 4)
	 */
	private int transmitters;
	
	private EnumModeBuffer modeBuffer;

	/**
	 * Performs no setup; setParameters must be called before any command, since it provides the
	 * connection and the mask.
	 */
	public EslTransmitterDevice() throws EmetteurException {
	}

	@Override
	public void setParameters(ISesConnexion connexion, EmetteurFSKConfigurationTO parameters) throws EmetteurException {
		// param transmetteurs utilisés.
		boolean transmitter1 = parameters.isTransmitter1Used();
		boolean transmitter2 = parameters.isTransmitter2Used();
		boolean transmitter3 = parameters.isTransmitter3Used();
		boolean transmitter4 = parameters.isTransmitter4Used();

		// Builds a 4-bit mask with output 1 as the highest bit; for example, outputs 1 and 3 in
		// use give 8 | 2 = 10 (binary 1010).
		transmitters = (transmitter1 ? 8 : 0) | (transmitter2 ? 4 : 0) | (transmitter3 ? 2 : 0) | (transmitter4 ? 1 : 0);

		modeBuffer = parameters.getModeBuffer();

		// Stored last, after the mask and mode, which do not depend on the connection.
		setConnexion(connexion);
	}

	/**
	 * 
	 * @return <code>true</code> if the emetter is Ok or <code>false</code> if an error occured
	 */
	@Override
	public boolean readStatus() throws EmetteurException, ConnexionException {
		
		// Each command first requires a connected state, then sends its two-value command and
		// reads one answer frame with getFrame.
		if (!isConnected()) {
			String string = "readStatus(): Not connected";
			throw new EmetteurException(string , null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);			
		}

		sendFrame(TXCMD_READSTATUS);

		List<Integer> list = getFrame();

		// At least three values are needed because analyseStatusAnswer may read index 2 when index
		// 1 is NO_ERROR.
		if (list.size() < 3) {			
			String string = ("readStatus() bad length");
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);		
		}

		if (list.get(0).intValue() != BUFFER_CODE_STATUS_ANSWER) {
			String string = ("readStatus() bad response code");
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);			
		}
	
		// An error reported by the transmitter yields false here rather than an exception; only
		// malformed answers throw.
		return analyseStatusAnswer(list);
			
	}
	
	@Override
	public void clearMemory() throws EmetteurException, ConnexionException{
		if (!isConnected()) {
			String string = "clearMemory(): Not connected";
			throw new EmetteurException(string , null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);			
		}

		sendFrame(TX_CMD_CLEAR_MEMORY);
		
		List<Integer> list = getFrame();

		if (list.size() < 3) {
			String string = "clearMemory() bad length";
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);			
		}

		if (list.get(0).intValue() != BUFFER_CODE_STATUS_ANSWER) {
			String string = "clearMemory() bad response code";
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);			
		}

		// Unlike readStatus, a transmitter-reported error is turned into an exception, which
		// putTelegram relies on to abort before loading.
		boolean statusError = !analyseStatusAnswer(list);

		if (statusError){
			String string = "clearMemory() Transmitter return error";
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}
	}

	/**
	 * Requires at least three values, which both callers check first. Exactly one Status1 flag is
	 * set from index 1, and any unknown code throws. For example, the answer (0x91, 0x30, 0x31)
	 * sets statusMemoryEmpty and returns true, while (0x91, 0x33, x) sets the transmitter 1
	 * calibration flag and returns false.
	 */
	private boolean analyseStatusAnswer(List<Integer> list) throws EmetteurException {
		int code = list.get(1).intValue();
		status1 = new Status1();

		if (code == BUFFER_ERR_MEMORY_FULL) {
			status1.statusErrorMemoryFull = true;

		} else if (code == BUFFER_ERR_INTERNAL) {
			status1.statusErrorInternalError = true;

		} else if (code == BUFFER_ERR_CAL_E1) {
			status1.statusErrorCalTransmitter1 = true;

		} else if (code == BUFFER_ERR_CAL_E2) {
			status1.statusErrorCalTransmitter2 = true;

		} else if (code == BUFFER_ERR_CAL_E3) {
			status1.statusErrorCalTransmitter3 = true;

		} else if (code == BUFFER_ERR_CAL_E4) {
			status1.statusErrorCalTransmitter4 = true;

		} else if (code == BUFFER_ERR_NO_ERROR) {
			// on sait que réponse est echange dans le buffer, ou tout les
			// emetteurs sont kaput, ou la mémoire est pleine ou vide
			code = list.get(2).intValue();
			// Reached only for NO_ERROR, so the memory-empty flag is the only thing set on this
			// path and the method returns true.
			if (code == BUFFER_ANSWER_BUFFERISEMPTY) {
				status1.statusMemoryEmpty = true;
			} else if (code == BUFFER_ANSWER_DATAINBUFFER) {
				status1.statusMemoryEmpty = false;
			} else {
				String string = ("readStatus() bad answer code");
				throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}

		} else {
			String string = ("readStatus() bad error code");
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}
		
		// statusMemoryEmpty is left out on purpose, because an empty or filled buffer is not an
		// error.
		boolean statusOk = !(status1.statusErrorMemoryFull ||
							status1.statusErrorInternalError ||
							status1.statusErrorCalTransmitter1 ||
							status1.statusErrorCalTransmitter2 ||
							status1.statusErrorCalTransmitter3 ||
							status1.statusErrorCalTransmitter4);

        return statusOk;
	}

	@Override
	public Status1 getStatus() {		
		return status1;
	}
	
	/**
	 * 
	 * @return <code>true</code> if transmitter status Ok, and even if emitter return error on error info reading or <code>false</code> if an error occured
	 */
	@Override
	public boolean readStatus2() throws EmetteurException, ConnexionException {
		if (! isConnected()) {			
			String string = "readStatus2(): Not connected";
			throw new EmetteurException(string , null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);			
		}

		sendFrame(TXCMD_READSTATUS2);
		List<Integer> list = getFrame();

		// Indexes 2 to 6 are read by the analysis: version, type, output status bits, low-current
		// bits and high-current bits.
		if (list.size() < 7) {
			String string = ("readStatus2() bad length");
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);			
		}

		if (list.get(0).intValue() != BUFFER_CODE_STATUS_ANSWER) {
			String string = ("readStatus2() bad response code");
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);			
		}

		// The second value must be the STATUS2 marker rather than one of the error codes handled
		// by analyseStatusAnswer.
		if (list.get(1).intValue() != BUFFER_ERR_STATUS2) {
			String string = ("readStatus2() bad error code");
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);			
		}
		
		boolean allTransmittersStatus;

		allTransmittersStatus = analyseTransmitterAnswerToStatus2Request(list);

		return allTransmittersStatus; 
	}

	/**
	 * 
	 * @param list the STATUS2 answer frame
	 * @return <code>true</code> if all transmitters and antenna currents are ok
	 */
	private boolean analyseTransmitterAnswerToStatus2Request(List<Integer> list) {
			
		// Version and type are stored as raw values and play no part in the returned result.
		status2 = new Status2();
		
		status2.version = list.get(2).intValue();
		status2.type = list.get(3).intValue();
		
		// unused transmitters are reported as ok
		int transmitterStatus = list.get(4).intValue() | (~this.transmitters & 0x0f);
		// ORing in the inverted mask forces the bits of unused outputs to 1. For example, mask 10
		// (outputs 1 and 3) gives ~10 & 0x0f = 5; a reported 0x08 becomes 8 | 5 = 13 (1101), so
		// only output 3 is flagged not ok.
		status2.transmitter1StatusOk = (transmitterStatus & 0x08) == 0x08; 
		status2.transmitter2StatusOk = (transmitterStatus & 0x04) == 0x04; 
		status2.transmitter3StatusOk = (transmitterStatus & 0x02) == 0x02; 
		status2.transmitter4StatusOk = (transmitterStatus & 0x01) == 0x01;
		
		// The On flags come from the configured mask alone, not from the transmitter's answer.
		status2.transmitter1On = (transmitters & 0x08) != 0; 
		status2.transmitter2On = (transmitters & 0x04) != 0; 
		status2.transmitter3On = (transmitters & 0x02) != 0; 
		status2.transmitter4On = (transmitters & 0x01) != 0;
		
		// Bit 1 reports antenna group 1 and bit 0 reports group 2, both in the low-current byte
		// and in the high-current byte at index 6.
		int antennaCurrent = list.get(5).intValue();
		status2.antennaGroup1LowCurrent = (antennaCurrent & 0x02) == 0x02;
		status2.antennaGroup2LowCurrent = (antennaCurrent & 0x01) == 0x01;
		antennaCurrent = list.get(6).intValue();
		status2.antennaGroup1HighCurrent = (antennaCurrent & 0x02) == 0x02;
		status2.antennaGroup2HighCurrent = (antennaCurrent & 0x01) == 0x01;
		
		// Every output must be ok and no antenna group may show low or high current; any single
		// flag makes the result false.
		boolean allTransmittersStatus =  
			status2.transmitter1StatusOk 	&&
			status2.transmitter2StatusOk 	&&
			status2.transmitter3StatusOk 	&&
			status2.transmitter4StatusOk 	&&
			
			! status2.antennaGroup1HighCurrent 	&&
			! status2.antennaGroup2HighCurrent 	&&
			! status2.antennaGroup1LowCurrent 	&&
			! status2.antennaGroup2LowCurrent;
		
		return allTransmittersStatus;
	}
	
	@Override
	public Status2 getStatus2() {
		return status2;
	}

	/**
	 * 
	 * @param number int 1, 2, 3 or 4
	 */
	@Override
	public void gaugeTransmitter(int number) throws EmetteurException, ConnexionException {
		
		if (!isConnected()) {
			String string = "gaugeTransmitter(): chanel must be connected"; 
			throw new EmetteurException(string, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}
		
		// Status1 is reset before the exchange, so after a gauge only the flags touched by this
		// call can be set.
		status1 = new Status1();
		List<Integer> list;
		
		switch (number) {
		case 1:
			sendFrame(TXCMD_GAUGE_TRANSMITTER1);
			list = getFrame();
			// The calibration flag is the negated analysis result; the analysis itself may also
			// set statusMemoryEmpty or statusErrorInternalError on the same object.
			this.status1.statusErrorCalTransmitter1 = ! analyseTransmitterAnswerToGaugeRequest(list);
			if (this.status1.statusErrorCalTransmitter1){
				String string = "failed gauge Transmitter 1";
				throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}
			break;
		case 2:
			sendFrame(TXCMD_GAUGE_TRANSMITTER2);
			list = getFrame();
			this.status1.statusErrorCalTransmitter2 = ! analyseTransmitterAnswerToGaugeRequest(list);
			if (this.status1.statusErrorCalTransmitter2){
				String string = "failed gauge Transmitter 2";
				throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}
			break;
		case 3:
			sendFrame(TXCMD_GAUGE_TRANSMITTER3);
			list = getFrame();
			this.status1.statusErrorCalTransmitter3 = ! analyseTransmitterAnswerToGaugeRequest(list);
			if (this.status1.statusErrorCalTransmitter3){
				String string = "failed gauge Transmitter 3";
				throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}
			break;
		case 4:
			sendFrame(TXCMD_GAUGE_TRANSMITTER4);
			list = getFrame();
			this.status1.statusErrorCalTransmitter4 = ! analyseTransmitterAnswerToGaugeRequest(list);
			if (this.status1.statusErrorCalTransmitter4){
				String string = "failed gauge Transmitter 4";
				throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);	
			}
			break;
		// Any number other than 1 to 4 sends nothing and leaves only the freshly reset status1.
		default:
		}		
	}

	/**
	 * 
	 * @param data
	 * @return <code>true</code> ok or <code>false</code> else
	 */
	private boolean analyseTransmitterAnswerToGaugeRequest(List<Integer> data) throws EmetteurException {

		int code;
		// Validated here rather than in gaugeTransmitter, because all four cases share this check.
		if (data.size() < 3) {
			String string = "gauge Transmitter bad answer length";
			throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}

		if (data.get(0).intValue() !=  BUFFER_CODE_STATUS_ANSWER ) {
			String string = "gauge Transmitter bad response code";
			throw new EmetteurException(string, null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}

		code = data.get(1).intValue();
		// Only NO_ERROR returns true; its third value must be one of the two buffer answers or the
		// method throws.
		if (code == BUFFER_ERR_NO_ERROR) {
			// on sait que réponse est echange dans le buffer, ou tout les
			// emetteurs sont kaput, ou la mémoire est pleine ou vide
			code = data.get(2).intValue();
			if (code == BUFFER_ANSWER_BUFFERISEMPTY) {
				this.status1.statusMemoryEmpty = true;
			} else if (code == BUFFER_ANSWER_DATAINBUFFER) {
				this.status1.statusMemoryEmpty = false;
			} else {
				String string = "readStatus() bad answer code";
				throw new EmetteurException(string , null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
				
			}
			return true;

		} else if (code == BUFFER_ERR_MEMORY_FULL) {
			this.status1.statusErrorInternalError = true;
			return false;
			
		} else if (code == BUFFER_ERR_INTERNAL) {
			 this.status1.statusErrorInternalError = true;
			 return false;
			
		} else {
			String string = "gauge Transmitter bad error code";
			throw new EmetteurException(string, null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}
	}
	
	
	
	@Override
	public boolean isTransmitting() throws EmetteurException, ConnexionException {
		// The initial -1 is overwritten by the first read, since the loop body always runs at
		// least once.
		int ans = -1;

		// The reverse of the other commands: it must run after putTelegram has marked the device
		// not connected.
		if (isConnected()) {
			String string = "isTransmitting(): channel must be disconnected";
			throw new EmetteurException(string, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}
		
		do {
			// Pending input is discarded before each poll, so the value read answers this write.
			connexion.clearInput(MAX_CAR_CLEAR_INPUT);
			connexion.write(4);
			logSend(4);
			connexion.flushOutput();
			ans = connexion.read();
			logReceived(ans);
			
			// A reply of 21 ends the poll with false.
			if (ans == 21) {
				return false;
			}
			
			long currentDate = new Date().getTime();
			
			// The stored estimate is in seconds and is compared as milliseconds. For example, an
			// estimate of 25 throws once more than 25000 ms have passed since
			// setTransmissionDurationValues ran, checked only after each reply.
			if (currentDate - this.transmissionStartDate > this.transmissionToEslEstimatedDuration*1000) {
				String string = "isTransmitting: maximum transmitting time elapsed " + this.transmissionToEslEstimatedDuration + " Seconds";
				throw new EmetteurException(string, null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}
			
		} while (ans != -1);

		// Reached when read returns -1; any other reply besides 21 repeats the poll.
		return true;
	}

	@Override
	public void startContinousSignalTest() throws EmetteurException, ConnexionException {
		if (!isConnected()) {			
			String string = "startContinousSignalTest(): chanel must be connected";
			throw new EmetteurException(string, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}

		// No answer is read here; stopContinousSignalTest consists only of a readStatus exchange
		// whose boolean result is discarded.
		sendFrame(TXCMD_GAUGE_BROADCAST);
	}

	/**
	 * @throws EmetteurException 
	 * @throws ConnexionException 
	 */
	@Override
	public void stopContinousSignalTest() throws EmetteurException, ConnexionException {
		this.readStatus();
	}

	/**
	 * @throws ConnexionException 
	 * @throws EmetteurException 
	 */
	@Override
	public void putTelegram(List<Integer> tlg) throws EmetteurException, ConnexionException {
		
		// Any mode other than MODE_LENT, including null, uses the high-speed code.
		int modeCode;
		if (modeBuffer == EnumModeBuffer.MODE_LENT){
			modeCode = CODE_LOW_SPEED_MODE;
		} else {
			modeCode = CODE_HIGH_SPEED_MODE;
		}
		
		// The caller's list is modified in place: the start code and mode code are put in front,
		// and 'M' and the end code are appended. This happens once before the retry loop, so every
		// try sends the same framed list.
		if (isConnected()) {
			// message start
			tlg.add(0, Integer.valueOf(CODE_START_TELEGRAM));

			// mode
			tlg.add(1, Integer.valueOf(modeCode));
			
			// message stop
			tlg.add(Integer.valueOf('M'));
			
			// CHECK SUM
			tlg.add(Integer.valueOf(CODE_END_TELEGRAM));
			
			// Maximum number of telegram values per frame; each frame also carries the two leading
			// header values, so a full frame holds 130 values.
			int maxBlockDataInFrameSize = 128;

			// on fait plusieurs tentatives
			boolean isSent = false;
			
			long startTime = 0;
			int numberOfBlockSent = 0;
			// Zeroed before the tries so that a failed send never leaves an old estimate in place.
			this.transmissionToEslEstimatedDuration = 0 ;
			
			// At most three tries. isSent is set true at the start of a try and is cleared only
			// when that try's block sending throws EmetteurException; a ConnexionException leaves
			// the method at once.
			for (int tryCount = 0; !isSent && !forceStop && tryCount < 3; tryCount++) {
				isSent = true;

				try {
					// A clear-memory failure is rethrown at once with MEDIUM level and is not
					// retried.
					clearMemory();
				} catch (EmetteurException e1) {
					String string = "putTelegram failed: failed clear memory";
					throw new EmetteurException(string, e1, e1.getErrorCode(), EnumMeaningLevel.MEDIUM, false);
				}
				
				// Timing restarts on each try, so sendToTransmitterDuration and the block count
				// reflect only the successful try.
				startTime = new Date().getTime();
				numberOfBlockSent = 0;
				
				try {
					List<Integer> list = new LinkedList<Integer>();

					Integer endTrame = I_BUFFER_FUNCTION_PARA_NOT_END_OF_DATA;
					// The loop runs one step past the end so that the final partial frame is sent.
					// For 300 values, frames go out at i = 128 and 256 (130 values each) and at i
					// = 300 (2 + 44 values), giving 3 blocks, the last one marked END_OF_DATA.
					for (int i = 0; i <= tlg.size(); i++) {
						// Sends when the frame is full or the input is exhausted; the check comes
						// before adding, so a full frame is flushed before value i starts a new
						// frame.
						if (list.size() == maxBlockDataInFrameSize + 2 || i == tlg.size()) {
							// envoi d'une trame
							sendFrame(list);
							numberOfBlockSent+=1;
							if (i == tlg.size()) {
								break;
							}
							list = new LinkedList<Integer>();
						}

						// The end marker is chosen when a frame is opened: if no more than 128
						// values remain from i, this frame is the last one. endTrame is declared
						// inside the try, so each retry starts as not-end.
						if (list.isEmpty()) {
							// trame vide, on ajoute le code opération
							if (tlg.size() - i <= maxBlockDataInFrameSize) {
								// c'est le dernier bloc
								endTrame = I_BUFFER_FUNCTION_PARA_END_OF_DATA;
							}
							list.add(I_BUFFER_CODE_LOAD_TELEGRAM);
							list.add(endTrame);
						}

						list.add(tlg.get(i));
					}
				} catch (EmetteurException e) {
					// Logged with the one-based try number; the loop then clears memory and
					// resends from the first block.
					LOGGER.warn("try #" + (tryCount + 1) + " to send telegram failed", e);
					isSent = false;
				}
			}

			if (isSent) {
				// Leaves the device in the not-connected state that isTransmitting requires.
				setConnected(false);
				int telegramSize = tlg.size()+1; //+1 for end check sum
				// Wall-clock milliseconds of the successful try, covering all its frames.
				sendToTransmitterDuration  = new Date().getTime() - startTime;
				//The emetter simulate 9600 BPS, with start and stop bit, and TIMEOUT_READ for each block
				optimumSendToTransmitterDuration = ((telegramSize + (numberOfBlockSent*6))*11*1000)/9600;
				
				// For a framed list of 300 values sent in 3 blocks: telegramSize 301, optimum =
				// ((301 + 18) × 11 × 1000) / 9600 = 365 ms with integer division, and the send
				// counts as too long above 365 × 110 / 100 = 401 ms.
				sentToTransmitterToLong = sendToTransmitterDuration > ((optimumSendToTransmitterDuration*110)/100);
			
				// Also restarts the clock that isTransmitting measures against.
				setTransmissionDurationValues(modeBuffer, telegramSize);

			} else {
				String string = "putTelegram failed";
				throw new EmetteurException(string, null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}
		} else {
			String string = "putTelegram failed: not connected";
			throw new EmetteurException(string, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}
	}

	@Override
	public void setMaximumTransmittionTimeToWait() {
		// Uses the slow mode with a size of 0x7D00 (32000) values to get a long wait limit when no
		// real telegram size applies.
		setTransmissionDurationValues(EnumModeBuffer.MODE_LENT, 0x7D00);
	}
	
	private void setTransmissionDurationValues(EnumModeBuffer pModeBuffer, int telegramSize) {
		// The fixed 10 added here is the margin isTransmitting grants beyond the computed
		// duration.
		this.transmissionToEslEstimatedDuration = 10+computeTransmissionToEslDuration(telegramSize, pModeBuffer);
		this.transmissionStartDate = (new Date()).getTime();
	}

	/**
	 * The duration from the selected service is divided by 1000 and truncated to an int;
	 * isTransmitting multiplies the stored figure by 1000 again.
	 */
	private int computeTransmissionToEslDuration(int telegramSize, EnumModeBuffer pModeBuffer) {
		int transmissionToEslDuration;
		if (pModeBuffer == EnumModeBuffer.MODE_LENT) {
			transmissionToEslDuration = (int) (emetteurFSKModeSlowTransmissionTime.transmissionDurationWithWakeup(telegramSize)/1000);
		}
		else {
			transmissionToEslDuration = (int) (emetteurFSKModeFastTransmissionTime.transmissionDurationWithWakeup(telegramSize)/1000);
		}
		return transmissionToEslDuration;
	}

	@Override
	public int getTransmissionToEslEstimatedDuration() {
		return transmissionToEslEstimatedDuration;
	}

	@Override
	public void sendTestTelegram() throws EmetteurException, ConnexionException {
		//The test telegram is always sent in fast mode.
		EnumModeBuffer previousModeBuffer = modeBuffer; 
		// The finally block restores the previous mode even when putTelegram throws, so the
		// configured mode survives a failed test.
		this.modeBuffer = EnumModeBuffer.MODE_RAPIDE;
		try {
			putTelegram(TEST_TELEGRAM);
		} finally {
			this.modeBuffer = previousModeBuffer; 
		}
		
	}
	
	/**
	 * @throws ConnexionException 
	 * @throws EmetteurException 
	 */
	private void putTelegram(String telegram) throws EmetteurException, ConnexionException {
		// Each character is stored as its char code, in the same form as telegram values passed to
		// the public putTelegram.
		List<Integer> tlg = new ArrayList<Integer>(telegram.length());
		
		for(int i=0; i < telegram.length(); i++) {
			tlg.add( Integer.valueOf( telegram.charAt(i)));
		}

		putTelegram(tlg);
	}

	@Override
	public long getOptimumSendToTransmitterDuration() {
		return optimumSendToTransmitterDuration;
	}

	@Override
	public long getSendToTransmitterDuration() {
		return sendToTransmitterDuration;
	}

	@Override
	public boolean isSentToTransmitterToLong() {
		return sentToTransmitterToLong; 
	}

	public void setModeBuffer(String modeBuffer) {
		// Only the string form of CODE_HIGH_SPEED_MODE selects fast mode; any other string, or
		// null, selects slow mode.
		if (String.valueOf(CODE_HIGH_SPEED_MODE).equals(modeBuffer)){
			this.modeBuffer = EnumModeBuffer.MODE_RAPIDE;
			
		}else {
			this.modeBuffer = EnumModeBuffer.MODE_LENT;
		}
		
	}

	/**
	 * Takes the raw mask with the same layout as setParameters (8 for output 1 down to 1 for
	 * output 4); bits above the low four are ignored by the STATUS2 analysis.
	 */
	public void setTransmitters(int transmitters) {
		this.transmitters = transmitters;
	}

	public void setForceStop(boolean forced) {
		forceStop = forced;
	}

	@Override
	public void propagateForceStop(boolean forced) {
		// Only updates the flag; a putTelegram try already in progress runs to its end before the
		// flag is checked.
		setForceStop(forced);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Set the forced stop to '" + forced + "'");
		}
	}
}
