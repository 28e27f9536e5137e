/*
 * Worker thread that sleeps on a shared mutex and runs process() each time it is woken, until
 * stopThread sets the stop flag. runStart and runStop wrap the loop. The exception field is
 * volatile so that another thread can read it through getException.
 */
package com.daldetro.commun.technical.transport;

public abstract class AbstractTimeoutThread extends Thread
{
    protected final AbstractNotBlockingConnexion connexion;

    private final Object mutex;

    protected boolean stopFlag = false;

    protected volatile Exception exception;

    //----------------------------------------------------------------------------------
    public AbstractTimeoutThread(final AbstractNotBlockingConnexion connexion, final Object mutex)
    {
        super();
        this.connexion = connexion;
        this.mutex = mutex;
    }

    //----------------------------------------------------------------------------------

    public void stopThread()
    {
        // The flag, the interrupt and notifyAll together make the thread leave whether it is
        // waiting on the mutex or busy in process().
        stopFlag = true;
        this.interrupt();

        synchronized (mutex)
        {
            mutex.notifyAll();
        }
    }

    //----------------------------------------------------------------------------------

    public void run()
    {
        runStart();

        while (!stopFlag)
        {
            try
            {
                synchronized (mutex)
                {
                    // notifyAll before wait signals anyone waiting on the same mutex that the
                    // previous round has finished and the worker is idle again.
                    mutex.notifyAll();
                    mutex.wait();
                }

                // The flag is checked again after waking, so a wake-up caused by stopThread does
                // not run process().
                if (!stopFlag)
                {
                    process();
                }

            }
            catch (final InterruptedException exception)
            {
                // An interrupt ends the loop, so runStop still runs.
                stopFlag = true;
            }

        }

        runStop();
    }

    //----------------------------------------------------------------------------------

    protected abstract void runStart();

    //----------------------------------------------------------------------------------

    protected abstract void runStop();

    //----------------------------------------------------------------------------------

    protected abstract void process() throws InterruptedException;

    //----------------------------------------------------------------------------------

    public Exception getException()
    {
        return exception;
    }

    //----------------------------------------------------------------------------------

}
