/*
 * Wraps an ISesConnexion so that each I/O call (open, close, available, clearInput, flushOutput,
 * read, both writes) runs under a 10-second watchdog. A single daemon monitor thread interrupts
 * the calling thread if that call has not returned in time. Each timed call first takes the
 * adapter's own lock, so only one runs at a time. It then goes through startTimer, which records
 * the caller and bumps a call counter, and ends with stopTimer in a finally block; both wake the
 * monitor through the monitorThread lock. The status and configuration getters pass straight
 * through, with no lock and no timer.
 */
package com.daldetro.commun.technical.transport.common;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 * classe (Adapteur, Décorateur) permettant d'ajouter un comportement de non-bloquage
 * d'instruction par timeout lors d'appel à des méthodes de connexion.
 * 
 * Cette classe est dépréciée.
 *
 */
@Deprecated
public class ConnexionUnblockingAdapter implements ISesConnexion, Runnable
{

   // constante
   public static final int TIMEOUT_MS = 10 * 1000;

   // delegation
   private final ISesConnexion delegateConnexion;

   // thread de controle
   private final Thread monitorThread = new Thread(this, "unblockingConnexionThread");
   /**
    * started, monitoredThread and callCount are read and written only while holding the monitorThread lock.
    */
   private boolean started = false;
   /**
    * Thread to interrupt on timeout; it is set by startTimer and is null whenever no timed call is
    * in progress.
    */
   private transient Thread monitoredThread;
   /**
    * Incremented once per timed call, so the monitor can tell whether the started flag it sees
    * after its timed wait still belongs to the call it began watching.
    */
   private long callCount = 0;

