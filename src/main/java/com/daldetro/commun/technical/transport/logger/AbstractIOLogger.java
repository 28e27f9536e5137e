/*
 * Logs sent and received messages on a background thread, so callers do not wait on log output.
 * logSend and logReceive stamp each message with a date and a TX or RX tag, then append it to a
 * linked queue under mutex. run takes nodes off the queue and writes each one to the sender or
 * receiver logger. start must be called before any message is accepted, because the logger begins
 * stopped and drops messages while stopped. After stop, the thread drains whatever is still
 * queued.
 */
package com.daldetro.commun.technical.transport.logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class AbstractIOLogger implements Runnable, IIOLogger
{
   public static final String RX_DATE = " [RX DATE]";
   public static final String TX_DATE = " [TX DATE]";

   private final Logger senderLogger;
   private final Logger receiverLogger;
   private static final String LINE_SEPARATOR = "\n";
   private final SimpleDateFormat simpleDateFormat;
   /**
    * Head and tail of the queue; both are null when it is empty.
    */
   private Node first;
   private Node last;

   private static class Node
   {
      private Node nextNode;
      private boolean forSend;
      private String message;
   }

   private final Object mutex = new Object();

   /**
    * This starts as true, so messages logged before start are dropped.
    */
   private boolean stopState = true;

   public AbstractIOLogger(String senderLoggerName, String receiverLoggerName)
   {
      senderLogger = Logger.getLogger(senderLoggerName);
      receiverLogger = Logger.getLogger(receiverLoggerName);
      simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
   }

   public void start()
   {
      Thread thread = new Thread(this, "ioLogger-Thread");
      stopState = false;
      thread.start();
   }

   public void stop()
   {
      synchronized (mutex)
      {
         if (!stopState)
         {
            stopState = true;
            mutex.notifyAll();
         }
      }
   }

   public boolean isSendInfoEnabled()
   {
      return senderLogger.isInfoEnabled();
   }

   public boolean isReceiveInfoEnabled()
   {
      return receiverLogger.isInfoEnabled();
   }

   public void logSend(String message)
   {
      // The time is taken before waiting for the lock, so it reflects the call and not lock
      // contention.
      Date date = new Date();
      synchronized (mutex)
      {
         if (!stopState)
         {
            // Formatting happens under mutex because SimpleDateFormat is not thread-safe.
            String sDate = simpleDateFormat.format(date);
            addToQueue(true, sDate + TX_DATE + LINE_SEPARATOR + message);
         }
      }
   }

   public void logReceive(String message)
   {
      logReceive(message, new Date());
   }

   public void logReceive(String message, Date dateStartReceive)
   {
      synchronized (mutex)
      {
         if (!stopState)
         {
            String sDate = simpleDateFormat.format(dateStartReceive);
            addToQueue(false, sDate + RX_DATE + LINE_SEPARATOR + message);
         }
      }
   }

   private void addToQueue(boolean forSend, String message)
   {
      Node newNode = new Node();
      newNode.forSend = forSend;
      newNode.message = message;
      // On an empty queue, the new node becomes both head and tail.
      if (last == null)
         first = newNode;
      else
         (last).nextNode = newNode;
      last = newNode;
      mutex.notifyAll();
   }

   public void run()
   {
      Node node = null;
      do
      {
         synchronized (mutex)
         {
            // This loops because wait can return without a node, either on stop or spuriously.
            while (node == null && !stopState)
            {
               if ((node = fromQueue()) == null)
               {
                  try
                  {
                     mutex.wait();
                  }
                  catch (InterruptedException exception)
                  {
                     // An interrupt is treated like stop; the loop then exits and the remaining
                     // queue is drained.
                     stopState = true;
                  }
               }
            }
         }
         if (node != null)
         {
            // Logging runs outside the lock, so producers are not held up while appenders write.
            log(node);
            node = null;
         }
      }
      while (!stopState);
      // drain what is left in the queue after stop
      synchronized (mutex)
      {
         while ((node = fromQueue()) != null)
         {
            log(node);
         }
      }
   }

   private void log(Node node)
   {
      if (node.forSend)
         senderLogger.info(node.message);
      else
         receiverLogger.info(node.message);
   }

   /******************************************************************************
    * fromQueue
    *
    * @return the first queued Node, or null if the queue is empty
    ******************************************************************************/
   private Node fromQueue()
   {
      Node node = first;
      if (node != null)
      {
         first = node.nextNode;
         if (first == null)
            last = null;
      }
      return node;
   }

}
