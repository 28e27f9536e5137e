/*
 * Tests EmissionMonitor by standing in as its emission management facade. setUp wires a mock event
 * bus and this object into the monitor with a 1 second initial wait and at most 2 tries, then
 * starts it. Tests fire start and stop events on the bus and check the monitor's restart count,
 * restart delay and scheduled flag. When the monitor restarts emission it calls back
 * startEmissionService, which re-fires a start event and records the cause. It also calls
 * pendingRestartChange, which mirrors the pending-restart flag.
 */
package com.daldetro.emissionmonitor;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumActionStatus;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemAvailableForEmissionReason;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemGeneralState;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumUseForEmissionReason;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventArretEmissionMessage;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventDemarrageEmissionMessage;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventToutesEmissionTerminees;
import com.daldetro.core.service.etiquette.impl.EtiquetteMgrImpl;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionfacade.service.IEmissionManagementFacadeForEmissionMonitor;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import junit.framework.TestCase;

public class TestEmissionMonitor extends TestCase implements IEmissionManagementFacadeForEmissionMonitor {
	private static final String MUST_NOT_SCHEDULE_A_RESTART = "must not schedule a restart";
	private EmissionMonitor emissionMonitor;
	private IBusEventAsync busEvent;
	/**
	 * Written by facade callbacks that the monitor may invoke on another thread while the test
	 * thread reads them, so volatile keeps each write visible to the assertions.
	 */
	private volatile boolean messageEmissionStarted;
	private volatile EnumEmissionMessageStartCause startCause;
	/**
	 * Mirrors the monitor's scheduled-restart flag: seeded right after start in setUp, then
	 * overwritten by each pendingRestartChange callback.
	 */
	private volatile boolean pendingRestart;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		messageEmissionStarted=false;
		emissionMonitor=new EmissionMonitor();
		busEvent=new MockSimpleBusEvent();
		emissionMonitor.setBusEvent(busEvent);
		emissionMonitor.setEmissionManagementFacade(this);
		emissionMonitor.setEtiquetteMgr(new EtiquetteMgrImpl());
		// One second; the tests expect it reported as 1000 ms and doubled on each scheduled
		// restart, 2000 then 4000.
		emissionMonitor.setInitialSecondToWait(1);
		// At most two tries, so the third error in testRestart leaves the restart count at 2.
		emissionMonitor.setMaximumTry(2);
		// Started only after every collaborator and setting above is in place.
		emissionMonitor.start();
		pendingRestart=emissionMonitor.restartScheduled();
	}
	@Override
	protected void tearDown() throws Exception {
		emissionMonitor.stop();
		emissionMonitor=null;
		busEvent=null;
		startCause=null;
		super.tearDown();
	}
	
	public void testInactiveEmissionMonitorAndSimulateAnError() throws Exception {
		// Zero tries makes the monitor inactive, and afterPropertiesSet is invoked again before
		// any event is fired.
		emissionMonitor.setMaximumTry(0); // inactive monitor
		emissionMonitor.afterPropertiesSet();
		fireEmissionMessageStart(EnumEmissionMessageStartCause.AUTO_START);
		// Cleared so a cause set by a later restart can be told apart from the one just fired.
		startCause=null; // for verification after restart
		// simulate error
		simulateMessageEmissionInternalError();
		assertEquals(MUST_NOT_SCHEDULE_A_RESTART,0,emissionMonitor.getReStartCount());
		// No restart was scheduled, so the delay is not doubled and stays at 1 s, that is 1000 ms.
		assertEquals("keep same time for next restart",1000,emissionMonitor.getWaitTimeBeforeRestartMs());
		assertFalse(pendingRestart);
	}
	
	public void testAutoStartStop() throws EmissionException {
		fireEmissionMessageStart(EnumEmissionMessageStartCause.AUTO_START);
		assertEquals(MUST_NOT_SCHEDULE_A_RESTART,0,emissionMonitor.getReStartCount());
		assertFalse(pendingRestart);
		fireEmissionMessageStop(EnumEmissionMessageStopCause.AUTO_STOP);
		assertEquals(MUST_NOT_SCHEDULE_A_RESTART,0,emissionMonitor.getReStartCount());
		assertFalse(pendingRestart);
	}
	public void testUserStartStop() throws EmissionException {
		fireEmissionMessageStart(EnumEmissionMessageStartCause.USER_REQUEST);
		assertEquals(MUST_NOT_SCHEDULE_A_RESTART,0,emissionMonitor.getReStartCount());
		assertFalse(pendingRestart);
		fireEmissionMessageStop(EnumEmissionMessageStopCause.USER_REQUEST);
		assertEquals(MUST_NOT_SCHEDULE_A_RESTART,0,emissionMonitor.getReStartCount());
		assertFalse(pendingRestart);
	}
	
	public void testRestart() throws EmissionException,InterruptedException {
		// Holding this object's monitor is required for this.wait; the timed waits serve as pauses
		// long enough for each scheduled restart to run.
		synchronized (this) {
			fireEmissionMessageStart(EnumEmissionMessageStartCause.AUTO_START);
			startCause=null; // for verification after restart
			// simulate error
			simulateMessageEmissionInternalError();
			assertTrue(emissionMonitor.restartScheduled());
			assertEquals("must schedule a restart",1,emissionMonitor.getReStartCount());
			// First error: the delay for the next restart doubles from 1000 to 2000 ms.
			assertEquals("double time for next restart",2000,emissionMonitor.getWaitTimeBeforeRestartMs());
			assertTrue(pendingRestart);
			// 2500 ms exceeds the 2000 ms reported delay, leaving time for the monitor to call
			// startEmissionService.
			this.wait(2500); // for restart
			assertTrue("must restart",messageEmissionStarted);
			// The monitor passes this cause to startEmissionService, which stores it through
			// fireEmissionMessageStart.
			assertEquals("start cause must be error recovering (restart)",EnumEmissionMessageStartCause.ERROR_RECOVERING,startCause);
			assertFalse(pendingRestart);
			assertFalse(emissionMonitor.restartScheduled());
			startCause=null; // for verification after restart
			simulateMessageEmissionInternalError();
			assertTrue(emissionMonitor.restartScheduled());
			assertEquals("must schedule a second restart",2,emissionMonitor.getReStartCount());
			assertEquals("double time for next restart",4000,emissionMonitor.getWaitTimeBeforeRestartMs());
			assertTrue(pendingRestart);
			this.wait(4500); // for restart
			assertTrue("must restart",messageEmissionStarted);
			assertEquals("start cause must be error recovering (restart)",EnumEmissionMessageStartCause.ERROR_RECOVERING,startCause);
			startCause=null;
			assertFalse(pendingRestart);
			assertFalse(emissionMonitor.restartScheduled());
			simulateMessageEmissionInternalError();
			// Third error after two restarts: the maximum of 2 is reached, so the count stays at 2
			// and nothing is scheduled.
			assertEquals("must not schedule a third restart",2,emissionMonitor.getReStartCount());
			assertFalse(pendingRestart);
			assertFalse(emissionMonitor.restartScheduled());
		}
	}
	
	protected void fireToutesLesEmissionsTerminees() {
		// Casting null to the firmware family type selects that constructor overload of the event.
		busEvent.fireAsync(new EventToutesEmissionTerminees(this,(EnumFamilleFirmwareEtiquette)null));
	}
	
	@Override
	public EmissionSystemOperationResultTO startEmissionService(EnumEmissionMessageStartCause pStartCause) {
		// Firing the start event here lets the monitor and the test flags see the restart as a
		// real start.
		fireEmissionMessageStart(pStartCause); // simulate a start
		EnumActionStatus actionStatus=EnumActionStatus.EMISSION_SERVICE_STARTING;
		EnumEmissionSystemGeneralState emissionSystemGeneralState=EnumEmissionSystemGeneralState.AVAILABLE;
		long dateOfCurrentState=0;
		EnumEmissionSystemAvailableForEmissionReason emissionSystemAvailableForEmissionReason=EnumEmissionSystemAvailableForEmissionReason.EMISSION_SERVICE_STOPPED;
		String stopErrorCause="";
		EnumUseForEmissionReason useForEmissionReason=EnumUseForEmissionReason.NOT_USE_FOR_EMISSION;
		boolean aPendingRestart=false;
		// The returned state holds fixed values: no pending restart, restart date -1, zeroed
		// counters and a new Exception as detail.
		long restartDateMs=-1;
		boolean autoRestart=false;
		EmissionCountAndTimeTO emissionCountAndTimeTO=new EmissionCountAndTimeTO(0,0,0,0);
		EmissionSystemStateInformationTO emissionSystemStateInformation = new EmissionSystemStateInformationTO(
				actionStatus,
				emissionSystemGeneralState,
				dateOfCurrentState,
				emissionSystemAvailableForEmissionReason,
				stopErrorCause,
				useForEmissionReason,
				aPendingRestart,
				restartDateMs,
				autoRestart,
				emissionCountAndTimeTO,
				new Exception());
		boolean operationDone=true;
		Object operationResult=null;
		return new EmissionSystemOperationResultTO(emissionSystemStateInformation,operationDone,operationResult);
	}
	
	@Override
	public void pendingRestartChange(boolean pPendingRestart,long restartDateMs) {
		// Only the flag is kept for the assertions; restartDateMs is not stored.
		this.pendingRestart=pPendingRestart;
	}
	
	private void fireEmissionMessageStart(EnumEmissionMessageStartCause pStartCause) {
		busEvent.fire(new EventDemarrageEmissionMessage(this,pStartCause));
		// Set after firing, so the flags reflect a start the bus has already been told about.
		messageEmissionStarted=true;
		startCause=pStartCause;
	}
	
	private void fireEmissionMessageStop(EnumEmissionMessageStopCause stopCause) {
		busEvent.fire(new EventArretEmissionMessage(this,stopCause,new EmissionException()));
	}
	
	/**
	 * Simulates an internal error stopping the message emission.
	 */
	public void simulateMessageEmissionInternalError() {
		// Fires a stop with cause ERROR, which the monitor answers with a scheduled restart in
		// testRestart, then clears the started flag so a later restart can be detected.
		fireEmissionMessageStop(EnumEmissionMessageStopCause.ERROR);
		messageEmissionStarted=false;
	}
	
}