   /**
    * constructeur
    * 
    * @param connexionADecorer
    *           connexion qui peut être bloquée
    * @throws ConnexionException
    */
   public ConnexionUnblockingAdapter(ISesConnexion connexionADecorer) throws ConnexionException
   {
      // démarrage du thread de surveillance
      synchronized (monitorThread)
      {
         // Daemon, because the monitor loop never ends and must not keep the JVM alive.
         monitorThread.setDaemon(true);
         monitorThread.start();
         try
         {
            // Waiting releases the lock so run() can enter. Its first notify wakes this
            // constructor, which resumes only once run() waits again at its idle wait. From then
            // on, every startTimer finds the monitor already waiting.
            monitorThread.wait();
         }
         catch (InterruptedException e)
         {
            // Construction fails here, although the monitor thread has already been started.
            throw new ConnexionException(e);
         }
      }
      // delegation
      delegateConnexion = connexionADecorer;

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#open()
    */
   public void open() throws ConnexionException
   {
      // Serializes timed calls across threads, so started and monitoredThread describe exactly one
      // call. Time a second caller spends blocked here is not counted by the watchdog.
      synchronized (this)
      {
         // The timer is armed before the delegate call and cleared in the finally block. This way
         // a call that ends by exception cannot leave the monitor counting against a thread that
         // has moved on.
         startTimer();
         try
         {
            delegateConnexion.open();
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            // Any other exception, including runtime ones, is wrapped, so callers only ever see
            // ConnexionException.
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#close()
    */
   public void close() throws ConnexionException
   {
      synchronized (this)
      {
         startTimer();
         try
         {
            delegateConnexion.close();
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#available()
    */
   public boolean available() throws ConnexionException
   {
      synchronized (this)
      {
         startTimer();
         try
         {
            // The delegate's result is computed before the finally block runs stopTimer, so
            // disarming the timer does not affect the returned value.
            return delegateConnexion.available();
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#clearInput(int)
    */
   public void clearInput(int maxCharacter) throws ConnexionException
   {
      synchronized (this)
      {
         startTimer();
         try
         {
            delegateConnexion.clearInput(maxCharacter);
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#flushOutput()
    */
   public void flushOutput() throws ConnexionException
   {
      synchronized (this)
      {
         startTimer();
         try
         {
            delegateConnexion.flushOutput();
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#getConfiguration()
    */
   public Object getConfiguration()
   {
      // Not timed and not locked, so it can run while a timed call is in progress.
      return delegateConnexion.getConfiguration();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#gimeSesDeviceResource
    * ()
    */
   public SesDeviceResource gimeSesDeviceResource()
   {
      return delegateConnexion.gimeSesDeviceResource();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.daldetro.commun.technical.transport.ISesConnexion#isClosed()
    */
   public boolean isClosed()
   {
      return delegateConnexion.isClosed();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.daldetro.commun.technical.transport.ISesConnexion#isOpened()
    */
   public boolean isOpened()
   {
      return delegateConnexion.isOpened();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.daldetro.commun.technical.transport.ISesConnexion#getLastOpener()
    */
   public Exception getLastOpener()
   {
      return delegateConnexion.getLastOpener();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.daldetro.commun.technical.transport.ISesConnexion#read()
    */
   public int read() throws ConnexionException
   {
      synchronized (this)
      {
         startTimer();
         try
         {
            return delegateConnexion.read();
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.daldetro.commun.technical.transport.ISesConnexion#write(byte[])
    */
   public void write(byte[] value) throws ConnexionException
   {
      synchronized (this)
      {
         startTimer();
         try
         {
            delegateConnexion.write(value);
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.daldetro.commun.technical.transport.ISesConnexion#write(int)
    */
   public void write(int value) throws ConnexionException
   {
      synchronized (this)
      {
         startTimer();
         try
         {
            delegateConnexion.write(value);
         }
         catch (ConnexionException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ConnexionException(e);
         }
         finally
         {
            stopTimer();
         }
      }

   }

   /**
    * démarrage de la surveillance
    */
   private void startTimer()
   {
      // Must hold the monitorThread lock, because the monitor reads these three fields under that
      // same lock.
      synchronized (monitorThread)
      {
         monitoredThread = Thread.currentThread();
         started = true;
         callCount++;
         // Wakes the monitor from its idle wait into its watch loop.
         monitorThread.notify();
      }
   }

   /**
    * arrêt du compteur
    */
   private void stopTimer()
   {
      synchronized (monitorThread)
      {
         started = false;
         monitoredThread = null;
         // Wakes the monitor out of its timed wait early. It then sees started false, leaves the
         // watch loop and goes back to idle.
         monitorThread.notify();
      }
   }

   /**
    * Monitor loop. It holds the monitorThread lock throughout and releases it only inside wait(),
    * which is where startTimer and stopTimer get their turn.
    */
   @Override
   public void run()
   {
      // bloquage du Thread de surveillance (jusqu'à notify)
      synchronized (monitorThread)
      {
         // boucle de surveillance
         while (true)
         {

            // attente de requête de d'attente
            monitorThread.notify();
            // The notify just above wakes the constructor on the first pass; this wait is the idle
            // state between timed calls.
            try
            {
               monitorThread.wait();
            }
            catch (InterruptedException e)
            {
               // vide
            }

            // mode surveillance si started == true
            while (started)
            {
               // Example: a read starts and callCount becomes 5. watchedCall is 5 and the monitor
               // waits up to 10000 ms. If stopTimer lands at 3 s, started is false and the loop
               // exits. If another caller's startTimer takes the lock first, callCount is 6, so no
               // interrupt happens and the loop rewatches with 6.
               long watchedCall = callCount;
               // attente du timeout
               try
               {
                  // This wait returns on the timeout or on a notify from stopTimer, whichever
                  // comes first.
                  monitorThread.wait(TIMEOUT_MS);
               }
               catch (InterruptedException e)
               {
                  // vide
               }
               // started still being true with the same call count means no stopTimer arrived during
               // the timed wait.
               if (started && watchedCall == callCount)
               {
                  // timeout, on interrompe le thread surveillé
                  if (null != monitoredThread)
                  {
                     // Whether the blocked delegate call actually aborts depends on that call
                     // responding to interruption. If it does, the failure reaches the caller as a
                     // wrapped ConnexionException.
                     monitoredThread.interrupt();
                  }
                  // Ends the watch loop. The caller's own stopTimer still runs later in its
                  // finally block and resets the same fields.
                  started = false;
               }
            }

         }
      }

   }

}
