/*
 * Drives a ReceiverBQPSK1 through a pair of mock connections: bytes written on one side reach the
 * receiver reading from the other, and the test instance itself acts as both the receiver's
 * listener and its IO logger. Each callback records an event or a logged string in a queue, then
 * performs a handshake on a shared mutex with waitDone, which counts notifications until the
 * expected number arrive or a 500 ms wait passes with none. The tests send either a frame wrapped
 * in 0x0D bytes or a lone 0x15. After stopping the receiver, they check the order and content of
 * the recorded events and logs.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.logger.IIOLogger;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.IReceiverQPSK1Listener;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.ReceiverBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.ReceiverBQPSK1Exception;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.SessionBQPSK1;
import com.daldetro.testunitaire.mock.connexion.MockConnexionFirstSide;
import com.daldetro.testunitaire.mock.connexion.MockConnexionSecondSide;
import com.daldetro.testunitaire.mock.connexion.MockDoubleFifoFactory;

import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Being both IReceiverQPSK1Listener and IIOLogger lets the test see packets, decoding errors and
 * received-data logs in the order the receiver reports them while the test thread blocks in
 * waitDone.
 */
public class TestReceiverBQPSK1 extends AbstractTest implements IReceiverQPSK1Listener, IIOLogger
{
   /**
    * Passed to Rs232Configuration as its last argument.
    */
   private static final int CONNECTION_TIMEOUT = 1000;

   private static final String BAD_RECEPTION_EVENT = "bad reception event";

   private static final String BAD_DATA = "bad data";

   private static final String ONE_RECEPTION_EVENT_EXPECTED = "one reception event expected";

   private static final String BAD_LOG_SIZE = "bad log size";

   private static final String _0X0D_EXPECTED = "0X0D expected";

   private static final String _0X0D = "0X0D";

   /**
    * Kinds of listener callbacks recorded in eventQue.
    */
   private enum EnumEventType {
      NEW_PACKET,
      DECODING_ERROR,
      FATAL_ERROR,
      TIMEOUT
   }

   /**
    * Pairs a callback kind with its payload: the received byte array for NEW_PACKET and the
    * reported exception or throwable for the error kinds.
    */
   private static class Event {
      private final EnumEventType eventType;
      private final Object info;

      public Event(EnumEventType eventType, Object info) {
         this.eventType = eventType;
         this.info = info;
      }

      public EnumEventType getEventType() {
         return eventType;
      }

      public Object getInfo() {
         return info;
      }
   }
   private MockConnexionFirstSide sendConnection;
   private MockConnexionSecondSide receiverConnection;
   private ReceiverBQPSK1 receiver;

   /**
    * Filled by the callbacks in arrival order while the mutex is held, and read by the assertions
    * only after receiver.stop().
    */
   private Deque<Event> eventQue;
   private Deque<String> loggedQue;

   @Override
   protected void setUp() throws Exception {
      super.setUp();

      // Recreated for every test so the size assertions start from empty queues.
      eventQue = new LinkedList<Event>();
      loggedQue = new LinkedList<String>();

      Rs232Configuration rs232Configuration = new Rs232Configuration(9600, 8, 1, 'N', CONNECTION_TIMEOUT);
      ConnexionConfiguration configuration = new ConnexionConfiguration(new SesDeviceResource(
            EnumConnectionType.NONE, null, "xxx"), rs232Configuration);

      MockDoubleFifoFactory factory = MockDoubleFifoFactory.getInstance();
      // Clears the shared factory instance before either mock side is created and opened.
      factory.clear();

      sendConnection = new MockConnexionFirstSide(configuration, "1", configuration
            .getSesDeviceResource());
      sendConnection.open();
      receiverConnection = new MockConnexionSecondSide(configuration, "1",
            configuration.getSesDeviceResource());
      receiverConnection.open();

      // The test is passed twice, once as the listener and once as the logger.
      receiver = new ReceiverBQPSK1(this, this);

      ISessionBQPSK1 session = new SessionBQPSK1();
      session.setConnexion(receiverConnection);
      // The session wraps the receiving side, so the receiver reads what sendConnection writes.
      receiver.setSession(session);
   }

   @Override
   protected void tearDown() throws Exception {
      // Each cleanup step has its own try, so a failure in one still lets the rest and
      // super.tearDown() run.
      try {
         receiver.dispose();
      }
      catch (Exception e) {
         // ne rien faire
      }
      try {
         sendConnection.clearInput(100);
         sendConnection.close();
      }
      catch (Exception e) {
         // ne rien faire
      }
      try {
         sendConnection.clearInput(100);
         receiverConnection.close();
      }
      catch (Exception e) {
         // ne rien faire
      }

      super.tearDown();
   }

