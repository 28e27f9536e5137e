package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task once, delay milliseconds after the latest trigger. Each trigger cancels the pending
 * run and starts a fresh daemon timer thread.
 */
public class ResetableTimer {

	private Timer timer;
	private final Object mutex = new Object();
	private final Runnable runnable;
	private final long delay;
	
	public ResetableTimer(Runnable runnable, long delay) {
		this.runnable = runnable;
		this.delay = delay;
	}
	
	public void trigger() {
		synchronized (mutex) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			final Timer courant = new Timer("Resetable Timer", true);
			timer = courant;
			TimerTask tache = new TimerTask() {
				@Override
				public void run() {
					synchronized (mutex) {
						// A task from a replaced timer that was already waiting on the mutex
						// returns here without running.
						if (timer != courant) {
							return;
						}
						timer = null;
						// Runs while holding the mutex, so trigger and cancel wait until it
						// returns.
						runnable.run();
					}
				}
			};
			timer.schedule(tache, delay );
		}
	}
	
	public void cancel() {
		synchronized (mutex) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
}
