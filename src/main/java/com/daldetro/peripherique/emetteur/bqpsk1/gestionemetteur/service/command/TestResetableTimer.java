package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.AbstractTest;

/**
 * Checks that repeated triggers within the delay keep postponing the run, and that it happens once
 * the 2000 delay passes.
 */
public class TestResetableTimer extends AbstractTest{
	
	private volatile boolean runned;

	public void test() throws InterruptedException {
		ResetableTimer resettableTimer = new ResetableTimer( new Runnable() {
			@Override
			public void run() {
				runned = true;
			}
		}, 2000);
		
		runned = false;
		resettableTimer.trigger();
		assertFalse("must not be run", runned );
		resettableTimer.trigger();
		assertFalse("must not be run", runned );
		resettableTimer.trigger();
		assertFalse("must not be run", runned );
		// 3000 is longer than the 2000 delay that counts from the last trigger.
		Thread.sleep(3000);
		assertTrue("must have run", runned );
	}
}
