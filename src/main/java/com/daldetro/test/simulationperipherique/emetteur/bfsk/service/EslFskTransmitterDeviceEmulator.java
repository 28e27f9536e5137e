package com.daldetro.test.simulationperipherique.emetteur.bfsk.service;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;

import java.util.List;

/**
 * Emulates the FSK 38K4 buffer on its connexion. A frame holds a function code and a parameter:
 * 0x80 loads a telegram block (parameter 0x00, or 0xFF for the last block, which ends the session),
 * 0x90 asks for a command (read status, clear memory, status 2, transmitter gauge 1 to 4,
 * broadcast). The state reported in the answers is set through the setters, usually by the feedback
 * object while it handles the request.
 */
public class EslFskTransmitterDeviceEmulator extends AbstractEslDeviceEmulator {

	private static final int STX = 0x02;
	private static final int ETX = 0x03;

	private static final int BUFFER_CODE_LOAD_TELEGRAM = 0x80;
	private static final int BUFFER_FUNCTION_PARA_NOT_END_OF_DATA = 0x00;
	private static final int BUFFER_FUNCTION_PARA_END_OF_DATA = 0xFF;

	private static final int BUFFER_CMD_STATUS2 = 0xAA;
	private static final int BUFFER_CMD_AUTOCAL_E1 = 0xA3;
	private static final int BUFFER_CMD_AUTOCAL_E2 = 0xA4;
	private static final int BUFFER_CMD_AUTOCAL_E3 = 0xA5;
	private static final int BUFFER_CMD_AUTOCAL_E4 = 0xA6;
	private static final int BUFFER_CMD_BROADCAST = 0xA9;

	private static final int BUFFER_ERR_NO_ERROR = 0x30;
	private static final int BUFFER_ERR_EMPTY_MEMORY = 0x31;
	private static final int BUFFER_ERR_HARDWARE_TROUBLE = 0x32;
	private static final int BUFFER_ERR_CAL_E1 = 0x33;
	private static final int BUFFER_ERR_CAL_E2 = 0x34;
	private static final int BUFFER_ERR_CAL_E3 = 0x35;
	private static final int BUFFER_ERR_CAL_E4 = 0x36;
	private static final int BUFFER_ERR_STATUS2 = 0x2B;
	private static final int BUFFER_ANSWER_BUFFERISEMPTY = 0x31;
	private static final int BUFFER_ANSWER_DATAINBUFFER = 0x32;

	/** version reported by status 2 */
	private static final int VERSION = 0x31;
	/**
	 * The bit fields of status 2 are sent as ASCII characters ('0' plus the bits), so that no
	 * answer byte can be taken for STX or ETX.
	 */
	private static final int ASCII_BITS = 0x30;

	private final IEslFskTransmitterDeviceFeedBack feedBack;

	/** the answer frame to the last frame received, null if none is due */
	private int[] answer;

	private boolean exchangeOutPrint;
	private boolean eventOutPrint;

	private boolean answerToFrame = true;
	private boolean bufferNoError = true;
	private boolean errorEmptyMemory;
	private boolean hardwareTrouble;
	private boolean errorCalibration1;
	private boolean errorCalibration2;
	private boolean errorCalibration3;
	private boolean errorCalibration4;
	private boolean memoryEmpty = true;

	private int bufferType = 0x31;
	private boolean transmitter1StatusOk = true;
	private boolean transmitter2StatusOk = true;
	private boolean transmitter3StatusOk = true;
	private boolean transmitter4StatusOk = true;
	private boolean antennaGroup1HighCurrent;
	private boolean antennaGroup2HighCurrent;
	private boolean antennaGroup1LowCurrent;
	private boolean antennaGroup2LowCurrent;

	/**
	 * @param connexion
	 *            opened here
	 * @param feedBack
	 *            told of each request, and gives the answers to the session characters
	 */
	public EslFskTransmitterDeviceEmulator(final ISesConnexion connexion, final IEslFskTransmitterDeviceFeedBack feedBack)
			throws ConnexionException {
		super(connexion, feedBack);
		this.feedBack = feedBack;
	}

	/**
	 * @param exchangeOutPrint
	 *            print the frames received and the answers
	 * @param eventOutPrint
	 *            print the session events
	 * @param acceptBadDataInMessage
	 *            not used by the emulator: the facade checks the telegram messages
	 */
	public void setMode(final boolean exchangeOutPrint, final boolean eventOutPrint, final boolean acceptBadDataInMessage) {
		this.exchangeOutPrint = exchangeOutPrint;
		this.eventOutPrint = eventOutPrint;
	}

