/*
 * Base for the per-operation timeout helpers. It holds the connection, an optional worker thread,
 * and a mutex shared with that thread. stop() takes the mutex, stops the thread, drops it and
 * wakes every waiter. finalize stops any remaining thread when the helper is collected, swallowing
 * errors.
 */
package com.daldetro.commun.technical.transport;

public abstract class AbstractTimeout
{
    protected final AbstractNotBlockingConnexion connexion;

    /**
     * The thread is null when no worker exists; stop and finalize reset it to null.
     */
    protected AbstractTimeoutThread thread;

    protected final Object mutex = new Object();

    //----------------------------------------------------------------------------------

    public AbstractTimeout(final AbstractNotBlockingConnexion connexion)
    {
        this.connexion = connexion;
    }

    //----------------------------------------------------------------------------------

    public void stop()
    {
        synchronized (mutex)
        {
            if (null != thread)
            {
                thread.stopThread();
            }
            thread = null;
            // Waking all waiters lets any caller blocked on the mutex notice that the worker is
            // gone.
            mutex.notifyAll();
        }
    }

    //----------------------------------------------------------------------------------

    @Override
    protected void finalize() throws Throwable
    {
        if (thread != null)
        {
            try
            {
                thread.stopThread();
                thread = null;
            }
            catch (final Exception exception)
            {
            }
        }

        super.finalize();
    }
}
