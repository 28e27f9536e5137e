/*
 * Worker built on AbstractTimeoutThread whose task is one closeInternal call. It records success
 * in a volatile flag that other threads can read, and stores any other failure in the inherited
 * exception field.
 */
package com.daldetro.commun.technical.transport;

public class TimeoutCloserThread extends AbstractTimeoutThread {

    private volatile boolean done;

    public TimeoutCloserThread(final AbstractNotBlockingConnexion connexion, final Object mutex) {

        super(connexion, mutex);
    }

    public boolean isDone() {

        return done;
    }

    @Override
    protected void runStart() {

        done = false;
    }

    @Override
    protected void runStop() {

        // do nothing
    }

    @Override
    protected void process() throws InterruptedException {

        done = false;
        try {
            connexion.closeInternal();
            done = true;
        }
        catch (final Exception pException) {
            // An interruption is rethrown instead of being stored as a close failure, so done
            // stays false and exception stays untouched.
            if (pException instanceof InterruptedException) {
                throw (InterruptedException) pException;
            }
            exception = pException;
        }
    }
}