	@Override
	protected boolean frameReceived(final List<Integer> frame) {
		answer = null;
		final String frameString = HelperPacketToString.frameToString(frame);
		if (exchangeOutPrint) {
			System.out.println(getClass().getSimpleName() + ": received " + frameString);
		}
		// the frame is STX, function code, parameter, data..., ETX, LRC
		final int length = frame.size() - 3;
		if (length < 2) {
			feedBack.badFrameLength(frameString, length);
			return false;
		}
		final int functionCode = frame.get(1).intValue();
		final int parameter = frame.get(2).intValue();
		final boolean accepted;
		if (functionCode == BUFFER_CODE_LOAD_TELEGRAM) {
			if (parameter != BUFFER_FUNCTION_PARA_NOT_END_OF_DATA && parameter != BUFFER_FUNCTION_PARA_END_OF_DATA) {
				feedBack.badFunctionParamCode(frameString, parameter);
				return false;
			}
			final boolean lastFrame = parameter == BUFFER_FUNCTION_PARA_END_OF_DATA;
			if (lastFrame) {
				// the sender leaves the session without EOT after the last block
				inSession = false;
			}
			accepted = feedBack.telegramFrameReceived(frameString, lastFrame, frame);
		} else if (functionCode == DEVICE_CODE_INTERRO) {
			if (length != 2) {
				feedBack.badFrameLength(frameString, length);
				return false;
			}
			switch (parameter) {
			case DEVICE_CMD_READ_STATUS:
				accepted = feedBack.readStatusRequestFrameReceived(frameString);
				answer = statusAnswer(statusErrorCode());
				break;
			case DEVICE_CMD_CLEAR_MEMORY:
				accepted = feedBack.clearMemoryFrameReceived(frameString);
				answer = statusAnswer(statusErrorCode());
				break;
			case BUFFER_CMD_STATUS2:
				accepted = feedBack.status2RequestFrameReceived(frameString);
				answer = status2Answer();
				break;
			case BUFFER_CMD_AUTOCAL_E1:
				accepted = feedBack.gauge1RequestFrameReceived(frameString);
				answer = statusAnswer(errorCalibration1 ? BUFFER_ERR_HARDWARE_TROUBLE : BUFFER_ERR_NO_ERROR);
				break;
			case BUFFER_CMD_AUTOCAL_E2:
				accepted = feedBack.gauge2RequestFrameReceived(frameString);
				answer = statusAnswer(errorCalibration2 ? BUFFER_ERR_HARDWARE_TROUBLE : BUFFER_ERR_NO_ERROR);
				break;
			case BUFFER_CMD_AUTOCAL_E3:
				accepted = feedBack.gauge3RequestFrameReceived(frameString);
				answer = statusAnswer(errorCalibration3 ? BUFFER_ERR_HARDWARE_TROUBLE : BUFFER_ERR_NO_ERROR);
				break;
			case BUFFER_CMD_AUTOCAL_E4:
				accepted = feedBack.gauge4RequestFrameReceived(frameString);
				answer = statusAnswer(errorCalibration4 ? BUFFER_ERR_HARDWARE_TROUBLE : BUFFER_ERR_NO_ERROR);
				break;
			case BUFFER_CMD_BROADCAST:
				// the continuous signal is started, no answer frame follows the ACK
				accepted = feedBack.broadcastRequestFrameReceived(frameString);
				break;
			default:
				feedBack.badFunctionParamCode(frameString, parameter);
				return false;
			}
			if (!answerToFrame) {
				answer = null;
			}
		} else {
			feedBack.badFunctionCode(frameString, functionCode);
			return false;
		}
		if (!accepted) {
			answer = null;
		}
		return accepted;
	}

	/**
	 * The first error set gives the code: no error, empty memory, hardware trouble, then the
	 * calibration of transmitters 1 to 4.
	 */
	private int statusErrorCode() {
		final int code;
		if (bufferNoError) {
			code = BUFFER_ERR_NO_ERROR;
		} else if (errorEmptyMemory) {
			code = BUFFER_ERR_EMPTY_MEMORY;
		} else if (hardwareTrouble) {
			code = BUFFER_ERR_HARDWARE_TROUBLE;
		} else if (errorCalibration1) {
			code = BUFFER_ERR_CAL_E1;
		} else if (errorCalibration2) {
			code = BUFFER_ERR_CAL_E2;
		} else if (errorCalibration3) {
			code = BUFFER_ERR_CAL_E3;
		} else if (errorCalibration4) {
			code = BUFFER_ERR_CAL_E4;
		} else {
			code = BUFFER_ERR_NO_ERROR;
		}
		return code;
	}

	private int[] statusAnswer(final int errorCode) {
		return answerFrame(new int[] { DEVICE_CODE_STATUS_ANSWER, errorCode,
				memoryEmpty ? BUFFER_ANSWER_BUFFERISEMPTY : BUFFER_ANSWER_DATAINBUFFER });
	}

