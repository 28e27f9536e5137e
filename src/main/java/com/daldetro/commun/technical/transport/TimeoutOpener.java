/*
 * Opens the connexion on a daemon worker thread so that open can fail with a ConnexionException
 * after timeout milliseconds. open starts the worker on first use, waits for it to park, resets
 * done and exception, then wakes it and waits. The worker calls openInternal outside the lock and
 * records the outcome only while it is still the current thread. A timeout or failure stops the
 * worker, and the next open starts a new one.
 */
package com.daldetro.commun.technical.transport;

public class TimeoutOpener implements Runnable {
	private final AbstractNotBlockingConnexion connexion;
	private Thread thread;
	private boolean stopFlag = false;
	private final Object mutex = new Object();
	private boolean done;
	private ConnexionException exception;

	public TimeoutOpener(AbstractNotBlockingConnexion aConnexion) {
		connexion = aConnexion;
	}

	/**
	 * open the connexion with a timeout max for this operation
	 * @param timeout int
	 * @throws ConnexionException
	 */
	public void open(int timeout) throws ConnexionException {
		synchronized (mutex) {
			try {
				if (thread == null) {
					thread = new Thread(this, "connexion opener " + connexion.getSesDeviceResource().getSystemResourceName());
					thread.setDaemon(true);
					stopFlag = false;
					thread.start();
					mutex.wait();
				}
				done = false;
				exception = null;
				mutex.notifyAll();
				// The worker sets done after openInternal, and its next loop pass calls notifyAll,
				// which ends this wait; with a timeout of 0 the wait has no limit.
				mutex.wait(timeout);
			} catch (InterruptedException e) {
				throw new ConnexionException("open wait interrupted", e);
			}
			if (exception != null) {
				stop();
				throw exception;
			}
			if (!done) {
				stop();
				throw new ConnexionException("open timeout " + timeout + " mS elapsed");
			}
		}
	}

	/**
	 * stop the opener thread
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
		while (isCurrent()) {
			try {
				synchronized (mutex) {
					mutex.notifyAll();
					mutex.wait();
				}
				if (isCurrent()) {
					try {
						connexion.openInternal();
					} catch (ConnexionException e) {
						synchronized (mutex) {
							// Results from a worker that was stopped in the meantime are dropped,
							// so they cannot reach a later call.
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
				// An interrupt ends this thread's loop, without stopping a newer worker.
				synchronized (mutex) {
					if (thread == Thread.currentThread()) {
						stopFlag = true;
					}
				}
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
