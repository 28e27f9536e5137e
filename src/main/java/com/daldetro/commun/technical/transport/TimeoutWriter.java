/*
 * Writes one int to the connexion on a daemon worker thread and fails with an IOException after
 * timeout milliseconds. write starts the worker on first use, stores valueToWrite, resets done and
 * exception, then wakes the worker and waits. The worker calls writeInternal outside the lock and
 * records done, or the error, only while it is still the current thread; its next loop pass
 * notifies the caller. A timeout or failure stops the worker.
 */
package com.daldetro.commun.technical.transport;

import java.io.IOException;

public class TimeoutWriter implements Runnable {
	private final AbstractNotBlockingConnexion connexion;
	private Thread thread;
	private boolean stopFlag = false;
	private final Object mutex = new Object();
	private int valueToWrite;
	private boolean done;
	private IOException exception;

	public TimeoutWriter(AbstractNotBlockingConnexion aConnexion) {
		connexion = aConnexion;
	}

	/**
	 * write value in outputstream with timeout max
	 * @param value
	 * @param timeout
	 * @throws IOException
	 */
	public void write(int value, int timeout) throws IOException {
		synchronized (mutex) {
			try {
				if (thread == null) {
					thread = new Thread(this, "connexion writer " + connexion.getSesDeviceResource().getSystemResourceName());
					thread.setDaemon(true);
					stopFlag = false;
					thread.start();
					mutex.wait();
				}
				// The value is set under the mutex before the notify, so the worker reads this
				// call's value after it wakes.
				valueToWrite = value;
				done = false;
				exception = null;
				mutex.notifyAll();
				mutex.wait(timeout);
			} catch (InterruptedException e) {
				throw new IOException("write wait interrupted", e);
			}
			if (exception != null) {
				stop();
				throw exception;
			}
			if (!done) {
				stop();
				throw new IOException("write timeout " + timeout + " mS elapsed");
			}
		}
	}

	/**
	 * stop writer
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
		// The loop ends once stop sets stopFlag or replaces thread, so a stopped worker exits
		// after its current write.
		while (isCurrent()) {
			try {
				synchronized (mutex) {
					mutex.notifyAll();
					mutex.wait();
				}
				if (isCurrent()) {
					try {
						connexion.writeInternal(valueToWrite);
					} catch (IOException e) {
						synchronized (mutex) {
							if (thread == Thread.currentThread()) {
								exception = e;
							}
						}
					}
				}
				synchronized (mutex) {
					if (thread == Thread.currentThread()) {
						done = true;
					}
				}
			} catch (InterruptedException e) {
				// do nothing
			}
		}
	}

	private boolean isCurrent() {
		synchronized (mutex) {
			return !stopFlag && thread == Thread.currentThread();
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