   public void testPacketReceptionAndLogging() throws ReceiverBQPSK1Exception, InterruptedException, ConnexionException {
      // arange
      receiver.start();
      byte[] data = new byte[4];
      data[0] = '@';
      data[1] = 'D';
      data[2] = 'A';
      data[3] = 'B';

      // act
      sendPacketToReceiver(data);
      // Waits for four notifications, mixing logs and events, allowing up to 500 ms for each; this
      // test makes no assertions beyond their arrival.
      waitDone(data.length, 500);

      // assert
      receiver.stop();
   }

   public void testDecodingError() throws ReceiverBQPSK1Exception, ConnexionException, InterruptedException {
      // arange
      receiver.start();
      byte[] data = new byte[4];
      data[0] = '!';
      data[1] = '!';
      data[2] = 'A';
      data[3] = 'B';

      // act
      sendPacketToReceiver(data);
      // 1 + 4 = 5 notifications: one DECODING_ERROR, one NEW_PACKET and three logged chunks.
      waitDone(1 + data.length, 500);

      // assert
      receiver.stop();
      // The '!' start produces a decoding error first, yet the full four data bytes are still
      // delivered as a packet afterwards.
      assertEquals("two reception event expected", 2, eventQue.size());
      Event event = eventQue.pollFirst();
      assertEquals(BAD_RECEPTION_EVENT, EnumEventType.DECODING_ERROR, event.getEventType());
      event = eventQue.pollFirst();
      assertEquals(BAD_RECEPTION_EVENT, EnumEventType.NEW_PACKET, event.getEventType());
      String strData = Arrays.toString(data);
      String strEventInfo = Arrays.toString((byte[]) event.getInfo());
      assertEquals(strData, strEventInfo);

      assertEquals(BAD_LOG_SIZE, 3, loggedQue.size());
      String log = loggedQue.pollFirst();
      assertTrue(_0X0D_EXPECTED, log.contains(_0X0D));
      log = loggedQue.pollFirst();
      assertTrue(BAD_DATA, log.contains("0X21 0X21 0X41 0X42"));
      log = loggedQue.pollFirst();
      assertTrue(_0X0D_EXPECTED, log.contains(_0X0D));

   }

   public void testNack() throws ReceiverBQPSK1Exception, InterruptedException, ConnexionException {
      // arange
      receiver.start();

      // act
      sendNakToReceiver();
      // One logged 0x15 plus one NEW_PACKET gives two notifications.
      waitDone(1 + 1, 500);

      // assert
      receiver.stop();
      assertEquals(ONE_RECEPTION_EVENT_EXPECTED, 1, eventQue.size());
      Event event = eventQue.pollFirst();
      assertEquals(BAD_RECEPTION_EVENT, EnumEventType.NEW_PACKET, event.getEventType());
      assertEquals("NAK expected", 0x15, ((byte[]) event.getInfo())[0]);

      assertEquals(BAD_LOG_SIZE, 1, loggedQue.size());
      String log = loggedQue.pollFirst();
      assertTrue(_0X0D_EXPECTED, log.contains("0X15"));

   }

   public void testParasistical() throws ReceiverBQPSK1Exception, ConnexionException,
   InterruptedException {
      // arange
      receiver.start();
      byte[] data = new byte[5];
      data[0] = '@';
      data[1] = 'D';
      data[2] = 'A';
      data[3] = 0x10;
      data[4] = 'B';

      // act
      sendPacketToReceiver(data);
      // 1 + 5 + 1 = 7 notifications: five logged chunks plus two packets.
      waitDone(1 + data.length + 1, 500);

      // assert
      receiver.stop();
      assertEquals("two reception event expected", 2, eventQue.size());
      Event event = eventQue.pollFirst();
      assertEquals(BAD_RECEPTION_EVENT, EnumEventType.NEW_PACKET, event.getEventType());
      byte[] expected = new byte[3];
      expected[0] = '@';
      expected[1] = 'D';
      expected[2] = 'A';
      String strExpected = Arrays.toString(expected);
      String strEventInfo = Arrays.toString((byte[]) event.getInfo());
      assertEquals(BAD_DATA, strExpected, strEventInfo);

      event = eventQue.pollFirst();
      assertEquals(BAD_RECEPTION_EVENT, EnumEventType.NEW_PACKET, event.getEventType());
      expected = new byte[1];
      expected[0] = 'B';
      assertTrue(BAD_DATA, Arrays.equals(expected, (byte[]) event.getInfo()));

      assertEquals(BAD_LOG_SIZE, 5, loggedQue.size());
      String log = loggedQue.pollFirst();
      assertTrue(_0X0D_EXPECTED, log.contains(_0X0D));
      log = loggedQue.pollFirst();
      assertTrue(BAD_DATA, log.contains("0X40 0X44 0X41"));
      log = loggedQue.pollFirst();
      assertTrue("0x10 expected", log.contains("0X10"));
      log = loggedQue.pollFirst();
      assertTrue("'B' expected", log.contains("0X42"));
      log = loggedQue.pollFirst();
      assertTrue(_0X0D_EXPECTED, log.contains(_0X0D));

   }

