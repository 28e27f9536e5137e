/*
 * Drives an EslFskTransmitterDeviceEmulator through a pair of linked mock serial connections and
 * checks both the bytes it answers and the feedback callbacks it makes. Each test writes a request
 * frame on side A, the emulator reads and answers on side B, and TestEslDeviceEmulator enters and
 * leaves the session and reads single answer bytes back on side A. This class is also the
 * emulator's feedback listener: callbacks raise flags that the tests assert once the ACK or NAK
 * has arrived. The status and gauge callbacks also copy the test's expected values into the
 * emulator before it builds its reply, so the check methods can predict each reply byte. Request
 * frames are STX, function code, parameter, ETX, then an LRC that XORs the bytes between STX and
 * ETX.
 */
package com.daldetro.test.simulationperipherique.emetteur.bfsk.test;

import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.EslFskTransmitterDeviceEmulator;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.IEslFskTransmitterDeviceFeedBack;
import com.daldetro.testunitaire.mock.connexion.MockConnexionFirstSide;
import com.daldetro.testunitaire.mock.connexion.MockConnexionSecondSide;

import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

/**
 * Implements the feedback interface itself, so every emulator callback lands on this instance.
 * JUnit 3 builds a new instance for each test method, so every field below starts from its
 * initializer at the start of each test.
 */
public class TestEslTransmitterDeviceEmulator extends TestCase implements IEslFskTransmitterDeviceFeedBack {

	private static final Logger LOGGER = Logger
			.getLogger(TestEslTransmitterDeviceEmulator.class);

	/**
	 * Test side: requests are written here, and the helper reads the emulator's answers from it.
	 * It is the only side opened in setUp.
	 */
	private ISesConnexion connexionSideA;

	/**
	 * Emulator side, passed to the emulator's constructor. Both mocks share one configuration and
	 * the same "1" argument.
	 */
	private ISesConnexion connexionSideB;
	
	private EslFskTransmitterDeviceEmulator transmitterDeviceEmulator;
	
	/**
	 * Helper bound to both sides and to the emulator. The tests treat a return of -1 from
	 * waitOneCharacterAnswer as no byte arriving within the given wait.
	 */
	private TestEslDeviceEmulator testEslDeviceEmulator;
	
	/**
	 * Raised by every callback for a protocol event these scenarios never provoke: ENQ expected,
	 * session timeouts, STX/EOT/ACK/NAK expected, ACK or NAK received, too much data, ETX expected
	 * and bad LRC. Each scenario resets it and then asserts that it is still false.
	 */
	private boolean unexpectedError = false;
	
	/**
	 * Raised by badFunctionCode. Only scenario 1 of testTransmitterEmulator expects it to be true.
	 */
	private boolean badFunctionCodeFlag = false;

	/**
	 * Raised by the callback of the same name. Only scenario 2 of testTransmitterEmulator expects
	 * it to be true.
	 */
	private boolean badFunctionParamCode = false;

	/**
	 * Set by telegramFrameReceived when lastFrame is false; lastTelegramFrame is set when it is
	 * true, so a single block raises exactly one of the two.
	 */
	private boolean interTelegramFrame = false;

	private boolean lastTelegramFrame = false;
	
	/**
	 * Detection flags for the clear memory and read status commands, raised inside their
	 * callbacks.
	 */
	private boolean clearMemoryFlag = false;
	
	private boolean readStatusFlag = false;

	/**
	 * Raised by the badFrameLength callback. Scenario 1b expects it after a frame that carries
	 * only one byte between STX and ETX.
	 */
	private boolean badFrameLength = false;
	
	/**
	 * Pushed into the emulator by the read status and clear memory callbacks. The check methods
	 * read a full reply when it is true, and expect silence (-1) when it is false.
	 */
	private boolean answerToFrame = false;

	/**
	 * The check methods test these error flags in declaration order, and the first true one picks
	 * the expected error byte, 0x30 for bufferNoError up to 0x36 for errorCalibration4. With
	 * bufferNoError true, the others are never consulted.
	 */
	private boolean bufferNoError = false;

	private boolean errorEmptyMemory = false;

	private boolean hardwareTrouble = false;

	/**
	 * One flag per transmitter. The gauge tests clear all four and then set at most one of them
	 * for each command.
	 */
	private boolean errorCalibration1 = false; 
	private boolean errorCalibration2 = false; 
	private boolean errorCalibration3 = false; 
	private boolean errorCalibration4 = false; 

	/**
	 * Selects the expected status byte of read status, clear memory and gauge replies: 0x31 when
	 * true, 0x32 when false.
	 */
	private boolean memoryEmpty = false;

	private boolean status2RequestFlag = false;

