/*
 * Runs the connexion's internal flush on a daemon worker thread so that a caller can give up after
 * a time limit. flushOutput starts the worker on first use, clears done and exception, wakes the
 * worker and waits on the shared mutex. run flushes outside the lock, records the result, and on
 * its next loop pass calls notifyAll to wake the caller. A failure or timeout stops the worker, so
 * the next call starts a new one.
 */
package com.daldetro.commun.technical.transport;

import java.io.IOException;

public class TimeoutFlusher implements Runnable {
	private final AbstractNotBlockingConnexion connexion;
	private Thread thread;
	private boolean stopFlag = false;
	private final Object mutex = new Object();
	private boolean done;
	private IOException exception;

	public TimeoutFlusher(AbstractNotBlockingConnexion aConnexion) {
		connexion = aConnexion;
	}

	/**
	 * flush the transport with a timeout max
	 * @param timeout
	 * @throws IOException
	 */
	public void flushOutput(int timeout) throws IOException {
		synchronized (mutex) {
			try {
				if (thread == null) {
					thread = new Thread(this, "connexion flusher " + connexion.getSesDeviceResource().getSystemResourceName());
					thread.setDaemon(true);
					stopFlag = false;
					thread.start();
					// Waits for the new worker's first notifyAll, so the worker is already parked
					// in wait before the request below is signalled and the signal is not lost.
					mutex.wait();
				}
				done = false;
				exception = null;
				mutex.notifyAll();
				// A timeout of 0 waits with no limit, as Object.wait does.
				mutex.wait(timeout);
			} catch (InterruptedException e) {
				throw new IOException("flush wait interrupted", e);
			}
			if (exception != null) {
				stop();
				throw exception;
			}
			if (!done) {
				stop();
				throw new IOException("flush timeout " + timeout + " mS elapsed");
			}
		}
	}

	/**
	 * stop flusher
	 */
	public void stop() {
		synchronized (mutex) {
			if (thread != null) {
				thread.interrupt();
			}
			thread = null;
			stopFlag = true;
			mutex.notifyAll();
		}
	}

	@Override
	public void run() {
		Thread self = Thread.currentThread();
		while (!stopFlag) {
			try {
				synchronized (mutex) {
					// A worker that was stopped or replaced returns without touching the shared
					// result.
					if (thread != self) {
						return;
					}
					mutex.notifyAll();
					mutex.wait();
					if (stopFlag || thread != self) {
						return;
					}
				}
				IOException failure = null;
				try {
					connexion.flushOutputInternal();
				} catch (IOException e) {
					failure = e;
				}
				synchronized (mutex) {
					if (thread != self) {
						return;
					}
					exception = failure;
					done = true;
				}
			} catch (InterruptedException e) {
				// do nothing
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (thread != null) {
			try {
				stopFlag = true;
				thread.interrupt();
				thread = null;
			} catch(Exception e) {
				// do nothing
			}
		}
		super.finalize();
	}
}
