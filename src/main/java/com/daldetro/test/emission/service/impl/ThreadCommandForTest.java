/*
 * Runs commands on one worker thread, started by the constructor. execute places a command in a
 * single slot guarded by mutex and wakes the worker. The worker takes the command and runs it, and
 * keeps doing so until stop is called.
 */
package com.daldetro.test.emission.service.impl;

import org.apache.log4j.Logger;

public class ThreadCommandForTest {

	private static final Logger LOGGER = Logger.getLogger(ThreadCommandForTest.class);

	private boolean stop = false;
	private final Object mutex = new Object();
	private final Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			executionLoop();
		}
	});

	/** la commande à executer */
	private ICommandForTestThread command;

	public ThreadCommandForTest(final String threadName) {
		thread.setName(threadName);
		thread.start();
	}

	public boolean isAlive() {
		return thread.isAlive();
	}

	public boolean isWaitingOrBlocked() {
		final Thread.State state = thread.getState();
		return state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING || state == Thread.State.BLOCKED;
	}

	/**
	 * Arrete le thread
	 */
	public void stop() {
		synchronized (mutex) {
			stop = true;
			mutex.notifyAll();
		}
	}

	/**
	 * Execute la commande dans le thread.
	 */
	public void execute(final ICommandForTestThread pCommand) {
		synchronized (mutex) {
			// The slot holds one command, so a second call made before the worker takes the first
			// replaces it, and the first is never run.
			command = pCommand;
			mutex.notifyAll();
		}
	}

	/**
	 * Boucle d'execution du thread : attend une commande, l'execute, jusqu'a l'arret.
	 */
	private void executionLoop() {
		while (!stop) {
			final ICommandForTestThread current;
			synchronized (mutex) {
				// The worker waits only when idle; a command set before it reaches this point is
				// taken at once.
				if (!stop && command == null) {
					try {
						mutex.wait();
					} catch (InterruptedException exception) {
						LOGGER.fatal("ne doit pas être interrompu");
						// An interrupt ends the loop, just as stop does.
						stop = true;
					}

				}
				current = command;
				// The slot is cleared under the lock, and the command runs outside it, so execute
				// and stop are not blocked while it runs.
				command = null;
			}
			if (current != null) {
				current.execute();
			}
		}
	}

}
