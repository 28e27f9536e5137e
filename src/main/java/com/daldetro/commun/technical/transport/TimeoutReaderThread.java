/*
 * Read step for AbstractTimeoutThread: process calls readInternal only when no value is held or
 * the held value is -1, and then marks the value available. getReadValue hands the value over and
 * clears that flag. Exceptions other than interrupts are kept only while stopFlag is unset.
 */
package com.daldetro.commun.technical.transport;

public class TimeoutReaderThread extends AbstractTimeoutThread {
	private volatile int readValue = -1;
	private volatile boolean valueAvailable;
	
	public TimeoutReaderThread(AbstractNotBlockingConnexion connexion, Object mutex) {
		super(connexion, mutex);
	}
	
	@Override
	protected void runStart() {
		valueAvailable = false;
	}
	
	@Override
	protected void runStop() {
		// do nothing
	}

	@Override
	protected void process() throws InterruptedException {
		if (!valueAvailable || (readValue == -1)) {
			try {
				readValue = connexion.readInternal();
				valueAvailable = true;
			} catch (Exception e){
				if (e instanceof InterruptedException) {
					throw (InterruptedException) e;
				} else if (!stopFlag) {
					exception = e;
				}
			}
		}
	}

	public int getReadValue() {
		valueAvailable = false;
		return readValue;
	}
	
	/**
	 * @return the valueAvailable
	 */
	public boolean isValueAvailable() {
		return valueAvailable;
	}
}
