/*
 * Emulates an FSK transmitter on a serial link for tests. The emulator built in initialize reads
 * host frames and calls back into this class, which logs each event into the inherited information
 * and error lists and answers with fixed codes. Telegram frames are gathered in telegramReceived
 * until the last one arrives. The telegram is then split into messages, which are queued for
 * pollMessage and notified, and a TransmissionWait thread keeps the serial port deaf for the
 * emulated air time. Test code drives the emulated status flags through setters that forward to
 * the emulator, and calls startDevice to start it.
 */
package com.daldetro.test.simulationperipherique.emetteur.bfsk.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.test.simulationperipherique.connexion.SerialPort;
import com.daldetro.test.simulationperipherique.emetteur.service.AbstractEslMockTransmitterDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 *  Fait l'interface entre le buffer et les clients de ce buffer.
 *  Devient l'interface de programmation pour la simulation de test.
 */
public class EslMockFskTransmitterDeviceFacade extends AbstractEslMockTransmitterDevice
    	implements IEslFskTransmitterDeviceFeedBack, IESLMockFskTransmitterEmulationObservAndControl {

    /**
     * Messages taken from telegrams, each formatted as "eeg;adr;message;antenna;" and drained by
     * pollMessage, whose poll returns null once the queue is empty.
     */
    private final ConcurrentLinkedQueue<String> messageList = new ConcurrentLinkedQueue<>();
    private static final int NB_BIT_FOR_A_CAR = 11; // 1 start + 8 data + 1 parity + 1 stop
    /**
     * Used with NB_BIT_FOR_A_CAR and the two wake-up times below by
     * computeTransmissionToEslDuration: mode 'L' adds the slow wake-up seconds and any other mode
     * adds the high-speed ones.
     */
    private static final int BROADCAST_BAUD = 600;
    private static final int WAKE_UP_TIME_TX_MODE_SLOW = 73 ;
    private static final int WAKE_UP_TIME_TX_MODE_HIGH_SPEED = 5 ;
    private EslFskTransmitterDeviceEmulator transmitterDeviceEmulator ;
    /**
     * Mirrored into the emulator whenever it changes: every telegram frame sets it to false, and
     * clearMemoryFrameReceived or setMemoryEmpty sets it to true.
     */
    private boolean            memoryEmpty;
    /**
     * Volatile because the wait thread reads it before each one-second sleep and clears it at the
     * end, while endTransmission and isInTransmission run on other threads.
     */
    private volatile boolean transmitInProgress;
    private Thread transmitInProgressThread;
    private static final int    MAX_TELEGRAM_SIZE = 32 * 1024;
	/**
	 * Telegram characters gathered across frames; it is emptied only when the last frame is
	 * handled or a session starts, so an overflowed telegram stays full until the next
	 * enterInSession.
	 */
	private final StringBuilder telegramReceived = new StringBuilder(MAX_TELEGRAM_SIZE);
    /**
     * Seconds of emulated air time: 0 ends the wait at once, and a negative value makes
     * startTransmission compute the time from the telegram size and mode.
     */
    private long transmissionDuration;

    private boolean deafMode;
    private boolean eventOutPrint;
    /**
     * When true, checkMessage stops validating at the address separator S.
     */
    private boolean acceptBadDataInMessage;
    /**
     * Toggles between 0 and 1 after each telegram and is reported as antenna 1 or 2.
     */
    private int antennaNumber;
    private SerialPort serialPort;

    /**
     *
     * @param identifier identifiant de l'objet
     * @param connexion objet de connexion entre l'équipement et le simulateur
     * @param exchangeOutPrint mode vidage exchanges on/off
     * @param eventOutPrint mode vidage evenements on/off
     * @param acceptBadDataInMessage on/off enleve data ou req hexa invalide
     * @throws ConnexionException si probleme de connexion
     */
    public EslMockFskTransmitterDeviceFacade(int identifier,
    		ISesConnexion connexion,
    		boolean exchangeOutPrint,
    		boolean eventOutPrint,
    		boolean acceptBadDataInMessage)
    				throws ConnexionException
    {
    	super(EnumTransmitterModel.FSK_38K4, identifier);
    	initialize(connexion, exchangeOutPrint, eventOutPrint, acceptBadDataInMessage);
    }
    /**
     *
     * @param sesDeviceResource ressource du périphérique série
     * @param exchangeOutPrint mode vidage exchanges on/off
     * @param eventOutPrint mode vidage evenements on/off
     * @param acceptBadDataInMessage on/off enleve data ou req hexa invalide
     * @throws ConnexionException si probleme de connexion
     */
    public EslMockFskTransmitterDeviceFacade(SesDeviceResource sesDeviceResource,
    		boolean exchangeOutPrint,
    		boolean eventOutPrint,
    		boolean acceptBadDataInMessage
    		)
    				throws ConnexionException
    {
    	super(EnumTransmitterModel.FSK_38K4, 0);
		// Builds its own connexion from the resource with fixed serial settings and identifier 0,
		// then runs the same setup as the other constructor.
		Rs232Configuration rs232Config = new Rs232Configuration(9600, 8, 1, 'O', 1000);
		ConnexionConfiguration config = new ConnexionConfiguration(sesDeviceResource, rs232Config);
	    IConnexionFactory connexionFactory =  ConnexionFactory.getInstance();
	    ISesConnexion connexion = connexionFactory.createConnection(config);

	    initialize(connexion, exchangeOutPrint, eventOutPrint, acceptBadDataInMessage);
    }
    /**
     * The order matters: the emulator must exist before setMemoryEmpty and setWorkingMode forward
     * to it. It is marked daemon and given maximum priority here but is not started; startDevice
     * does that.
     */
    private void initialize(ISesConnexion connexion,
    		boolean exchangeOutPrint,
    		boolean pEventOutPrint,
    		boolean pAcceptBadDataInMessage) throws ConnexionException {
    	setMessageForLogEnabled(false);
    	deafMode = false;
    	transmitInProgress = false;
    	transmitInProgressThread = null;
		transmissionDuration = 0;
    	antennaNumber = 0;
    	serialPort = new SerialPort(connexion);
		transmitterDeviceEmulator = new EslFskTransmitterDeviceEmulator(serialPort, this);
	    transmitterDeviceEmulator.setDaemon(true);
	    transmitterDeviceEmulator.setPriority(Thread.MAX_PRIORITY);
	    memoryEmpty = true;
	    transmitterDeviceEmulator.setMemoryEmpty(memoryEmpty);
    	setWorkingMode(exchangeOutPrint,
    			pEventOutPrint,
    			pAcceptBadDataInMessage);
	}

    @Override
    public void startDevice() {
    	transmitterDeviceEmulator.start();
    }
    @Override
    public void stopDevice() {
    	transmitterDeviceEmulator.stopDevice();
    }
	public final void setWorkingMode(
    		boolean exchangeOutPrint,
    		boolean pEventOutPrint,
    		boolean pAcceptBadDataInMessage) {
    	// Keeps local copies of two flags because checkMessage and TransmissionWait read them, and
    	// forwards all three flags to the emulator.
    	this.acceptBadDataInMessage = pAcceptBadDataInMessage;
    	this.eventOutPrint = pEventOutPrint;
    	transmitterDeviceEmulator.setMode(
    			exchangeOutPrint,
    			pEventOutPrint,
    			pAcceptBadDataInMessage);
    }
    @Override
	public boolean isMemoryEmpty() {
		return memoryEmpty;
	}
    @Override
	public void setDeafMode(boolean deafMode) {
		this.deafMode = deafMode;
		serialPort.setDeafMode(this.deafMode);
    }
    @Override
	public boolean isDeafMode() {
    	// Reads the port rather than the field, so it reports true while a transmission holds the
    	// port deaf, even if deaf mode was not requested.
    	return serialPort.isDeafMode();
    }
    @Override
    public boolean isInTransmission() {
        return transmitInProgress;
    }

    @Override
    public synchronized String pollMessage() {
    	return messageList.poll();
    }

    @Override
    public void endTransmission() {
		// The interrupt only cuts short the current one-second sleep, and the wait thread ignores
		// it; clearing transmitInProgress is what ends its loop at the next check. The port is
		// reopened only if deaf mode was not requested.
		if (transmitInProgressThread != null) {
			transmitInProgressThread.interrupt();
		}
		transmitInProgressThread = null;
        transmitInProgress = false;
        if (!deafMode) {
        	serialPort.setDeafMode(false);
        }
    }

    /**
     * Uses the configured duration, or a computed one when it is negative; for example, 1000
     * characters in mode 'L' give 92 seconds. The port goes deaf before the thread starts, so no
     * input is taken while it waits.
     */
    private void startTransmission(int longueurTelegramme, char modeBuffer) {
    	addInInformationList(formattedDate() + " telegram received, size=" + longueurTelegramme + " mode=" + modeBuffer);
        transmitInProgress = true;
        long dureeAUtiliser = transmissionDuration;
        if (transmissionDuration < 0) {
        	dureeAUtiliser = computeTransmissionToEslDuration(longueurTelegramme, modeBuffer);
        }
        transmitInProgressThread = new Thread(new TransmissionWait(dureeAUtiliser));
        /*
         * on sourd l'acquisition
         */
        serialPort.setDeafMode(true);
        transmitInProgressThread.start();
    }
    /**
     * Sleeps one second per unit of duration and checks transmitInProgress before each sleep so
     * endTransmission can stop it. Whether it finishes or stops early, it clears the flag and
     * restores the port unless deaf mode was requested.
     */
    private class TransmissionWait implements Runnable {
    	private final long durationSeconds;
    	TransmissionWait(long transmssionDuration) {
    		durationSeconds = transmssionDuration;
    	}
        @Override
        public void run() {
        	addInInformationList(formattedDate() + " start tx emulation for " + durationSeconds + " seconds");
            /* dodo symbolique conservant la meme durée que celle de l'ESL */
            for (long i = 0; i < durationSeconds; i++) {
                try {
                    if (!transmitInProgress) {
                        break;
                    }
                    Thread.sleep(1000);
                    if (eventOutPrint) {
                        System.out.println(this.getClass().getSimpleName()
                                + ": buffer sourd depuis " + i + " secondes");
                    }
                } catch (InterruptedException e) {
                }
            }
            if (eventOutPrint) {
                System.out.println(this.getClass().getSimpleName()
                        + ": buffer fin de transmission");
            }
            transmitInProgress = false;
            if (!deafMode) {
            	serialPort.setDeafMode(false);
            }
        	addInInformationList(formattedDate() + " end tx emulation. deaf mode=" + deafMode);
        }

    }

	@Override
	public void setAntennaGroup1HighCurrent(boolean antennaGroup1HighCurrent) {
		transmitterDeviceEmulator.setAntennaGroup1HighCurrent(antennaGroup1HighCurrent);
	}

	@Override
	public void setAntennaGroup1LowCurrent(boolean antennaGroup1LowCurrent) {
		transmitterDeviceEmulator.setAntennaGroup1LowCurrent(antennaGroup1LowCurrent);
	}

	@Override
	public void setAntennaGroup2HighCurrent(boolean antennaGroup2HighCurrent) {
		transmitterDeviceEmulator.setAntennaGroup2HighCurrent(antennaGroup2HighCurrent);
	}

	@Override
	public void setAntennaGroup2LowCurrent(boolean antennaGroup2LowCurrent) {
		transmitterDeviceEmulator.setAntennaGroup2LowCurrent(antennaGroup2LowCurrent);
	}

	@Override
	public void setBufferNoError(boolean bufferNoError) {
		transmitterDeviceEmulator.setBufferNoError(bufferNoError);
	}

	@Override
	public void setBufferType(int bufferType) {
		transmitterDeviceEmulator.setBufferType(bufferType);
	}

	@Override
	public void setErrorEmptyMemory(boolean errorEmptyMemory) {
		transmitterDeviceEmulator.setErrorEmptyMemory(errorEmptyMemory);
	}

	@Override
	public void setHardwareTrouble(boolean hardwareTrouble) {
		transmitterDeviceEmulator.setHardwareTrouble(hardwareTrouble);
	}

	public void setErrorCalibration1(boolean errorCalibration1) {
		transmitterDeviceEmulator.setErrorCalibration1(errorCalibration1);
	}

	public void setErrorCalibration2(boolean errorCalibration2) {
		transmitterDeviceEmulator.setErrorCalibration2(errorCalibration2);
	}

	public void setErrorCalibration3(boolean errorCalibration3) {
		transmitterDeviceEmulator.setErrorCalibration3(errorCalibration3);
	}

	public void setErrorCalibration4(boolean errorCalibration4) {
		transmitterDeviceEmulator.setErrorCalibration4(errorCalibration4);
	}

	public void setInSessionTimeoutEnabled(boolean inSessionTimeoutEnabled) {
		transmitterDeviceEmulator.setInSessionTimeoutEnabled(inSessionTimeoutEnabled);
	}

	/**
	 * Keeps the copy read by isMemoryEmpty in step with the emulator.
	 */
	public void setMemoryEmpty(boolean memoryEmpty) {
		this.memoryEmpty = memoryEmpty;
		transmitterDeviceEmulator.setMemoryEmpty(memoryEmpty);
	}

	@Override
	public void setTransmitter1StatusOk(boolean transmitter1StatusOk) {
		transmitterDeviceEmulator.setTransmitter1StatusOk(transmitter1StatusOk);
	}

	@Override
	public void setTransmitter2StatusOk(boolean transmitter2StatusOk) {
		transmitterDeviceEmulator.setTransmitter2StatusOk(transmitter2StatusOk);
	}

	@Override
	public void setTransmitter3StatusOk(boolean transmitter3StatusOk) {
		transmitterDeviceEmulator.setTransmitter3StatusOk(transmitter3StatusOk);
	}

	@Override
	public void setTransmitter4StatusOk(boolean transmitter4StatusOk) {
		transmitterDeviceEmulator.setTransmitter4StatusOk(transmitter4StatusOk);
	}

	/**
	 * Creates a new formatter on each call, so the wait thread and the callback thread never share
	 * one; the result is ten digits for month, day, hour, minute and second.
	 */
	private String formattedDate() {
	  Date today = new Date();
	  SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
	  return formatter.format(today);
	}

	@Override
	public void setTransmissionDuration(long duration) {
		transmissionDuration = duration;
	}
	/**
	 * Worked example: size 1000 in mode 'L' gives 1 + 11000/600 (integer division, 18) + 73 = 92
	 * seconds, and the same size in mode 'R' gives 1 + 18 + 5 = 24. Any mode other than 'L' uses
	 * the high-speed wake-up, including the 0 passed after an overflow, which gives 1 + 0 + 5 = 6.
	 */
	private int computeTransmissionToEslDuration(int taille, char modeBuffer) {
        int tempsBuffer = 1 + (taille * NB_BIT_FOR_A_CAR) / BROADCAST_BAUD + (modeBuffer=='L' ? WAKE_UP_TIME_TX_MODE_SLOW : WAKE_UP_TIME_TX_MODE_HIGH_SPEED );
        return tempsBuffer;
	}
	@Override
	public void badFrameLength(String frame, int longueur) {
    	addInErrorList(formattedDate() + " badFrameLength :" + frame + " longueur=" + longueur);
	}
	@Override
	public void notAckAnswer(String frame) {
    	addInErrorList(frame);
	}
	@Override
	public void badFunctionCode(String frame, int functionCode) {
    	addInErrorList(formattedDate() + " badFunctionCode :" + frame + " code en question=" + functionCode);
	}
	@Override
	public void badFunctionParamCode(String frame, int paramCode) {
    	addInErrorList(formattedDate() + " badFunctionParamCode :" + frame + " code en question=" + paramCode);
	}
	@Override
	public boolean readStatusRequestFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " ReadStatusFrameReceived :" + frame);
		return true;
	}
	@Override
	public boolean clearMemoryFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " clearMemoryFrameReceived :" + frame);
    	memoryEmpty = true;
    	transmitterDeviceEmulator.setMemoryEmpty(memoryEmpty);
		return true;
	}
	@Override
	public boolean status2RequestFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " status2RequestFrameReceived :" + frame);
		return true;
	}
	@Override
	public boolean gauge1RequestFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " gauge1RequestFrameReceived :" + frame);
		return true;
	}
	@Override
	public boolean gauge2RequestFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " gauge2RequestFrameReceived :" + frame);
		return true;
	}
	@Override
	public boolean gauge3RequestFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " gauge3RequestFrameReceived :" + frame);
		return true;
	}
	@Override
	public boolean gauge4RequestFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " gauge4RequestFrameReceived :" + frame);
		return true;
	}
	@Override
	public boolean broadcastRequestFrameReceived(String frame) {
    	addInInformationList(formattedDate() + " broadcastRequestFrameReceived :" + frame);
		return true;
	}
	@Override
	public boolean telegramFrameReceived(String frame, boolean lastFrame, List<Integer> data) {
    	addInInformationList(formattedDate() + " telegramFrameReceived");
    	int longueurTelegramme = 0;
    	char modeBuffer = 0;

    	if (telegramReceived.length() < MAX_TELEGRAM_SIZE) {
        	for (int i = 3; i < data.size() - 2; i++) {
				if (telegramReceived.length() >= MAX_TELEGRAM_SIZE ) {
					break ;
				}
            	char c = (char) data.get(i).intValue();
            	if (c == '*') { 
            		continue;
            	}
            	telegramReceived.append(c);
        	}
        	// An overflow is only reported: the telegram is not parsed and the buffer is kept.
        	if (telegramReceived.length() >= MAX_TELEGRAM_SIZE) {
            	addInErrorList(formattedDate() + " on dépasse les 32K");
        	}
        	else if (lastFrame) {
				checkAndExtractMessageFromTelegram();
            	longueurTelegramme = telegramReceived.length();
            	modeBuffer = telegramReceived.charAt(1);
        		telegramReceived.setLength(0);
        	}
    	}
    	else {
            	addInErrorList(formattedDate() + " telegramme trop grand taille=" + telegramReceived.length());
    	}
    	
    	memoryEmpty = false;
    	transmitterDeviceEmulator.setMemoryEmpty(memoryEmpty);
        // After an overflow the size and mode stay 0, so a computed wait uses size 0 and the
        // high-speed wake-up.
        if (lastFrame) {
            startTransmission(longueurTelegramme, modeBuffer);
        }
		return true;
	}
	@Override
	public void ackReceived(String frame) {
	}
	@Override
	public void badLrc(String frame, int sendToDevice) {
    	addInErrorList(formattedDate() + " badLrc :" + frame);
	}
	@Override
	public int characterEnqExpected(String frame, int request) {
		// Always answers NACK; a received EOT (0x04) is logged as an availability test and
		// anything else as an error.
		int result = 0x15; // NACK
		if (request == 0x4) {
	    	addInInformationList(formattedDate() + " EOT de test disponibilité reçu");
		}
		else {
			addInErrorList(formattedDate() + " characterEnqExpected :" + frame + " recu: " + request);
		}
		return result;
	}
	@Override
	public void characterEtxExpected(String frame) {
    	addInErrorList(formattedDate() + " characterEtxExpected :" + frame);
	}
	@Override
	public void characterStxEotAckNakExpected(String frame, int request) {
    	addInErrorList(formattedDate() + " characterStxEotAckNakExpected :" + frame + " re\ufffdu " + request);
	}
	@Override
	public int enterInSession(String frame) {
		// Clears any partial telegram so each session starts with an empty buffer; the same value
		// 6 is returned on every call.
		telegramReceived.setLength(0);
    	addInInformationList(formattedDate() + " enterInSession :" + frame);
		return 6; // toujours positif
	}
	@Override
	public int exitFromSession(String frame) {
    	addInInformationList(formattedDate() + " exitFromSession :" + frame);
		return 6; // toujours positif
	}
	@Override
	public int frameReceived(String frame, List<Integer> data) {
		return 6; // toujours positif
	}
	@Override
	public void inSessionTimeout(String frame) {
	}
	@Override
	public void nackReceived(String frame) {
	}
	@Override
	public void outSessionTimeout(String frame) {
	}
	@Override
	public void tooMuchData(String frame, List<Integer> data) {
    	addInErrorList(formattedDate() + " tooMuchdata :" + frame);
	}

	/*
	 * Gère un à plusieurs CB/RF
	 */
	private void checkAndExtractMessageFromTelegram() {
		TreeSet<String> adresses = new TreeSet<>();
		StringTokenizer msg = new StringTokenizer(telegramReceived.toString(), "M" );
		String message = null;
		String baseMessage = "";
		String eeg = "";
		boolean hasMonoHeader = true;
		int numberOfCollectif = 0;
		int numberOfDuplicate = 0;
		while (msg.hasMoreTokens()) {
			String messageData = null;
			String adr = "";
			if (hasMonoHeader) {
				hasMonoHeader = false;
				baseMessage = msg.nextToken() + "M";
				checkMessage(baseMessage.substring(2));
				/*
				 * Mode sert au calcul de la duree pour le dodo dans le thread de l'effet sur le buffer.
				 */
				if (baseMessage.charAt(0) != 'T') {
					addInErrorList("manque T de début de telegramme" + baseMessage);
				}
				if (baseMessage.charAt(1) != 'R' && baseMessage.charAt(1) != 'L') {
					addInErrorList("manque R ou L après le T de début de télégramme" + baseMessage);
				}
				if (baseMessage.length() != 8 || (baseMessage.charAt(2) != '1') || (baseMessage.charAt(7) != 'M')) {
					addInErrorList("manque message de caractérisation ? " + baseMessage);
				}
				else {
					adr = "";
					eeg = baseMessage.substring(4, 7);
				}
				messageData = 
						eeg + ";" + 
						adr + ";" + 
						baseMessage.substring(2) + ";" + 
						(antennaNumber + 1) + ";"; // NumAntenne = Id Buse
				// pour les test, on veut pouvoir faire un polling
				messageList.add(messageData);
    			messageListAdd(messageData);
			} else {
				message = msg.nextToken() + "M";

				adr = checkMessage(message);
				
				if (message.charAt(0) == '6') {
					if ("".equals(adr)) {
						numberOfCollectif++;
					}
					else {
						addInErrorList("un message collectif ne doit pas avoir d'adresse");
					}
					adr = "";
				}

				messageData =
						eeg + ";" + 
						adr + ";" + 
						message + ";" + 
						(antennaNumber + 1) + ";"; // NumAntenne = Id Buse
				// pour les test, on veut pouvoir faire un polling
				messageList.add(messageData);
    			messageListAdd(messageData);

			}
			if (!"".equals(adr)) {
				if (!adresses.add(adr)) {
					numberOfDuplicate++;  
				}
			}
		}
		if (numberOfCollectif > 1) {
			addInErrorList("un message collectif doit être seul dans le telegramme n=" + numberOfCollectif);
		}
		if (numberOfDuplicate != 0) {
			addInErrorList("un telegramme ne doit pas contenir plusieurs messages pour même eeg n=" + numberOfDuplicate);
		}
		// Toggles the antenna so successive telegrams are tagged antenna 1, then 2.
		antennaNumber = 1 - antennaNumber;
    	/*
    	 * Notification de la presence d'un message sans les systeme de polling.
    	 */
    	notifyHasNewTelegramMessage();
	}
	/**
	 * Returns the text from index 2 up to the S separator as the address. It returns "" for a
	 * message without S, or after logging any format error.
	 */
	private String checkMessage(String message) {
		String adr = "";
		int i = 0;
    	char c = 0;
		for (; i < message.length() && ((c = message.charAt(i)) >= '0' && c <= '9' || c >= 'A' && c <= 'F'); i++) {
		}
		if (c == 'M') {
			if (i != message.length() - 1) {
				addInErrorList("message doit terminer par M :" + message);
				return "";
			}
			else {
				i++;
			}
		}
		else if (c == 'S') {
			// An S at index 2 or earlier is rejected, so an address is at least one character
			// long.
			if (i - 1 < 2) {
				addInErrorList("trop court avant le S dans message :" + message);
				return "";
			}
			adr = message.substring((2), i);
			i++;
			// When bad data is accepted, nothing after the S is checked.
			if (!acceptBadDataInMessage) {
				for (; i < message.length() && ((c = message.charAt(i)) >= '0' && c <= '9' || c >= 'A' && c <= 'F'); i++) {
				}
				if (c != 'M') {
					addInErrorList("mauvais caractere dans message :" + message);
					return "";
				}
				
				if (i != message.length() - 1) {
					addInErrorList("message doit terminer par M :" + message);
					return "";
				}
			}
		}
		else {
				addInErrorList("mauvais caractere dans message :" + message);
				return "";
		}
		return adr;
	}
}
