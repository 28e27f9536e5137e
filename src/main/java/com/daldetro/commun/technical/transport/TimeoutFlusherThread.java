/*
 * Flush step for AbstractTimeoutThread: process calls the connexion's internal flush and sets done
 * only when it returns normally. An InterruptedException is rethrown, and any other exception is
 * kept in the inherited exception field.
 */
package com.daldetro.commun.technical.transport;

public class TimeoutFlusherThread extends AbstractTimeoutThread {
	private volatile boolean done;

	public TimeoutFlusherThread(AbstractNotBlockingConnexion connexion, Object mutex) {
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
			connexion.flushOutputInternal();
			done = true;
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				throw (InterruptedException) e;
			} else {
				exception = e;
			}
		}
	}
}
