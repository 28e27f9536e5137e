/*
 * Emulates, on its own thread, a serial device that waits out of session for ENQ and then
 * exchanges STX…ETX+LRC frames, EOT, ACK and NAK. Each received event is reported to a feedback
 * object whose return value is the control byte sent back, -1 meaning send nothing. Subclasses
 * decide whether a frame is accepted and which answer frames to send, and may override the session
 * enter and exit hooks. The constructor opens the connection; run() loops until stopDevice() sets
 * stopFlag, and any read or write ConnexionException also sets stopFlag.
 */
package com.daldetro.test.simulationperipherique.emetteur.bfsk.service;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractEslDeviceEmulator extends Thread {
    
    protected final Logger logger = Logger.getLogger(getClass());
    
    protected static final int DEVICE_CODE_INTERRO = 0x90;
    protected static final int DEVICE_CMD_READ_STATUS = 0xA0;
    protected static final int DEVICE_CMD_CLEAR_MEMORY = 0xA1;
    public static final int DEVICE_CODE_STATUS_ANSWER = 0x91;
    /**
     * volatile because stopDevice() runs on another thread than run(); stopped is set only once
     * run() has left its loop.
     */
    private volatile boolean stopFlag;
    private volatile boolean stopped = false;
    protected boolean inSession;
    protected final ISesConnexion connexion;
    
    private final IEslDeviceEmulatorFeedBack testEslDeviceFeedBack;
    /**
     * Last frame read by getFrame, from STX through ETX and the LRC byte; passed to the feedback
     * object and the subclass hooks.
     */
    private List<Integer> data;
    /**
     * When false, read timeouts inside a session are ignored; when true, each one is reported and
     * answered with NAK.
     */
    private boolean inSessionTimeoutEnabled;
    
    public AbstractEslDeviceEmulator(final ISesConnexion connexion, final IEslDeviceEmulatorFeedBack testEslDeviceFeedBack)
	    throws ConnexionException {
	this.connexion = connexion;
	this.connexion.open();
	this.testEslDeviceFeedBack = testEslDeviceFeedBack;
	this.stopFlag = false;
	this.inSession = false;
	this.inSessionTimeoutEnabled = false;
    }
    
    /**
     * Spins until run() ends before closing the connection; the loop only sees the flag after the
     * current read returns.
     */
    public void stopDevice() {
	this.stopFlag = true;
	while (!this.stopped) {
	    // attendre
	}
	try {
	    this.connexion.close();
	}
	catch (final ConnexionException e) {
	    // nothing to do
	}
    }
    
    @Override
    public void run() {
	if (this.logger.isDebugEnabled()) {
	    this.logger.debug("d\u00e9marrage emulateur");
	}
	while (!this.stopFlag) {
	    // attendre un caractère
	    final int request = lectureCaractere();
	    
	    // -1 means timeout or connection error; when stopFlag is set it comes from a stop or an
	    // error and is not reported as a timeout.
	    if (request == -1) {
		// c'est timeout hors session, pas de problème
		if (!this.stopFlag) {
		    this.testEslDeviceFeedBack.outSessionTimeout("timeout sur reception hors session");
		}
		continue;
	    }
	    
	    // ici une requete valide
	    
	    // la seul trame autorisée est ENQ
	    if (request == 0x05) {
		// c'est Enq, la seule trame offerte
		
		// attendre reponse applicative
		final int answer = this.testEslDeviceFeedBack.enterInSession("ENQ re\u00e7u entr\u00e9e en session");
		
		// entrée en session
		enterInSession();
		
		// enterInSession() has already run whatever the answer; only ACK makes the emulator enter
		// the session, and when inSession() returns, both exit notifications are issued.
		if (answer == 0x06) {
		    // emulateur en session
		    this.inSession = true;
		    
		    // répondre au ENQ
		    sendCharacterDeviceEmulatedAnswer(0x06);
		    
		    inSession();
		    
		    // le programme ici est renvoyé en hors session
		    this.testEslDeviceFeedBack.exitFromSession("sortie de session");
		    exitFromSession();
		}
		else if (answer != -1) {
		    this.logger.debug("not ack response: " + answer);
		    this.testEslDeviceFeedBack.notAckAnswer("ENQ answer is " + answer);
		    sendCharacterDeviceEmulatedAnswer(answer);
		}
	    }
	    else {
		// le périphérique doit se reveiller en session qu'avec la
		// requete 0X05
		final int answer = this.testEslDeviceFeedBack
			.characterEnqExpected("quand pas en session seul ENQ est attendu", request);
		this.logger.debug(request + " received, enq expected response: " + answer);
		this.testEslDeviceFeedBack.notAckAnswer(request + " for ENQ expected, answer is " + answer);
		// Outside a session any byte other than ENQ is answered with whatever byte the feedback
		// object chooses.
		sendCharacterDeviceEmulatedAnswer(answer);
	    }
	}
	// FIN THREAD
	this.stopped = true;
	if (this.logger.isDebugEnabled()) {
	    this.logger.debug("arr\u00eat emulateur");
	}
    }
    
    protected void exitFromSession() {
	// methode à surcharger.
    }
    
    protected void enterInSession() {
	// methode à surcharger.
    }
    
    /**
     * answerFrame keeps the last frame this device sent, so it can be resent when a NAK arrives.
     */
    private void inSession() {
	final boolean forever = true;
	// la derniere trame envoyee par le peripherique en session.
	int[] answerFrame = null;
	while (forever) {
	    final int request = lectureCaractere();
	    
	    if (request == -1) {
		// timeout
		if (this.stopFlag) {
		    return;
		}
		if (this.inSessionTimeoutEnabled) {
		    this.testEslDeviceFeedBack.inSessionTimeout("timeout sur reception en session");
		    this.logger.debug("in session timeout send nack");
		}
		else {
		    continue;
		}
		sendCharacterDeviceEmulatedAnswer(0x15);
	    }
	    else if (request == 0x04) {
		// eot
		this.inSession = false;
		// inSession is cleared first; if the feedback returns -1, nothing is sent and the loop
		// keeps reading.
		final int answer = this.testEslDeviceFeedBack.exitFromSession("sortie de session EOT re\u00e7u");
		if (answer != -1) {
		    this.logger.debug("EOT answer " + answer);
		    if (answer != 0x06) {
			this.testEslDeviceFeedBack.notAckAnswer("EOT response " + answer);
		    }
		    // on repond au EOT
		    sendCharacterDeviceEmulatedAnswer(answer);
		    // sortir de la reception
		    return;
		}
	    }
	    else if (request == 0x02) {
		// debut de trame, traiter la trame
		if (getFrame()) {
		    final int answer = this.testEslDeviceFeedBack.frameReceived("trame re\u00e7ue", this.data);
		    if (answer != -1) {
			this.logger.debug("frame received answer: " + answer);
			if (answer != 0x06) {
			    this.testEslDeviceFeedBack.notAckAnswer("frame received answer is " + answer);
			}
			sendCharacterDeviceEmulatedAnswer(answer);
			// After the one-byte answer, the subclass may add a full answer frame, which is
			// remembered for resending on NAK.
			answerFrame = frameReceivedAnswer(this.data);
			if (answerFrame != null) {
			    sendCharacterDeviceEmulatedAnswer(answerFrame);
			}
		    }
		}
		else {
		    if (this.stopFlag) {
			return;
		    }
		    this.logger.debug("get frame failed, answer NACK");
		    this.testEslDeviceFeedBack.notAckAnswer("get frame failed, response is NACK");
		    // trame invalide, réponse NAK
		    sendCharacterDeviceEmulatedAnswer(0x15);
		}
		// inSession is protected, so a subclass hook may clear it; the session then ends after
		// this frame.
		if (!this.inSession) {
		    break;
		}
	    }
	    else if (request == 0x06) {
		// ACK
		this.testEslDeviceFeedBack.ackReceived("en session, ACK re\u00e7u");
		// The subclass gives the next frame to send after an ACK, replacing the remembered frame
		// even when it returns null.
		answerFrame = inSessionAckreceived();
		if (answerFrame != null) {
		    sendCharacterDeviceEmulatedAnswer(answerFrame);
		}
	    }
	    else if (request == 0x15) {
		// NAK
		this.testEslDeviceFeedBack.nackReceived("en session, NAK re\u00e7u");
		if (inSessionNackreceived()) {
		    // réémission
		    if (answerFrame != null) {
			sendCharacterDeviceEmulatedAnswer(answerFrame);
		    }
		}
	    }
	    else {
		// en session, le périphérique n'attend que STX, EOT, ACK ou NAK.
		this.testEslDeviceFeedBack.characterStxEotAckNakExpected(
			"quand en session seul STX,EOT,ACK et NAK sont attendus", request);
		this.logger.debug("unexpected character received, sand NACK");
		this.testEslDeviceFeedBack.notAckAnswer(request + " unexpected; anwser is NACK");
		sendCharacterDeviceEmulatedAnswer(0x15);
	    }
	}
    }
    
    protected int[] dataOrConfigFrameAnswer() {
	return null;
    }
    
    /**
     * lit une trame jusqu'au ETX puis le lrc
     *
     * @return true si la trame est valide et acceptée
     */
    private boolean getFrame() {
	this.data = new LinkedList<Integer>();
	this.data.add(0x02);
	int sendToDevice;
	int lrc = 0;
	// LRC is the XOR of the bytes between STX and ETX, both excluded; for example 0x31, 0x32 gives
	// 0x03.
	while ((sendToDevice = lectureCaractere()) != -1 && sendToDevice != 0x03) {
	    lrc ^= sendToDevice;
	    this.data.add(sendToDevice);
	}
	if (sendToDevice == -1) {
	    this.testEslDeviceFeedBack.characterEtxExpected("timeout, caractere ETX attendu");
	    return false;
	}
	this.data.add(sendToDevice);
	sendToDevice = lectureCaractere();
	if (sendToDevice == -1) {
	    this.testEslDeviceFeedBack.inSessionTimeout("timeout sur reception en session");
	    return false;
	}
	else if (sendToDevice != lrc) {
	    this.testEslDeviceFeedBack.badLrc("mauvais lrc dans trame re\u00e7ue", sendToDevice);
	    return false;
	}
	this.data.add(sendToDevice);
	// The 133-byte limit counts STX, ETX and LRC, leaving at most 130 data bytes; it is checked
	// only once the whole frame has been read.
	if (this.data.size() > 133) {
	    this.testEslDeviceFeedBack.tooMuchData("trop de donn\u00e9es re\u00e7ues", this.data);
	    return false;
	}
	else {
	    // on a une trame
	    if (this.logger.isDebugEnabled()) {
		this.logger.debug("frame received :" + HelperPacketToString.frameToString(this.data));	
	    }
	    return frameReceived(this.data);
	}
    }

    protected abstract boolean frameReceived(List<Integer> frame);

    protected abstract int[] frameReceivedAnswer(List<Integer> frame);
    
    protected abstract boolean inSessionNackreceived();

    protected abstract int[] inSessionAckreceived();
    
    /**
     * Any connection failure ends the emulator: the loops see stopFlag after the current step.
     */
    private void arretErreurConnexion(final Exception e) {
        this.logger.fatal("erreur connexion, arr\u00eat", e);
	this.stopFlag = true;
    }
    
    /**
     * lire un caractère
     *
     * @return le carcatère lu. si -1, timeout ou erreur de connexion
     */
    protected int lectureCaractere() {
	int toDevice;
	try {
	    // A -1 from the connection passes through unchanged, so callers can tell an error from a
	    // timeout only by stopFlag.
	    toDevice = this.connexion.read();
	}
	catch (final ConnexionException exception) {
	    toDevice = -1;
	    arretErreurConnexion(exception);
	}
	return toDevice;
    }
    
    protected void sendCharacterDeviceEmulatedAnswer(int c) {
	try {
	    this.connexion.write(c);
	    // Each single-byte answer is flushed at once so it goes out before the next read.
	    this.connexion.flushOutput();
	}
	catch (final ConnexionException exception) {
	    arretErreurConnexion(exception);
	}
    }
    
    protected void sendCharacterDeviceEmulatedAnswer(int[] c) {
	try {
            // The bytes are written one by one and flushed once at the end.
            for (int i : c) {
		this.connexion.write(i);
            }
	    this.connexion.flushOutput();
	}
	catch (final ConnexionException exception) {
	    arretErreurConnexion(exception);
	}
    }
    
    public boolean isInSession() {
	return this.inSession;
    }
    
    public void setInSessionTimeoutEnabled(boolean inSessionTimeoutEnabled) {
        this.inSessionTimeoutEnabled = inSessionTimeoutEnabled;
    }
    
}