   /**
    * @param data
    * @throws ConnexionException
    */
   private void sendPacketToReceiver(byte[] data) throws ConnexionException
   {
      // A packet is sent as its data bytes between two 0x0D delimiters.
      sendConnection.write(0x0D);
      sendConnection.write(data);
      sendConnection.write(0x0D);
   }

   /**
    * @throws ConnexionException
    */
   private void sendNakToReceiver() throws ConnexionException
   {
      // Sent alone, with no 0x0D around it.
      sendConnection.write(0x15);
   }

   /**
    * Guards both queues and the notified flag, and carries the wait/notify handshake between the
    * callbacks and waitDone.
    */
   private final Object mutex = new Object();
   /**
    * Set by a callback and cleared by waitDone when it counts that callback; because the callback
    * then waits for waitDone's notifyAll, each notification is normally counted before the next
    * callback arrives.
    */
   private boolean notified;

   /**
    * Counts callback notifications until countExpected is reached; for example, with 5 it loops
    * five times and fails as soon as one wait of timeWaiting ms ends without a new notification.
    */
   private void waitDone(int countExpected, int timeWaiting) throws InterruptedException {
      int count = 0;

      // c'est une boucle gérant les notifications
      synchronized (mutex) {
         do {
            // wait releases the mutex, which is what lets a callback enter its synchronized block
            // and set notified.
            mutex.wait(timeWaiting);
            if (notified) {
               ++count;
               notified = false;
            }
            else {
               // Reached when the wait timed out with no callback, which is reported together with
               // the count reached so far.
               fail("missing notification:count=" + count + ".countExpected=" + countExpected);
            }
            // Wakes the callback blocked in its own wait(500) so the receiver can go on to the
            // next byte or packet.
            mutex.notifyAll();
         } while (count < countExpected);
      }
   }

   // ------------------------------------------------------------------
   // les management des "log" et des evenement a des fins de test
   // ------------------------------------------------------------------

   public void start()
   {
      // ne rien faire
   }

   public void stop()
   {
      // ne rien faire
   }

   /**
    * Reports receive logging as enabled, so the logReceive calls that fill loggedQue are expected.
    */
   public boolean isReceiveInfoEnabled()
   {
      return true;
   }

   public void logReceive(String dataContent, Date date)
   {
      // Setting notified after notifyAll is still seen by waitDone, because the mutex stays held
      // until wait(500) releases it; that wait then holds the caller until waitDone has counted
      // this log, or for at most 500 ms.
      synchronized (mutex) {
         loggedQue.add(dataContent);
         mutex.notifyAll();
         notified = true;
         try {
            mutex.wait(500);
         }
         catch (InterruptedException e) {
            // ne rien faire.
         }
      }
   }

   public void logReceive(String dataContent)
   {
      // Same handshake as the two-argument logReceive.
      synchronized (mutex) {
         loggedQue.add(dataContent);
         mutex.notifyAll();
         notified = true;
         try {
            mutex.wait(500);
         }
         catch (InterruptedException e) {
            // ne rien faire.
         }
      }

   }

   public boolean isSendInfoEnabled()
   {
      // The receive path is not expected to log sends; the thrown UnsupportedOperationException
      // makes any such call fail the test.
      unsupported();
      return false;
   }

   private void unsupported()
   {
      throw new UnsupportedOperationException("must not be call in the test");
   }

   public void logSend(String datacontent)
   {
      unsupported();
   }

   public void nouveauPaquet(byte[] paquet) throws ConnexionException
   {
      // Records the packet and performs the same mutex handshake as logReceive, so waitDone counts
      // it.
      synchronized (mutex) {
         eventQue.add(new Event(EnumEventType.NEW_PACKET, paquet));
         mutex.notifyAll();
         notified = true;
         try {
            mutex.wait(500);
         }
         catch (InterruptedException e) {
            // ne rien faire.
         }
      }
   }

   public void decodingError(ReponseException e1)
   {
      // Records the decoding exception, using the same handshake.
      synchronized (mutex) {
         eventQue.add(new Event(EnumEventType.DECODING_ERROR, e1));
         mutex.notifyAll();
         notified = true;
         try {
            mutex.wait(500);
         }
         catch (InterruptedException e) {
            // ne rien faire.
         }
      }
   }

   public void receiverFatalError(Throwable t)
   {
      // Records the fatal throwable, using the same handshake.
      synchronized (mutex) {
         eventQue.add(new Event(EnumEventType.FATAL_ERROR, t));
         mutex.notifyAll();
         notified = true;
         try {
            mutex.wait(500);
         }
         catch (InterruptedException e) {
            // ne rien faire.
         }
      }
   }
}
