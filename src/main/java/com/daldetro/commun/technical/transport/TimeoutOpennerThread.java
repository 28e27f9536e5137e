/*
 * Open step for AbstractTimeoutThread: process resets done, calls openInternal and sets done only
 * if that call returns. An InterruptedException is rethrown, and any other exception is stored in
 * the inherited exception field.
 */
package com.daldetro.commun.technical.transport;

public class TimeoutOpennerThread extends AbstractTimeoutThread {
	private volatile boolean done;

	public TimeoutOpennerThread(AbstractNotBlockingConnexion connexion, Object mutex) {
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
			connexion.openInternal();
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