	/**
	 * Expected status2 payload, copied into the emulator by status2RequestFrameReceived. By
	 * default all transmitters are OK and no antenna current flag is set; testStatus2 overrides
	 * the buffer type to 0x32.
	 */
	private int bufferType = 0x30;
	private boolean transmitter1StatusOk = true;
	private boolean transmitter2StatusOk = true;
	private boolean transmitter3StatusOk = true;
	private boolean transmitter4StatusOk = true;
	private boolean antennaGroup1HighCurrent = false;
	private boolean antennaGroup2HighCurrent = false;
	private boolean antennaGroup1LowCurrent = false;
	private boolean antennaGroup2LowCurrent = false;

	/**
	 * Raised by any of the four gauge callbacks, so it does not tell which transmitter was
	 * addressed.
	 */
	private boolean gaugeFlag;

	private boolean broadcastFlag;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		Rs232Configuration rs232Configuration = new Rs232Configuration(9600, 8, 1,
				'O', 1000);
		ConnexionConfiguration configuration = new ConnexionConfiguration(
				new SesDeviceResource(null, null, ""), rs232Configuration);
		connexionSideA = new MockConnexionFirstSide(configuration, "1",
				configuration.getSesDeviceResource());
		// Only side A is opened here.
		connexionSideA.open();
		connexionSideB = new MockConnexionSecondSide(configuration, "1",
				configuration.getSesDeviceResource());
		// The emulator gets side B, with this instance as its feedback listener.
		transmitterDeviceEmulator = new EslFskTransmitterDeviceEmulator(connexionSideB, this);
		unexpectedError = false;
		testEslDeviceEmulator = new TestEslDeviceEmulator(connexionSideA, connexionSideB, transmitterDeviceEmulator);
		// The emulator is started last, once the helper is built, so that every frame written by a
		// test is read by a running emulator.
		transmitterDeviceEmulator.start();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// The emulator is stopped before the connections are closed. Close failures are swallowed
		// so that teardown does not fail the test.
		transmitterDeviceEmulator.stopDevice();
		try {
			connexionSideA.close();
			connexionSideB.close();
		} catch (ConnexionException e) {
			// ignored
		}
	}
	
	/**
	 * Five frame scenarios run in sequence. Each one enters the session, resets the flags it
	 * asserts, writes one frame and expects NAK (0x15). The final block ends the session itself,
	 * so this method has no closing doExitFromSession.
	 */
	public void testTransmitterEmulator() throws ConnexionException {
		LOGGER.info("1 tester reaction a envoi d'une mauvaise trame");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		badFunctionCodeFlag = false;
		badFunctionParamCode = false;
		// Function code 65 is rejected. LRC: 65 ^ 66 = 0x41 ^ 0x42 = 0x03.
		connexionSideA.write(2);
		connexionSideA.write(65);
		connexionSideA.write(66);
		connexionSideA.write(3);
		connexionSideA.write(3); // bon lrc
		int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception réponse NACK", answer != -1);
		assertEquals("mauvaise reponse reçue nack attendu",0x15, answer);
		assertTrue("le code function doit être faux", badFunctionCodeFlag);
		assertFalse("la validité du code parametre de function n'est pas testé", badFunctionParamCode);
		assertFalse("erreur non détaillé dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		testEslDeviceEmulator.doExitFromSession(6);
				
		LOGGER.info("1b tester reaction a envoi trame trop courte");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		badFunctionCodeFlag = false;
		badFunctionParamCode = false;
		badFrameLength = false;
		// Only one byte sits between STX and ETX, so the LRC equals that byte, 65. The emulator is
		// expected to reject the frame on its length and not to report function code 65, although
		// that code is reported as bad in scenario 1.
		connexionSideA.write(2);
		connexionSideA.write(65);
		connexionSideA.write(3);
		connexionSideA.write(65); // bon lrc
		answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception réponse NACK", answer != -1);
		assertEquals("mauvaise reponse reçue nack attendu",0x15, answer);
		assertFalse("le code function ne doit pas \ufffdtre bon", badFunctionCodeFlag);
		assertFalse("la validité du code parametre de function n'est pas testé", badFunctionParamCode);
		assertTrue("trame trop courte pas détecte", badFrameLength);
		assertFalse("erreur non d\ufffdtaill\ufffd dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		testEslDeviceEmulator.doExitFromSession(6);
		
		LOGGER.info("2 tester reaction a envoi d'un mauvais parametre de fonction");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		badFunctionCodeFlag = false;
		badFunctionParamCode = false;
		// Function 0x80 is accepted, but parameter 66 is not. LRC: 0x80 ^ 0x42 = 0xC2.
		connexionSideA.write(2);
		connexionSideA.write(0x80);
		connexionSideA.write(66);
		connexionSideA.write(3);
		connexionSideA.write(0xc2); // bon lrc
		answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception réponse NACK", answer != -1);
		assertEquals("mauvaise reponse reçue nack attendu",0x15, answer);
		assertFalse("le code function doit \ufffdtre bon", badFunctionCodeFlag);
		assertTrue("le code parametre de function doit être mauvais", badFunctionParamCode);
		assertFalse("erreur non détaillée dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		testEslDeviceEmulator.doExitFromSession(6);

		LOGGER.info("3 tester reaction a envoi fonction envoi block de télegramme intermédiaire");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		badFunctionCodeFlag = false;
		badFunctionParamCode = false;
		lastTelegramFrame = false;
		interTelegramFrame = false;
		// Function 0x80 with parameter 0 is expected to reach telegramFrameReceived as an
		// intermediate block. LRC: 0x80 ^ 0x00 = 0x80. The expected answer is still NAK, and this
		// callback is the one that returns false.
		connexionSideA.write(2);
		connexionSideA.write(0x80);
		connexionSideA.write(0);
		connexionSideA.write(3);
		connexionSideA.write(0x80); // bon lrc
		answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception réponse NACK", answer != -1);
		assertEquals("mauvaise reponse reçue nack attendu",0x15, answer);
		assertFalse("le code function doit être bon", badFunctionCodeFlag);
		assertFalse("le code parametre de function doit être bon", badFunctionParamCode);
		assertFalse("ce ne doit pas être un block de fin", lastTelegramFrame);
		assertTrue("ce doit être un block intermediaire", interTelegramFrame);
		assertFalse("erreur non détaillé dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		testEslDeviceEmulator.doExitFromSession(6);
		
		LOGGER.info("4 tester reaction a envoi fonction envoi block de télégramme de fin");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		badFunctionCodeFlag = false;
		badFunctionParamCode = false;
		lastTelegramFrame = false;
		interTelegramFrame = false;
		// Parameter 0xff marks the last block. LRC: 0x80 ^ 0xff = 0x7f.
		connexionSideA.write(2);
		connexionSideA.write(0x80);
		connexionSideA.write(0xff);
		connexionSideA.write(3);
		connexionSideA.write(0x7f); // bon lrc
		answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception réponse NACK", answer != -1);
		assertEquals("mauvaise reponse reçue nack attendu",0x15, answer);
		assertFalse("le code function doit \ufffdtre bon", badFunctionCodeFlag);
		assertFalse("le code parametre de function doit être bon", badFunctionParamCode);
		assertTrue("ce doit être un block de fin", lastTelegramFrame);
		assertFalse("ce ne doit pas être un block intermediaire", interTelegramFrame);
		assertFalse("erreur non détaillé dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		// The emulator must leave the session by itself after the last block, which is why no
		// doExitFromSession follows.
		assertFalse("l'émulateur doit être dans l'état 'hors session' après telegramme de fin", transmitterDeviceEmulator.isInSession());
	}

	/**
	 * The expected reply values must be set before the frame is written, because
	 * readStatusRequestFrameReceived copies them into the emulator as soon as the frame is
	 * recognised. LRC: 0x90 ^ 0xa0 = 0x30.
	 */
	public void testReadStatus() throws ConnexionException {
		LOGGER.info("tester commande read status");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		readStatusFlag  = false;
		
		answerToFrame  = true;
		bufferNoError = true;
		errorEmptyMemory = false;
		hardwareTrouble = false;
		errorCalibration1 = false; 
		errorCalibration2 = false; 
		errorCalibration3 = false; 
		errorCalibration4 = false; 
		memoryEmpty = true;
		
		connexionSideA.write(2);
		connexionSideA.write(0x90);
		connexionSideA.write(0xa0); // commande read status
		connexionSideA.write(3);
		connexionSideA.write(0x30); // bon lrc
		int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception réponse ACK", answer != -1);
		assertEquals("mauvaise reponse reçue ack attendu",0x06, answer);
		assertFalse("le code function doit être bon", badFunctionCodeFlag);
		assertFalse("le code parametre de function doit être bon", badFunctionParamCode);
		assertTrue("la detection de la commande read status n'a pas eu lieu", readStatusFlag);
		assertFalse("erreur non d\ufffdtaill\ufffd dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		// The reply frame comes after the ACK, so it is read only once the ACK has been consumed.
		checkReadStatusAnswer();
		testEslDeviceEmulator.doExitFromSession(6);
	}

	/**
	 * Reads the reply as STX, 0x91, error byte, status byte, ETX, LRC. The running LRC starts at
	 * 0x91 and XORs in each payload byte, leaving out STX and ETX. Example: with no error and
	 * memory empty, the bytes are 0x91 ^ 0x30 ^ 0x31, which gives 0xA1 and then 0x90.
	 */
	private void checkReadStatusAnswer() throws ConnexionException {
		if (answerToFrame) {
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception réponse STX", answer != -1);
			assertEquals("mauvaise reponse reçue STX attendu",2, answer);	
			// The chained assignment seeds lrc with the response code byte.
			int lrc = answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception code réponse", answer != -1);
			assertEquals("mauvaise reponse reçue 0x91 attendu",0x91, answer);	
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception code erreur", answer != -1);
			// If none of the flags is true, the error byte is not checked, but it still enters the
			// LRC.
			if (bufferNoError) {
				assertEquals("mauvaise code erreur", 0x30, answer);
			} else if (errorEmptyMemory) {
				assertEquals("mauvaise code erreur", 0x31, answer);
			} else if (hardwareTrouble) {
				assertEquals("mauvaise code erreur", 0x32, answer);
			} else if (errorCalibration1) {
				assertEquals("mauvaise code erreur", 0x33, answer);
			} else if (errorCalibration2) {
				assertEquals("mauvaise code erreur", 0x34, answer);
			} else if (errorCalibration3) {
				assertEquals("mauvaise code erreur", 0x35, answer);
			} else if (errorCalibration4) {
				assertEquals("mauvaise code erreur", 0x36, answer);
			}
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception code status", answer != -1);
			if (memoryEmpty) {
				assertEquals("mauvaise code status", 0x31, answer);
			} else {
				assertEquals("mauvaise code status", 0x32, answer);
			}
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception r\ufffdponse ETX", answer != -1);
			assertEquals("mauvaise reponse re\ufffdue ETX attendu",3, answer);	
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception r\ufffdponse lrc", answer != -1);
			assertEquals("mauvaise lrc re\ufffdu",lrc, answer);	
		} else {
			// When no reply is configured, any byte arriving within 1000 ms fails the test.
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("r\ufffdponse inattendu, il ne doit pas en avoir", answer == -1);
		}
	}

	/**
	 * Same frame pattern as read status, with parameter 0xa1. LRC: 0x90 ^ 0xa1 = 0x31.
	 */
	public void testClearMemory() throws ConnexionException {
		LOGGER.info("tester commande clear memory");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		clearMemoryFlag  = false;
		
		answerToFrame  = true;
		bufferNoError = true;
		errorEmptyMemory = false;
		hardwareTrouble = false;
		memoryEmpty = true;
		
		connexionSideA.write(2);
		connexionSideA.write(0x90);
		connexionSideA.write(0xa1); // commande clear memory
		connexionSideA.write(3);
		connexionSideA.write(0x31); // bon lrc
		int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception r\ufffdponse ACK", answer != -1);
		assertEquals("mauvaise reponse re\ufffdue ack attendu",0x06, answer);
		assertFalse("le code function doit \ufffdtre bon", badFunctionCodeFlag);
		assertFalse("le code parametre de function doit \ufffdtre bon", badFunctionParamCode);
		assertTrue("la detection de la commande clear memory n'a pas eu lieu", clearMemoryFlag);
		assertFalse("erreur non d\ufffdtaill\ufffd dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		// The reply frame follows the ACK and is decoded like the read status reply.
		checkClearMemoryAnswer();
		testEslDeviceEmulator.doExitFromSession(6);
	}

	/**
	 * Same layout and LRC rule as checkReadStatusAnswer. Only the first three error codes, 0x30 to
	 * 0x32, are considered here. Example: no error and memory empty again give an LRC of 0x90.
	 */
	private void checkClearMemoryAnswer() throws ConnexionException {
		if (answerToFrame) {
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception r\ufffdponse STX", answer != -1);
			assertEquals("mauvaise reponse re\ufffdue STX attendu",2, answer);	
			int lrc = answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception code r\ufffdponse", answer != -1);
			assertEquals("mauvaise reponse re\ufffdue 0x91 attendu",0x91, answer);	
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception code erreur", answer != -1);
			if (bufferNoError) {
				assertEquals("mauvaise code erreur", 0x30, answer);
			} else if (errorEmptyMemory) {
				assertEquals("mauvaise code erreur", 0x31, answer);
			} else if (hardwareTrouble) {
				assertEquals("mauvaise code erreur", 0x32, answer);
			} 
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception code status", answer != -1);
			if (memoryEmpty) {
				assertEquals("mauvaise code status", 0x31, answer);
			} else {
				assertEquals("mauvaise code status", 0x32, answer);
			}
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception réponse ETX", answer != -1);
			assertEquals("mauvaise reponse reçue ETX attendu",3, answer);	
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception réponse lrc", answer != -1);
			assertEquals("mauvaise lrc re\ufffdu",lrc, answer);	
		} else {
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("réponse inattendu, il ne doit pas en avoir", answer == -1);
		}
	}
	
	/**
	 * bufferType 0x32 replaces the 0x30 default, so the reply shows whether the callback's value
	 * reaches the emulator. LRC: 0x90 ^ 0xaa = 0x3a.
	 */
	public void testStatus2() throws ConnexionException {
		LOGGER.info("tester commande status2");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		status2RequestFlag  = false;
		
		answerToFrame  = true;
		antennaGroup1HighCurrent = false;
		antennaGroup2HighCurrent = false;
		antennaGroup1LowCurrent = false;
		antennaGroup2LowCurrent = false;
		bufferType = 0x32;
		transmitter1StatusOk = true;
		transmitter2StatusOk = true;
		transmitter3StatusOk = true;
		transmitter4StatusOk = true;

		connexionSideA.write(2);
		connexionSideA.write(0x90);
		connexionSideA.write(0xaa); // commande status2
		connexionSideA.write(3);
		connexionSideA.write(0x3a); // bon lrc
		int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception r\ufffdponse ACK", answer != -1);
		assertEquals("mauvaise reponse re\ufffdue ack attendu",0x06, answer);
		assertFalse("le code function doit \ufffdtre bon", badFunctionCodeFlag);
		assertFalse("le code parametre de function doit être bon", badFunctionParamCode);
		assertTrue("la detection de la commande status2 n'a pas eu lieu", status2RequestFlag);
		assertFalse("erreur non détaillé dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		checkStatus2Answer();
		testEslDeviceEmulator.doExitFromSession(6);
	}

	/**
	 * Reply layout: STX, 0x91, '+' (0x2b), version, buffer type, transmitter status byte,
	 * low-current byte, high-current byte, ETX, LRC. All bytes from 0x91 through the high-current
	 * byte enter the LRC. The version byte is only checked for arrival, not for its value.
	 */
	private void checkStatus2Answer() throws ConnexionException {
		if (answerToFrame) {
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception réponse STX", answer != -1);
			assertEquals("mauvaise reponse reçue STX attendu",2, answer);	
			int lrc = answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception code réponse", answer != -1);
			assertEquals("mauvaise reponse reçue 0x91 attendu",0x91, answer);	
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception code erreur", answer != -1);
			assertEquals("code erreur + attendu", 0x2b, answer);
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception version", answer != -1);
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertEquals("erreur typebuffer attendu", bufferType, answer);
			// Transmitters 1 to 4 map to bits 3 down to 0, and a set bit means OK. With all four
			// OK, as in testStatus2, the low nibble is 0x0F.
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertEquals("status emetteur 1 pas attendu", transmitter1StatusOk, 
					(answer & (1 << 3)) == (1 << 3));
			assertEquals("status emetteur 2 pas attendu", transmitter2StatusOk, 
					(answer & (1 << 2)) == (1 << 2));
			assertEquals("status emetteur 3 pas attendu", transmitter3StatusOk, 
					(answer & (1 << 1)) == (1 << 1));
			assertEquals("status emetteur 4 pas attendu", transmitter4StatusOk, 
					(answer & (1 << 0)) == (1 << 0));
			// Antenna group 1 is bit 1 and group 2 is bit 0, both in this low-current byte and in
			// the high-current byte that follows.
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertEquals("courant faible groupe 1 pas attendu", antennaGroup1LowCurrent, 
					(answer & (1 << 1)) == (1 << 1));
			assertEquals("courant faible groupe 2 pas attendu", antennaGroup2LowCurrent, 
					(answer & (1 << 0)) == (1 << 0));
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertEquals("courant fort groupe 1 pas attendu", antennaGroup1HighCurrent, 
					(answer & (1 << 1)) == (1 << 1));
			assertEquals("courant fort groupe 2 pas attendu", antennaGroup2HighCurrent, 
					(answer & (1 << 0)) == (1 << 0));
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception r\ufffdponse ETX", answer != -1);
			assertEquals("mauvaise reponse re\ufffdue ETX attendu",3, answer);	
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception réponse lrc", answer != -1);
			assertEquals("mauvaise lrc reçu",lrc, answer);	
		} else {
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("réponse inattendu, il ne doit pas en avoir", answer == -1);
		}
	}

	/**
	 * Covers transmitters 0 to 3, each first with a calibration error and then without.
	 * sendGaugeCommandAndCheck enters the session but does not leave it, so the session is exited
	 * after every call.
	 */
	public void testGaugeCommand() throws ConnexionException {
		int transmitterNumber = 0;
		boolean inError = true;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
		inError = false;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
		transmitterNumber = 1;
		inError = true;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
		inError = false;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
		transmitterNumber = 2;
		inError = true;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
		inError = false;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
		transmitterNumber = 3;
		inError = true;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
		inError = false;
		sendGaugeCommandAndCheck(transmitterNumber, inError);
		testEslDeviceEmulator.doExitFromSession(6);
	}

	/**
	 * transmitterNumber 0 to 3 maps to commands 0xa3 to 0xa6 and gives the matching
	 * errorCalibration flag the value inError. Any other number leaves cmd at 0 and sets no flag.
	 */
	private void sendGaugeCommandAndCheck(int transmitterNumber, boolean inError) throws ConnexionException {
		LOGGER.info("tester commande calibration emetteur " + (transmitterNumber + 1) + (inError?"erreur":"ok"));
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		gaugeFlag  = false;
		
		answerToFrame  = true;
		memoryEmpty = true;
		// All four flags are cleared first, so that only the addressed transmitter's flag can
		// carry inError.
		errorCalibration1 = false; 
		errorCalibration2 = false; 
		errorCalibration3 = false; 
		errorCalibration4 = false; 
		switch (transmitterNumber) {
		case 0:
			errorCalibration1 = inError;
			break;
		case 1:
			errorCalibration2 = inError;
			break;
		case 2:
			errorCalibration3 = inError;
			break;
		case 3:
			errorCalibration4 = inError;
			break;
		default:
			break;
		}
		
		connexionSideA.write(2);
		connexionSideA.write(0x90);
		int cmd = 0;
		switch (transmitterNumber) {
		case 0:
			cmd = 0xa3;
			break;
		case 1:
			cmd = 0xa4;
			break;
		case 2:
			cmd = 0xa5;
			break;
		case 3:
			cmd = 0xa6;
			break;
		default:
			break;
		}
		connexionSideA.write(cmd); 
		connexionSideA.write(3);
		// Example: transmitter 0 sends 0xa3, and 0x90 ^ 0xa3 = 0x33.
		connexionSideA.write(0x90 ^ cmd); // bon lrc
		int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception r\ufffdponse ACK", answer != -1);
		assertEquals("mauvaise reponse re\ufffdue ack attendu",0x06, answer);
		assertFalse("le code function doit \ufffdtre bon", badFunctionCodeFlag);
		assertFalse("le code parametre de function doit être bon", badFunctionParamCode);
		assertTrue("la detection de la commande calibration n'a pas eu lieu", gaugeFlag);
		assertFalse("erreur non détaillée dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		// The reply is checked against the flags set above. The session is left open for the
		// caller to close.
		checkGaugeAnswer(transmitterNumber);
	}

	/**
	 * Error byte: 0x32 when the addressed transmitter's calibration flag is set, 0x30 otherwise.
	 * The status byte is expected to be 0x31, because sendGaugeCommandAndCheck sets memoryEmpty. A
	 * number outside 0 to 3 skips the error byte check, but the byte still enters the LRC.
	 */
	private void checkGaugeAnswer(int transmitterNumber) throws ConnexionException {
		if (answerToFrame) {
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception réponse STX", answer != -1);
			assertEquals("mauvaise reponse reçue STX attendu",2, answer);	
			int lrc = answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception code r\ufffdponse", answer != -1);
			assertEquals("mauvaise reponse re\ufffdue 0x91 attendu",0x91, answer);	
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception code erreur", answer != -1);
			switch (transmitterNumber) {
			case 0:
				if (errorCalibration1) {
					assertEquals("mauvaise code erreur", 0x32, answer);
				} else {
					assertEquals("mauvaise code erreur", 0x30, answer);
				}
				break;
			case 1:
				if (errorCalibration2) {
					assertEquals("mauvaise code erreur", 0x32, answer);
				} else {
					assertEquals("mauvaise code erreur", 0x30, answer);
				}
				break;
			case 2:
				if (errorCalibration3) {
					assertEquals("mauvaise code erreur", 0x32, answer);
				} else {
					assertEquals("mauvaise code erreur", 0x30, answer);
				}
				break;
			case 3:
				if (errorCalibration4) {
					assertEquals("mauvaise code erreur", 0x32, answer);
				} else {
					assertEquals("mauvaise code erreur", 0x30, answer);
				}
				break;
			default:
				break;
			}
			lrc = lrc ^ (answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000));
			assertTrue("timeout reception code status", answer != -1);
			if (memoryEmpty) {
				assertEquals("mauvaise code status", 0x31, answer);
			} else {
				assertEquals("mauvaise code status", 0x32, answer);
			}
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception r\ufffdponse ETX", answer != -1);
			assertEquals("mauvaise reponse re\ufffdue ETX attendu",3, answer);	
			answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("timeout reception r\ufffdponse lrc", answer != -1);
			assertEquals("mauvaise lrc re\ufffdu",lrc, answer);	
		} else {
			int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
			assertTrue("réponse inattendu, il ne doit pas en avoir", answer == -1);
		}
	}

	/**
	 * Only the ACK and the detection flag are checked; no reply frame is read. LRC: 0x90 ^ 0xa9 =
	 * 0x39.
	 */
	public void testBroadcast() throws ConnexionException {
		LOGGER.info("tester commande broadcast");
		testEslDeviceEmulator.doEnterInSession(6);
		unexpectedError = false;
		broadcastFlag  = false;
		
		answerToFrame  = true;
		
		connexionSideA.write(2);
		connexionSideA.write(0x90);
		connexionSideA.write(0xa9); // commande broadcast
		connexionSideA.write(3);
		connexionSideA.write(0x39); // bon lrc
		int answer = testEslDeviceEmulator.waitOneCharacterAnswer(1000);
		assertTrue("timeout reception réponse ACK", answer != -1);
		assertEquals("mauvaise reponse reçue ack attendu",0x06, answer);
		assertFalse("le code function doit être bon", badFunctionCodeFlag);
		assertFalse("le code parametre de function doit \ufffdtre bon", badFunctionParamCode);
		assertTrue("la detection de la commande broadcast n'a pas eu lieu", broadcastFlag);
		assertFalse("erreur non d\ufffdtaill\ufffd dans ce test. reprendre TestEslDeviceEmulator", unexpectedError);
		testEslDeviceEmulator.doExitFromSession(6);
	}
	
	// IEslFskTransmitterDeviceFeedBack implementation 
	
	@Override
	public boolean telegramFrameReceived(String message, boolean lastFrame,	List<Integer> data) {
		// Records whether the block was the last one. It returns false; the scenarios sending
		// telegram blocks expect a NAK.
		LOGGER.info(message);
		if (lastFrame) {
			lastTelegramFrame  = true;
		} else {
			interTelegramFrame = true;
		}
		return false;
	}

	@Override
	public boolean readStatusRequestFrameReceived(String message) {
		LOGGER.info(message);
		// Marks detection, then copies every expected reply value into the emulator before it
		// answers, so checkReadStatusAnswer can predict the bytes it will read.
		readStatusFlag = true;
		transmitterDeviceEmulator.setAnswerToFrame(answerToFrame);
		transmitterDeviceEmulator.setBufferNoError(bufferNoError);
		transmitterDeviceEmulator.setErrorEmptyMemory(errorEmptyMemory);
		transmitterDeviceEmulator.setHardwareTrouble(hardwareTrouble);
		transmitterDeviceEmulator.setMemoryEmpty(memoryEmpty);
		transmitterDeviceEmulator.setErrorCalibration1(errorCalibration1);
		transmitterDeviceEmulator.setErrorCalibration2(errorCalibration2);
		transmitterDeviceEmulator.setErrorCalibration3(errorCalibration3);
		transmitterDeviceEmulator.setErrorCalibration4(errorCalibration4);
		return true;
	}

	@Override
	public boolean clearMemoryFrameReceived(String message) {
		LOGGER.info(message);
		// Marks detection and pushes the reply settings that checkClearMemoryAnswer compares
		// against.
		clearMemoryFlag = true;
		transmitterDeviceEmulator.setAnswerToFrame(answerToFrame);
		transmitterDeviceEmulator.setBufferNoError(bufferNoError);
		transmitterDeviceEmulator.setErrorEmptyMemory(errorEmptyMemory);
		transmitterDeviceEmulator.setHardwareTrouble(hardwareTrouble);
		transmitterDeviceEmulator.setMemoryEmpty(memoryEmpty);
		transmitterDeviceEmulator.setErrorCalibration1(true);
		transmitterDeviceEmulator.setErrorCalibration1(false);
		transmitterDeviceEmulator.setErrorCalibration1(false);
		
		transmitterDeviceEmulator.setErrorCalibration1(false);
		return true;
	}

	@Override
	public boolean status2RequestFrameReceived(String message) {
		LOGGER.info(message);
		// Loads the status2 payload that checkStatus2Answer expects into the emulator, then flags
		// detection.
		transmitterDeviceEmulator.setBufferType(bufferType);
		transmitterDeviceEmulator.setTransmitter1StatusOk(transmitter1StatusOk);
		transmitterDeviceEmulator.setTransmitter2StatusOk(transmitter2StatusOk);
		transmitterDeviceEmulator.setTransmitter3StatusOk(transmitter3StatusOk);
		transmitterDeviceEmulator.setTransmitter4StatusOk(transmitter4StatusOk);
		transmitterDeviceEmulator.setAntennaGroup1HighCurrent(antennaGroup1HighCurrent);
		transmitterDeviceEmulator.setAntennaGroup1HighCurrent(antennaGroup2HighCurrent);
		transmitterDeviceEmulator.setAntennaGroup1LowCurrent(antennaGroup1LowCurrent);
		transmitterDeviceEmulator.setAntennaGroup1LowCurrent(antennaGroup2LowCurrent);
		status2RequestFlag = true;
		return true;
	}

	@Override
	public boolean gauge1RequestFrameReceived(String message) {
		// Each gauge callback pushes only its own transmitter's calibration flag. These are the
		// values that checkGaugeAnswer uses to choose 0x32 or 0x30.
		gaugeFlag  = true;
		transmitterDeviceEmulator.setErrorCalibration1(errorCalibration1);
		return true;
	}
		
	@Override
	public boolean gauge2RequestFrameReceived(String message) {
		gaugeFlag  = true;
		transmitterDeviceEmulator.setErrorCalibration2(errorCalibration2);
		return true;
	}
		
	@Override
	public boolean gauge3RequestFrameReceived(String message) {
		gaugeFlag  = true;
		transmitterDeviceEmulator.setErrorCalibration3(errorCalibration3);
		return true;
	}
		
	@Override
	public boolean gauge4RequestFrameReceived(String message) {
		gaugeFlag  = true;
		transmitterDeviceEmulator.setErrorCalibration4(errorCalibration4);
		return true;
	}

	@Override
	public boolean broadcastRequestFrameReceived(String message) {
		// Only flags detection; no reply values are pushed and nothing is logged.
		broadcastFlag  = true;
		return true;
	}

	@Override
	public void badFrameLength(String message, int longueur) {
		LOGGER.info(message + " longueur=" + longueur);
		// Expected only in scenario 1b; the reported length is only logged.
		badFrameLength = true;
	}

	@Override
	public void badFunctionCode(String message, int functionCode) {
		LOGGER.info(message);
		badFunctionCodeFlag = true;
	}

	@Override
	public void badFunctionParamCode(String message, int paramCode) {
		LOGGER.info(message);
		badFunctionParamCode = true;
	}

	@Override
	public int frameReceived(String message, List<Integer> data) {
		LOGGER.info(message);
		// Returns ACK (0x06) for any generic frame.
		return 0x06;
	}

	@Override
	public int characterEnqExpected(String message, int request) {
		LOGGER.info(message);
		// Counts as an unexpected event and asks the emulator to answer NAK (0x15).
		unexpectedError = true;
		return 0x15;
	}

	@Override
	public int enterInSession(String message) {
		LOGGER.info(message);
		// Returns ACK, so every session entry requested through the helper is accepted.
		return 0x06;
	}

	@Override
	public int exitFromSession(String message) {
		// Returns ACK, so every session exit is accepted.
		LOGGER.info(message);
		return 0x06;
	}

	@Override
	public void inSessionTimeout(String message) {
		LOGGER.info(message);
		// A session timeout counts as an unexpected event. Each scenario's answer waits are 1000
		// ms.
		unexpectedError = true;
	}

	@Override
	public void characterStxEotAckNakExpected(String message, int request) {
		LOGGER.info(message);
		unexpectedError = true;
	}

	@Override
	public void ackReceived(String message) {
		LOGGER.info(message);
		unexpectedError = true;
	}

	@Override
	public void nackReceived(String message) {
		LOGGER.info(message);
		unexpectedError = true;
	}

	@Override
	public void tooMuchData(String message, List<Integer> data) {
		LOGGER.info(message);
		unexpectedError = true;
	}

	@Override
	public void characterEtxExpected(String message) {
		LOGGER.info(message);
		unexpectedError = true;
	}

	@Override
	public void badLrc(String message, int sendToDevice) {
		LOGGER.info(message);
		unexpectedError = true;
	}

	@Override
	public void outSessionTimeout(String message) {
		LOGGER.info(message);
		unexpectedError = true;
	}

	/**
	 * No action is taken and no flag is raised for this event.
	 */
	@Override
	public void notAckAnswer(String message) {
	}

}