	private int[] status2Answer() {
		final int transmitterStatus = (transmitter1StatusOk ? 0x08 : 0) | (transmitter2StatusOk ? 0x04 : 0)
				| (transmitter3StatusOk ? 0x02 : 0) | (transmitter4StatusOk ? 0x01 : 0);
		final int lowCurrent = (antennaGroup1LowCurrent ? 0x02 : 0) | (antennaGroup2LowCurrent ? 0x01 : 0);
		final int highCurrent = (antennaGroup1HighCurrent ? 0x02 : 0) | (antennaGroup2HighCurrent ? 0x01 : 0);
		return answerFrame(new int[] { DEVICE_CODE_STATUS_ANSWER, BUFFER_ERR_STATUS2, VERSION, bufferType,
				ASCII_BITS | transmitterStatus, ASCII_BITS | lowCurrent, ASCII_BITS | highCurrent });
	}

	/**
	 * @return STX, the body, ETX and the LRC, XOR of the body
	 */
	private static int[] answerFrame(final int[] body) {
		final int[] frame = new int[body.length + 3];
		frame[0] = STX;
		int lrc = 0;
		for (int index = 0; index < body.length; index++) {
			frame[index + 1] = body[index];
			lrc ^= body[index];
		}
		frame[body.length + 1] = ETX;
		frame[body.length + 2] = lrc;
		return frame;
	}

	@Override
	protected int[] frameReceivedAnswer(final List<Integer> frame) {
		if (exchangeOutPrint && answer != null) {
			System.out.println(getClass().getSimpleName() + ": answer " + HelperPacketToString.frameToString(answer));
		}
		return answer;
	}

	/**
	 * A NAK asks for the last answer frame again.
	 */
	@Override
	protected boolean inSessionNackreceived() {
		return true;
	}

	/**
	 * The answer was received: nothing more to send.
	 */
	@Override
	protected int[] inSessionAckreceived() {
		answer = null;
		return null;
	}

	@Override
	protected void enterInSession() {
		if (eventOutPrint) {
			System.out.println(getClass().getSimpleName() + ": enter in session");
		}
	}

	@Override
	protected void exitFromSession() {
		if (eventOutPrint) {
			System.out.println(getClass().getSimpleName() + ": exit from session");
		}
	}

	public void setAnswerToFrame(final boolean answerToFrame) {
		this.answerToFrame = answerToFrame;
	}

	public void setBufferNoError(final boolean bufferNoError) {
		this.bufferNoError = bufferNoError;
	}

	public void setErrorEmptyMemory(final boolean errorEmptyMemory) {
		this.errorEmptyMemory = errorEmptyMemory;
	}

	public void setHardwareTrouble(final boolean hardwareTrouble) {
		this.hardwareTrouble = hardwareTrouble;
	}

	public void setErrorCalibration1(final boolean errorCalibration1) {
		this.errorCalibration1 = errorCalibration1;
	}

	public void setErrorCalibration2(final boolean errorCalibration2) {
		this.errorCalibration2 = errorCalibration2;
	}

	public void setErrorCalibration3(final boolean errorCalibration3) {
		this.errorCalibration3 = errorCalibration3;
	}

	public void setErrorCalibration4(final boolean errorCalibration4) {
		this.errorCalibration4 = errorCalibration4;
	}

	public void setMemoryEmpty(final boolean memoryEmpty) {
		this.memoryEmpty = memoryEmpty;
	}

	public void setBufferType(final int bufferType) {
		this.bufferType = bufferType;
	}

	public void setTransmitter1StatusOk(final boolean transmitter1StatusOk) {
		this.transmitter1StatusOk = transmitter1StatusOk;
	}

	public void setTransmitter2StatusOk(final boolean transmitter2StatusOk) {
		this.transmitter2StatusOk = transmitter2StatusOk;
	}

	public void setTransmitter3StatusOk(final boolean transmitter3StatusOk) {
		this.transmitter3StatusOk = transmitter3StatusOk;
	}

	public void setTransmitter4StatusOk(final boolean transmitter4StatusOk) {
		this.transmitter4StatusOk = transmitter4StatusOk;
	}

	public void setAntennaGroup1HighCurrent(final boolean antennaGroup1HighCurrent) {
		this.antennaGroup1HighCurrent = antennaGroup1HighCurrent;
	}

	public void setAntennaGroup2HighCurrent(final boolean antennaGroup2HighCurrent) {
		this.antennaGroup2HighCurrent = antennaGroup2HighCurrent;
	}

	public void setAntennaGroup1LowCurrent(final boolean antennaGroup1LowCurrent) {
		this.antennaGroup1LowCurrent = antennaGroup1LowCurrent;
	}

	public void setAntennaGroup2LowCurrent(final boolean antennaGroup2LowCurrent) {
		this.antennaGroup2LowCurrent = antennaGroup2LowCurrent;
	}
}
