/*
 * Watches emission events on the bus and restarts the emission service after errors. start
 * registers the object as a bus listener. stop unregisters it and cancels any pending restart.
 * perform dispatches events under the object lock. An ERROR stop schedules a daemon Timer task
 * that calls startEmissionService; each ERROR stop doubles the delay and counts one restart up to
 * maximumTry, while a failed attempt retries after the same delay without counting. The object
 * also counts send-to-label failures per run and fires a single unrecoverable stop once they
 * exceed 5% of all labels. Every timer change is reported to the facade through
 * pendingRestartChange.
 */
package com.daldetro.emissionmonitor;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventArretEmissionMessage;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventDemarrageEmissionMessage;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmissionCommence;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventToutesEmissionTerminees;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionModuleSynchronizing;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionThrowable;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSendToShelfLabelFailed;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.serveur.transfertobject.event.serveur.EventServeurText;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.emission.entite.event.EventStopMessageEmission;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionfacade.service.IEmissionManagementFacadeForEmissionMonitor;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class EmissionMonitor extends AbstractEventMgr implements IBusEventListener, InitializingBean {

	private final static Logger LOGGER = Logger.getLogger(EmissionMonitor.class);

	/**
	 * -1 marks maximumTry as unset, and afterPropertiesSet rejects that value.
	 */
	private final static int MAXIMUM_TRY_DEFAULT_CONSTRUCTOR_VALUE = -1;
	
	/**
	 * With 1000 labels the threshold is 50.0, so the 51st send failure in a run stops emission.
	 */
	private final static float MAX_RATIO = 0.05f;

	private Timer timer;
	private int maximumTry = MAXIMUM_TRY_DEFAULT_CONSTRUCTOR_VALUE;
	private int initialSecondToWait;
	private IEmissionManagementFacadeForEmissionMonitor emissionManagementFacade;
	private IEtiquetteMgr etiquetteMgr;


	private long waitTimeBeforeRestartMs;
	private int reStartCount;

	
	private boolean emissionStarted;
	
	private int sendToEslFailedCount;
	private boolean emissionStoppedBecauseOfSendToEslFailed;
	
	/**
	 * Holds Integer.MAX_VALUE until the first run start reads the real label count, so failures
	 * counted before that would need over a hundred million to trip the threshold.
	 */
	private int totalNumberOfLabel = Integer.MAX_VALUE;

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// An initialSecondToWait of 0 is rejected because every restart delay would then be 0, and
		// doubling 0 stays 0.
		Assert.isTrue(maximumTry !=  MAXIMUM_TRY_DEFAULT_CONSTRUCTOR_VALUE, "maximumTry must be set");
		Assert.isTrue(initialSecondToWait != 0, "initialSecondToWait must be set");
		Assert.notNull(emissionManagementFacade, "emissionManagementFacade is required");
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
	}

	/**
	 * @param maximumTry the maximumTry to set
	 */
	public void setMaximumTry(int maximumTry) {
		this.maximumTry = maximumTry;
	}

	/**
	 * @param initialSecondToWait the initialSecondToWait to set
	 */
	public void setInitialSecondToWait(int initialSecondToWait) {
		this.initialSecondToWait = initialSecondToWait;
	}

	/**
	 * @param emissionManagementFacade the emissionManagementFacade to set
	 */
	public void setEmissionManagementFacade(
			IEmissionManagementFacadeForEmissionMonitor emissionManagementFacade) {
		this.emissionManagementFacade = emissionManagementFacade;
	}

	/**
	 * @param etiquetteMgr the etiquetteMgr to set
	 */
	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}

	public void start() {
		this.getBusEvent().addListener(this);
	}

	public void stop() {
		// The listener is removed before the cancel, so no new event can schedule a restart after
		// it.
		this.getBusEvent().removeListener(this);
		cancelRestartTimerSync();
	}

	// --------------------------- IBusEventListener ---------------------------
	
	@Override
	public boolean supports(Class<? extends SesEventObject> clazz) {
		return EventEmissionCommence.class.equals(clazz) ||
			EventToutesEmissionTerminees.class.equals(clazz) ||
			EventDemarrageEmissionMessage.class.equals(clazz) ||
			EventArretEmissionMessage.class.equals(clazz) ||
			EventSendToShelfLabelFailed.class.equals(clazz);
	}

	@Override
	public void perform(SesEventObject event) {
		// Event handling, timer changes, the timer task's bookkeeping and cancelRestartTimer all
		// share this object's lock.
		synchronized (this) {
			try {
				if (LOGGER.isDebugEnabled() && event != null) {
					LOGGER.debug("perform "+event.getEventType());
				}
				
				// Types 75 and 76 are cast to the start and stop event classes. Any exception
				// thrown here, including from those casts or the handlers, is logged and fired as
				// a throwable by the catch below.
				switch (event.getEventType()) {
				case 75:
					emissionMessageMgrStart(((EventDemarrageEmissionMessage) event).getStartCause());
					break;
	
				case 76:
					EventArretEmissionMessage eventArretEmissionMessage = (EventArretEmissionMessage) event;
					emissionMessageMgrStop(eventArretEmissionMessage.getStopCause(), eventArretEmissionMessage.getThrowable());
					break;
				
				case 34:
					if (emissionStarted) {
						//Reset restart management only when emission was running
						initializeRestartManagement();
					}
					// emissionStarted makes the restart state reset only on the change from
					// running to stopped, not on repeated stop events.
					emissionStarted=false;
					break;
				
				case 39:
					emissionStarted=true;
					// Each new run clears the failure count and rereads the label total; an
					// EtiquetteException from that read is handled by the catch below.
					initializeSendToEslFailedControl();
					break;
	
				case 98:
					sendToEslFailed();
					break;
	
				default:
					LOGGER.warn("event not managed type="+event.getEventType()+" event="+event);
				}
			} catch(Exception e){
				LOGGER.error("monitor perform error",e);
				fireThrowable(e);
			}
		}		
	}

	private void emissionMessageMgrStart(EnumEmissionMessageStartCause startCause){
		LOGGER.info("emissionMessageMgrStart with cause "+startCause);
		// Only an automatic start resets the delay and counter. A recovery start from the timer
		// keeps them, which is what lets the delay keep growing across repeated errors.
		switch (startCause) {
		case AUTO_START:
			this.initializeRestartManagement();
			break;

		case USER_REQUEST:
			break;
	
		case ERROR_RECOVERING:
			break;
	
		default:
			throw new SesRuntimeException(startCause+" is unknown start cause");
		}		 
	}

	private void emissionMessageMgrStop(EnumEmissionMessageStopCause stopCause, Throwable throwable){
		LOGGER.info("emissionMessageMgrStop with cause "+stopCause);
		// These causes end the run for good: any pending restart is cancelled and the throwable is
		// reported, and a null throwable only logs an error.
		switch (stopCause) {
		case AUTO_STOP:
		case USER_REQUEST:
		case AUTO_START_DISABLED:
		case UNRECOVERABLE_ERROR:
			this.cancelRestartTimerSync();
			fireThrowable(throwable);
			break;

		case ERROR:
			// Only an ERROR stop schedules an automatic restart, and it counts as a restart after
			// a successful start.
			this.scheduleRestart(true, throwable); 
			break;
	
		default:
			throw new SesRuntimeException(stopCause+" is unknown stop cause");
		}
	}
	
	private void initializeRestartManagement() {
		LOGGER.debug("initializeRestartManagement");
		// The multiplication is done in int before widening to long, so values above about 2.1
		// million seconds would overflow.
		waitTimeBeforeRestartMs = initialSecondToWait*1000;
		reStartCount = 0;
		this.cancelRestartTimerSync();
	}

	public void fireThrowable(Throwable throwable) {
		// EmissionException and TransmissionSystemException become EventEmissionThrowable.
		// ConnexionException and any other Exception or Error become EventThrowable. Any other
		// Throwable is only logged.
		if (throwable == null)
			LOGGER.error("throwable null, error");
		else if (throwable instanceof EmissionException)
			fireEventAsync(new EventEmissionThrowable(this, throwable));	
		else if (throwable instanceof TransmissionSystemException)
			fireEventAsync(new EventEmissionThrowable(this, throwable));
		else if (throwable instanceof ConnexionException)
			fireEventAsync(new EventThrowable(this, throwable));
		else if (throwable instanceof Exception || throwable instanceof Error)
			fireEventAsync(new EventThrowable(this, throwable));	
		else{
			LOGGER.error("unknown throwable, error.");
		}
	}

	private void scheduleRestart(boolean lastStartSucceed, Throwable throwable) {
		if(throwable != null){
			LOGGER.error("schedule restart cause",throwable);
		}
		
		// Once reStartCount equals maximumTry no timer is scheduled. The count is not reset here,
		// so later ERROR stops land in this branch again until initializeRestartManagement runs.
		if(reStartCount == maximumTry){
			LOGGER.error("max emission start retry reached");
			fireEventAsync(new EventServeurText(this, "Failed to resynchronize with emission module."));
			if(throwable != null){
				fireThrowable(throwable);
			}
		}
		else{
			// The timer uses the current delay, and only then does the delay double. With
			// initialSecondToWait 10, the first ERROR waits 10 s and leaves count 1 with the next
			// delay at 20 s; a second ERROR waits 20 s and leaves count 2.
			this.reSchedule(throwable);
			// A failed recovery passes false: it retries after the same delay without counting, so
			// only ERROR stops move toward maximumTry.
			if (lastStartSucceed) {
				waitTimeBeforeRestartMs *=2;
				reStartCount++;
				
				// Announces synchronizing once the count reaches one below the limit, for example
				// at count 2 when maximumTry is 3.
				if (reStartCount == maximumTry -1) {
					fireEventAsync(new EventEmissionModuleSynchronizing(this));
				}
			}
			LOGGER.info("scheduleRestart restart in waitTimeBeforeRestart="+waitTimeBeforeRestartMs/1000+" with count="+reStartCount);
		}
	}

	public void reSchedule(Throwable throwable) {
		// The earlier timer is cancelled first so at most one restart task is pending. A new
		// daemon Timer is created each time because a cancelled Timer cannot schedule again.
		this.cancelRestartTimerSync();
		RecoveringStartTask task = new RecoveringStartTask(throwable);
		timer = new Timer("emission-monitoring-timer-Thread",true);
		long restartDateMs = System.currentTimeMillis()+waitTimeBeforeRestartMs;
		timer.schedule(task,waitTimeBeforeRestartMs);
		// The facade receives the absolute restart time in epoch milliseconds.
		emissionManagementFacade.pendingRestartChange(true, restartDateMs);
	}

	/**
	 * Public entry that takes the monitor lock; the private variant does no locking of its own.
	 */
	public void cancelRestartTimer(){
		synchronized(this){
			this.cancelRestartTimerSync();
		}
	}

	private void cancelRestartTimerSync(){
		if(timer != null){
			// Clearing timer also makes restartScheduled return false, and the facade is notified
			// only when a timer existed.
			timer.cancel();
			timer=null;
			emissionManagementFacade.pendingRestartChange(false, -1);
		}
	}

	private class RecoveringStartTask extends TimerTask {
		private final Throwable throwable;

		public RecoveringStartTask(Throwable throwable) {
			this.throwable = throwable;
		}

		@Override
		public void run() {
            synchronized (EmissionMonitor.this) {
	            // The timer is forgotten before the attempt, so restartScheduled reads false
	            // meanwhile, and a later reSchedule neither cancels this Timer nor reports a
	            // pending-restart end.
	            timer = null;
            }
            // The start runs without the monitor lock: it takes the message manager lock, which
            // cancelAutoRestart holds while it waits for the monitor lock.
            EmissionSystemOperationResultTO state =  emissionManagementFacade.startEmissionService(EnumEmissionMessageStartCause.ERROR_RECOVERING);
            synchronized (EmissionMonitor.this) {
	            // On failure the original throwable is passed on, so it is reported if the retry
	            // limit is reached later.
	            if(state.isOperationDone()){
	            	//everything is OK, done.
	            	emissionManagementFacade.pendingRestartChange(false, -1);
	            }
	            else{
	            	LOGGER.info("auto restart failed\n"+state.toString());
	            	//Restart failed, reschedule
	            	scheduleRestart(false, throwable);
	            }
            }
		}
	}
	

	private void initializeSendToEslFailedControl() throws EtiquetteException {
		
		emissionStoppedBecauseOfSendToEslFailed = false;
		sendToEslFailedCount = 0;
		
		// Read once per run; the threshold stays fixed until the next start event.
		totalNumberOfLabel = this.etiquetteMgr.getTotalNumberLabels();
	}

	private void sendToEslFailed() throws EmissionException {
		sendToEslFailedCount++;
		// The flag makes the stop event fire only once per run, while failures keep being counted.
		if (!emissionStoppedBecauseOfSendToEslFailed && sendToEslFailedCount > (totalNumberOfLabel * MAX_RATIO)) {
			emissionStoppedBecauseOfSendToEslFailed = true;
			fireEventAsync(new EventStopMessageEmission(this, EnumEmissionMessageStopCause.UNRECOVERABLE_ERROR));
		}
	}

	public long getWaitTimeBeforeRestartMs() {
		return waitTimeBeforeRestartMs;
	}

	public int getReStartCount() {
		return reStartCount;
	}

	public boolean restartScheduled() {
		// True from reSchedule until the task starts running or the restart is cancelled.
		return timer != null;
	}

}
