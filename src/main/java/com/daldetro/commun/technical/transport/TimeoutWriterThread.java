/*
 * Write step for AbstractTimeoutThread: setValueToWrite stores the int, and process resets done,
 * passes the int to writeInternal and sets done only when the write returns. An
 * InterruptedException is rethrown, and any other exception is kept in the inherited exception
 * field.
 */
package com.daldetro.commun.technical.transport;

public class TimeoutWriterThread extends AbstractTimeoutThread {
	private volatile boolean done;
	private int valueToWrite;
	
	public TimeoutWriterThread(AbstractNotBlockingConnexion connexion, Object mutex) {
		super(connexion, mutex);
	}

	public void setValueToWrite(int valueToWrite) {
		this.valueToWrite = valueToWrite;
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
			connexion.writeInternal(valueToWrite);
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
