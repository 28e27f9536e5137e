/*
 * Drives an ESL device emulator through its serial handshake and checks both the bytes it sends
 * back and the feedback callbacks it raises. setUp builds two mock connexions, keeps side A for
 * the test and gives side B to a LocalDeviceEmulator that reports back to this same object through
 * IEslDeviceEmulatorFeedBack. The test writes control characters or frames on side A and waits for
 * a one-byte reply with waitOneCharacterAnswer. It then checks the fields that the callbacks set,
 * or the answers the test scripted for the emulator to send. All scenarios run in order inside one
 * method, so each step starts from the session state the step before it leaves.
 */
package com.daldetro.test.simulationperipherique.emetteur.bfsk.test;

import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.AbstractEslDeviceEmulator;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.EslFskTransmitterDeviceEmulator;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.IEslDeviceEmulatorFeedBack;
import com.daldetro.testunitaire.mock.connexion.MockConnexionFirstSide;
import com.daldetro.testunitaire.mock.connexion.MockConnexionSecondSide;

import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class TestEslDeviceEmulator extends TestCase implements IEslDeviceEmulatorFeedBack
{
    private static final Logger LOGGER = Logger.getLogger(TestEslDeviceEmulator.class);

    private ISesConnexion connexionSideA;

    private ISesConnexion connexionSideB;

    private AbstractEslDeviceEmulator deviceEmulator;

    /**
     * Value the enterInSession callback returns; doEnterInSession sets it, so the byte the
     * emulator sends back can be compared with it.
     */
    private int enterInSessionDeviceAnswer;

    /**
     * Value the exitFromSession callback returns; doExitFromSession sets it before sending EOT.
     */
    private int exitFromSessionDeviceAnswer;

    /**
     * Set by inSessionTimeout; step 5 clears it before waiting, so only a new timeout can make it
     * true.
     */
    private boolean sessionTimeoutFlag;

    /**
     * Returned by characterEnqExpected when an unexpected byte arrives outside a session; step 6
     * expects this value back on side A.
     */
    private int characterEnqExpectedAnswer;

    /**
     * Last byte handed to characterEnqExpected; step 6 checks that it is the 'Y' that was sent.
     */
    private int characterEnqExpectedReceived;


    /**
     * Byte and flag recorded by characterStxEotAckNakExpected when an unexpected byte arrives
     * inside a session.
     */
    private int characterStxEotAckNakExpectedReceived;

    private boolean characterStxEotAckNakExpectedFlag;

    private boolean outSessionTimeoutFlag;

    /**
     * The feedback flags (ackReceived, nackReceived) are kept apart from the hook flags set by
     * LocalDeviceEmulator, so steps 9 and 10 can check that both paths ran.
     */
    private boolean ackReceivedFeedBackFlag;

    private boolean nackReceivedFeedBackFlag;
    
    private boolean nackreceivedWorkFlag;

    private boolean ackreceivedWorkFlag;

    private boolean frameReceivedFeedBackFlag;

    /**
     * Value the frameReceived feedback callback returns to the emulator.
     */
    private int frameReceivedAnswer;

    private boolean frameReceivedWorkFlag;

    /**
     * Value LocalDeviceEmulator.frameReceived returns to its base class; steps 11 to 14 set it to
     * true before sending a frame.
     */
    private boolean frameReceivedDoAckFlag;

    private boolean characterEtxExpectedFlag;

    /**
     * Written by badLrc along with badLrcFLag.
     */
    private int badLrcReceived;

    private boolean badLrcFLag;

    private boolean tooMuchDataFlag;

  
    
    

    /**
     * Concrete emulator whose hooks only record that they ran: frameReceived returns
     * frameReceivedDoAckFlag, inSessionNackreceived returns true, and the two int[] hooks return
     * null.
     */
    private class LocalDeviceEmulator extends AbstractEslDeviceEmulator
    {
        public LocalDeviceEmulator(ISesConnexion connexion, IEslDeviceEmulatorFeedBack testEslDeviceFeedBack)
                throws ConnexionException
        {
            super(connexion, testEslDeviceFeedBack);
        }

        @Override
        protected boolean frameReceived(List<Integer> data)
        {
            frameReceivedWorkFlag = true;
            return frameReceivedDoAckFlag;
        }

        @Override
        protected boolean inSessionNackreceived()
        {
            nackreceivedWorkFlag = true;
            return true;
        }

        @Override
        protected int[] inSessionAckreceived()
        {
            ackreceivedWorkFlag = true;
            return null;
        }

        @Override
        protected int[] frameReceivedAnswer(List<Integer> data)
        {
            return null;
        }
    }

    public TestEslDeviceEmulator()
    {
        super();
    }

    public TestEslDeviceEmulator(String arg0)
    {
        super(arg0);
    }

    /**
     * Stores the given connexions and emulator; when JUnit runs the test, setUp replaces all
     * three.
     */
    public TestEslDeviceEmulator(ISesConnexion connexionSideA, ISesConnexion connexionSideB,
            EslFskTransmitterDeviceEmulator transmitterDeviceEmulator)
    {
        this.connexionSideA = connexionSideA;
        this.connexionSideB = connexionSideB;
        deviceEmulator = transmitterDeviceEmulator;
    }

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();

        Rs232Configuration rs232Configuration = new Rs232Configuration(9600, 8, 1, 'O', 1000);
        // Both mock sides share this one configuration and its device resource.
        ConnexionConfiguration configuration = new ConnexionConfiguration(new SesDeviceResource(null, null, ""),
                rs232Configuration);

        connexionSideA = new MockConnexionFirstSide(configuration, "1", configuration.getSesDeviceResource());
        // Only side A is opened here; side B is handed unopened to the emulator.
        connexionSideA.open();

        connexionSideB = new MockConnexionSecondSide(configuration, "1", configuration.getSesDeviceResource());

        deviceEmulator = new LocalDeviceEmulator(connexionSideB, this);
        // In-session timeout is enabled so that step 5 can see the timeout callback and its NAK.
        deviceEmulator.setInSessionTimeoutEnabled(true);
        deviceEmulator.start();
    }

    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();

        // The emulator is stopped before the connexions close. Each close has its own try, so a
        // failure on side A still lets side B close.
        deviceEmulator.stopDevice();


        try
        {
            connexionSideA.close();
            
        }
        catch (ConnexionException exception)
        {
        }

        try
        {
            connexionSideB.close();
        }
        catch (ConnexionException exception)
        {
        }
    }

    /**
     * Polls side A every millisecond until a byte is available and returns it, or returns -1 once
     * more than timeoutMs has passed. For example, with 1000, a reply arriving after 1200 ms is
     * missed and -1 is returned. An interruption is printed and polling goes on.
     */
    public int waitOneCharacterAnswer(long timeoutMs) throws ConnexionException
    {
        long startTime = new Date().getTime();

        while (!connexionSideA.available())
        {
            long currentTime = new Date().getTime();
            if ((currentTime - startTime) > timeoutMs)
                return -1;
            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        return connexionSideA.read();
    }

    /**
     * Scripts the enterInSession answer, sends ENQ and requires exactly that value back within
     * 1000 ms. An ACK (6) must leave the emulator in session; any other value, such as NAK 21 or
     * 'X', must leave it out of session.
     */
    public void doEnterInSession(int testAnswer) throws ConnexionException
    {
        enterInSessionDeviceAnswer = testAnswer;

        // 5 = ENQ
        connexionSideA.write(5);
        int answer = waitOneCharacterAnswer(1000);
        
        assertTrue("timeout reception réponse entrée en session", answer != -1);
        assertEquals("mauvaise reponse reçue", testAnswer, answer);

        // 6 = ACK
        if (testAnswer == 6)
        {
            assertTrue("l'émulateur doit être dans l'état 'en session'", deviceEmulator.isInSession());
        }
        else
        {
            assertTrue("l'émulateur doit être dans l'état 'hors session'", !deviceEmulator.isInSession());
        }
    }

    /**
     * Scripts the exitFromSession answer and sends EOT. Whatever the answer, the emulator must end
     * out of session, so step 2's 'X' still leaves it ready for step 3.
     */
    public void doExitFromSession(int testAnswer) throws ConnexionException
    {
        exitFromSessionDeviceAnswer = testAnswer;

        // 4 = EOT
        connexionSideA.write(4);
        int answer = waitOneCharacterAnswer(1000);

        assertTrue("timeout reception réponse sortie de session", answer != -1);
        assertEquals("mauvaise reponse reçue", exitFromSessionDeviceAnswer, answer);
        assertFalse("l'émulateur doit être dans l'état 'hors session'", deviceEmulator.isInSession());
    }
    
    
    public void testTransmitterEmulator() throws ConnexionException
    {
        // A freshly started emulator must begin out of session.
        assertTrue("l'émulateur doit être dans l'état 'hors session'", !deviceEmulator.isInSession());
        
        LOGGER.info("1 tester une entrée/sortie de session");
        doEnterInSession(6);
        doExitFromSession(6);

        LOGGER.info("2 tester une entrée/sortie de session");
        doEnterInSession(6);
        doExitFromSession((int) 'X');

        // 21 is NAK; a refused entry leaves the emulator out of session, so step 4 can send ENQ
        // again without an EOT first.
        LOGGER.info("3 tester un refus d'entrer en session");
        doEnterInSession(21);

        LOGGER.info("4 tester un refus d'entrer en session");
        doEnterInSession((int) 'X');

        LOGGER.info("5 tester le timeout quand on est en session");
        // Nothing is sent for up to 3000 ms while in session. The emulator must call
        // inSessionTimeout and send NAK 21, and then leaves through EOT with 'Y' scripted.
        sessionTimeoutFlag = false;
        doEnterInSession(6);
        int answer = waitOneCharacterAnswer(3000);
        assertTrue("il doit y avoir un timeout en session", sessionTimeoutFlag);
        assertTrue("timeout reception r\ufffdponse NACK", answer != -1);
        assertEquals("mauvaise reponse reçue", 21, answer);
        doExitFromSession((int) 'Y');

        // Outside a session 'Y' is not ENQ. The callback records 'Y' and returns 'X', and that 'X'
        // must be the byte sent back.
        LOGGER.info("6 tester la reception de n'importe quoi hors session");
        characterEnqExpectedAnswer = 'X';
        connexionSideA.write((int) 'Y');
        answer = waitOneCharacterAnswer(1000);
        assertEquals("on n'a pas la valeur du caractere eronné envoyé", (int) 'Y', characterEnqExpectedReceived);
        assertTrue("timeout reception réponse", answer != -1);
        assertEquals("mauvaise reponse reçue", characterEnqExpectedAnswer, answer);

        LOGGER.info("7 tester la reception de n'importe quoi en session");
        // Inside a session 'Y' is none of STX, EOT, ACK or NAK, so a NAK and the
        // characterStxEotAckNakExpected callback carrying 'Y' are expected.
        characterStxEotAckNakExpectedFlag = false;
        doEnterInSession(6);
        connexionSideA.write((int) 'Y');
        answer = waitOneCharacterAnswer(1000);
        assertTrue("timeout reception réponse", answer != -1);
        assertEquals("mauvaise reponse re\ufffdue, on attendait un NAK", 21, answer);
        assertTrue("on a pas eu l'évenement rx char erroné en session", characterStxEotAckNakExpectedFlag);
        assertEquals("on n'a pas la valeur du caractere eronné envoyé", (int) 'Y', characterStxEotAckNakExpectedReceived);
        doExitFromSession(6);

        LOGGER.info("8 tester evenement timeout hors session");
        // Nothing is sent for up to 3000 ms outside a session; only the callback flag is checked,
        // not the returned byte.
        outSessionTimeoutFlag = false;
        answer = waitOneCharacterAnswer(3000);
        assertTrue("on a pas eu l'évenement timeout hors session", outSessionTimeoutFlag);

        LOGGER.info("9 tester evenement ack rx en session");
        // An ACK received in session must reach both the ackReceived feedback and the
        // inSessionAckreceived hook; the reply byte is not checked.
        doEnterInSession(6);
        ackReceivedFeedBackFlag = false;
        ackreceivedWorkFlag = false;
        connexionSideA.write(6);
        answer = waitOneCharacterAnswer(500);
        assertTrue("le feed back sur ack n'a pas eu lieu", ackReceivedFeedBackFlag);
        assertTrue("l'appel à la méthode abstraite sur ack n'a pas eu lieu", ackreceivedWorkFlag);
        doExitFromSession(6);

        LOGGER.info("10 tester evenement nack rx en session");
        // Same check as step 9 for NAK 21, through nackReceived and inSessionNackreceived.
        doEnterInSession(6);
        nackReceivedFeedBackFlag = false;
        nackreceivedWorkFlag = false;
        connexionSideA.write(21);
        answer = waitOneCharacterAnswer(500);
        assertTrue("le feed back sur nack n'a pas eu lieu", nackReceivedFeedBackFlag);
        assertTrue("l'appel à la méthode abstraite sur nack n'a pas eu lieu", nackreceivedWorkFlag);
        doExitFromSession(6);

        LOGGER.info("11 tester timeout sur etx");
        // STX alone, with no data and no ETX: within 3000 ms the emulator must report
        // characterEtxExpected and answer NAK.
        doEnterInSession(6);
        frameReceivedFeedBackFlag = false;
        frameReceivedWorkFlag = false;
        characterEtxExpectedFlag = false;
        frameReceivedAnswer = 6;
        frameReceivedDoAckFlag = true;
        
        // 2 = STX
        connexionSideA.write(2);
        answer = waitOneCharacterAnswer(3000);
        assertTrue("timeout reception r\u00e9ponse NACK", answer != -1);
        assertEquals("mauvaise reponse reçue nack attendu", 21, answer);
        assertTrue("pas de timeout sur ETX c'est pas normal", characterEtxExpectedFlag);
        doExitFromSession(6);
        
        LOGGER.info("12 tester reception trame ok");
        // With frameReceivedDoAckFlag true, LocalDeviceEmulator accepts the well-formed frame
        // below, and ACK 6 is expected.
        doEnterInSession(6);
        frameReceivedFeedBackFlag = false;
        frameReceivedWorkFlag = false;
        characterEtxExpectedFlag = false;
        badLrcFLag = false;
        tooMuchDataFlag = false;
        frameReceivedAnswer = 6;
        frameReceivedDoAckFlag = true;
        
        // STX, data, ETX (3), LRC ('A' ^ 'B' = 3)
        connexionSideA.write(2);
        connexionSideA.write('A');
        connexionSideA.write('B');
        connexionSideA.write(3);
        connexionSideA.write(3);
        answer = waitOneCharacterAnswer(1000);
        assertTrue("timeout reception réponse ACK", answer != -1);
        assertEquals("mauvaise reponse reçue ack attendu", 6, answer);
        doExitFromSession(6);
        
        LOGGER.info("13 tester erreur de lrc dans trame");
        doEnterInSession(6);
        frameReceivedFeedBackFlag = false;
        frameReceivedWorkFlag = false;
        characterEtxExpectedFlag = false;
        badLrcFLag = false;
        tooMuchDataFlag = false;
        frameReceivedAnswer = 6;
        frameReceivedDoAckFlag = true;
        
        connexionSideA.write(2);
        connexionSideA.write('A');
        connexionSideA.write('B');
        connexionSideA.write(3);
        // The data 'A','B' gives an LRC of 3, so 2 must be rejected with NAK 21.
        int badLrc = 2;
        connexionSideA.write(badLrc);
        answer = waitOneCharacterAnswer(1000);
        assertTrue("timeout reception réponse NACK", answer != -1);
        assertEquals("mauvaise reponse reçue ack attendu", 21, answer);
        doExitFromSession(6);
        
        LOGGER.info("14 tester si detection trame trops grandes marche");
        doEnterInSession(6);
        frameReceivedFeedBackFlag = false;
        frameReceivedWorkFlag = false;
        characterEtxExpectedFlag = false;
        badLrcFLag = false;
        tooMuchDataFlag = false;
        frameReceivedAnswer = 6;
        frameReceivedDoAckFlag = true;
        
        // Sends 131 data bytes cycling 'A' to 'Z' (i = 26 gives 'A' again) with a correct XOR LRC,
        // so only the length is at fault. A NAK and the tooMuchData callback are expected.
        connexionSideA.write(2);  
        int lrc = 0;
        for (int i = 0; i < 131; i++)
        {
            int val;
            connexionSideA.write(val = ('A' + (i % 26)));
            lrc = lrc ^ val;
        }
        connexionSideA.write(3);
        connexionSideA.write(lrc);
        answer = waitOneCharacterAnswer(1000);
        assertTrue("timeout reception réponse NACK", answer != -1);
        assertEquals("mauvaise reponse reçue nack attendu", 21, answer);
        assertTrue("pas trop de données", tooMuchDataFlag);
        doExitFromSession(6);
  
    }

    public static void main(String[] args)
    {
    }

    /**
     * The callbacks below run when the emulator reports an event. Each one logs the message, then
     * either records a flag or value for the assertions or returns the answer the test scripted.
     */
    public int enterInSession(String string)
    {

        LOGGER.info(string);
        return enterInSessionDeviceAnswer;
    }

    public int exitFromSession(String string)
    {

        LOGGER.info(string);
        return exitFromSessionDeviceAnswer;
    }

    public void inSessionTimeout(String string)
    {
        LOGGER.info(string);
        sessionTimeoutFlag = true;
    }

    /**
     * Records the unexpected byte and returns the scripted reply, which the emulator sends back,
     * as step 6 checks.
     */
    public int characterEnqExpected(String string, int request)
    {

        LOGGER.info(string);
        characterEnqExpectedReceived = request;
        return characterEnqExpectedAnswer;
    }

    public void characterStxEotAckNakExpected(String string, int request)
    {

        LOGGER.info(string);
        characterStxEotAckNakExpectedReceived = request;
        characterStxEotAckNakExpectedFlag = true;
    }

    public void outSessionTimeout(String string)
    {

        LOGGER.info(string);
        outSessionTimeoutFlag = true;
    }

    public void ackReceived(String string)
    {

        LOGGER.info(string);
        ackReceivedFeedBackFlag = true;
    }

    public void nackReceived(String string)
    {

        LOGGER.info(string);
        nackReceivedFeedBackFlag = true;
    }

    /**
     * Marks that the feedback ran and returns the scripted frameReceivedAnswer.
     */
    public int frameReceived(String string, List<Integer> data)
    {

        LOGGER.info(string);
        frameReceivedFeedBackFlag = true;
        return frameReceivedAnswer;
    }

    public void characterEtxExpected(String string)
    {
        LOGGER.info(string);
        characterEtxExpectedFlag = true;
    }

    public void badLrc(String string, int sendToDevice)
    {
        LOGGER.info(string);
        badLrcReceived = sendToDevice;
        badLrcFLag = true;
    }

    @Override
    public void tooMuchData(String string, List<Integer> data)
    {
        LOGGER.info(string);
        tooMuchDataFlag = true;
    }

    @Override
    public void notAckAnswer(String string)
    {
    }

    
}
