/*
 * Runs a connection's closeInternal on a reusable daemon worker thread so that close can give up
 * after a timeout. close and the worker hand off through one mutex. The worker announces that it
 * is waiting, close resets the result fields and wakes it, then waits up to the timeout for the
 * worker to record done or a failure. A success keeps the worker for the next close. A timeout or
 * failure calls stop, which retires the worker, and a later close starts a fresh one.
 */
package com.daldetro.commun.technical.transport;

public class TimeoutCloser implements Runnable {

    private final AbstractNotBlockingConnexion connexion;
    private Thread thread;
    private boolean stopFlag = false;
    private final Object mutex = new Object();
    /**
     * Set by the worker after closeInternal returns or throws; close resets it before each
     * request.
     */
    private boolean done;
    private ConnexionException exception;

    public TimeoutCloser(final AbstractNotBlockingConnexion connexion) {

        this.connexion = connexion;
    }

    public void close(final int timeoutMs) throws ConnexionException {

        synchronized (mutex) {
            try {
                if (thread == null) {
                    thread = new Thread(this, "connexion closer " + connexion.getSesDeviceResource().getSystemResourceName());
                    thread.setDaemon(true);
                    stopFlag = false;
                    thread.start();
                    // The worker notifies and then waits while holding the mutex, so this wait
                    // returns only once the new worker is itself waiting and cannot miss the
                    // notifyAll below.
                    mutex.wait();
                }

                done = false;
                exception = null;
                mutex.notifyAll();
                // Object.wait with 0 waits without a time limit, so a timeout of 0 blocks until
                // the worker reports.
                mutex.wait(timeoutMs);
            }
            catch (final InterruptedException pException) {
                throw new ConnexionException("close wait interrupted", pException);
            }
            if (exception != null) {
                stop();
                throw exception;
            } else if (done == false) {
                stop();
                throw new ConnexionException("close timeout " + timeoutMs + " mS elapsed");
            }
        }
    }

    public void stop() {

        synchronized (mutex) {
            if (thread != null) {
                // Interrupting wakes a worker blocked in mutex.wait; a worker still inside
                // closeInternal afterwards finds the thread field cleared and drops its result.
                thread.interrupt();
            }
            thread = null;
            stopFlag = true;
            mutex.notifyAll();
        }
    }

    public void run() {

        while (isCurrentWorker()) {
            try {
                synchronized (mutex) {
                    mutex.notifyAll();
                    mutex.wait();
                }
                if (isCurrentWorker()) {
                    ConnexionException failure = null;
                    try {
                        // Runs outside the mutex, so the timed wait in close can elapse while this
                        // call blocks.
                        connexion.closeInternal();
                    }
                    catch (final ConnexionException pException) {
                        failure = pException;
                    }
                    synchronized (mutex) {
                        // A stop during closeInternal means close has already given up, so the
                        // late result is discarded and the thread ends.
                        if (isCurrentWorker() == false) {
                            return;
                        }
                        exception = failure;
                        done = true;
                    }
                }
            }
            catch (final InterruptedException pException) {
                // wakeup for thread finish
            }
        }
    }

    private boolean isCurrentWorker() {

        synchronized (mutex) {
            // A worker stays current only while it is the recorded thread and no stop was
            // requested; a replaced or stopped worker leaves the loop.
            return stopFlag == false && thread == Thread.currentThread();
        }
    }

    @Override
    protected void finalize() throws Throwable {

        if (thread != null) {
            try {
                stopFlag = true;
                thread.interrupt();
                thread = null;
            }
            catch (final Exception pException) {
                // ignored
            }
        }
        super.finalize();
    }

}
