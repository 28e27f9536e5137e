/*
 * Module that owns the Quartz scheduler and exposes it through ITaskManager. Its lifecycle hooks
 * drive the scheduler: moving from STOP to STANDBY looks the scheduler up and marks the module
 * initialized, moving to START resumes paused triggers and starts it, and moving back to STANDBY
 * pauses it. Each hook acts only if the superclass step succeeded or the move is forced.
 */
package com.daldetro.taskmanager.service.task.impl;

import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.AbstractModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.pointcut.impl.InitializeRequired;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.service.task.ITaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quartz.JobDetail;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

public class TaskManagerModuleImpl extends AbstractModule implements ITaskManager {

	/**
	 * Assigned only in duringStopToStandby; the other hooks and delegating methods dereference it
	 * without a null check, so they depend on that move having run.
	 */
	private transient Scheduler scheduler;

	public TaskManagerModuleImpl() {
		super("task manager");
	}

	@Override
	protected ModuleActionResult duringStopToStandby(final boolean forced) {
		ModuleActionResult actionResult = super.duringStopToStandby(forced);
		if (forced || actionResult.getResult().isSuccess()) {
			try {
				scheduler = (Scheduler) ContextFactory.getInstance().getRessource("QuartzScheduler");
				// Return values are discarded; a ContextException from any of these lookups turns
				// the result into FAILED.
				TaskToHelper.getShutdownConfiguration();
				TaskToHelper.getDumpShelfLabelConfiguration();
				ContextFactory.getInstance().getRessource("IBusEvent");
			} catch (final ContextException e) {
				actionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, e);
			}
			// A forced move marks the module initialized even after a failed lookup, so scheduler
			// may still be null.
			if (forced || actionResult.getResult().isSuccess()) {
				setInitialized();
			}
		}
		return actionResult;
	}

	@Override
	protected ModuleActionResult duringStandbyToStart(final boolean forced) {
		ModuleActionResult actionResult = super.duringStandbyToStart(forced);
		if (forced || actionResult.getResult().isSuccess()) {
			try {
				logger.info("start scheduler");
				// Paused trigger groups are resumed before start so triggers paused by the last
				// move to STANDBY fire again.
				resumeAll();
				scheduler.start();
			} catch (final SchedulerException e) {
				actionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, e);
			}
			// Unlike the outer test, clean() needs real success, so a forced move that hit a
			// SchedulerException skips it.
			if (actionResult.getResult().isSuccess()) {
				clean();
			}
		}
		return actionResult;
	}

	@SuppressWarnings("unchecked")
	private void resumeAll() throws SchedulerException {
		final Set<String> triggerGroups = scheduler.getPausedTriggerGroups();
		for (final String group : triggerGroups) {
			logger.debug("resumeTriggerGroup: " + group);
			scheduler.resumeTriggerGroup(group);
		}
		scheduler.resumeAll();
	}

	@Override
	protected ModuleActionResult duringStartToStandby(final boolean forced) {
		ModuleActionResult actionResult = super.duringStartToStandby(forced);
		if (forced || actionResult.getResult().isSuccess()) {
			try {
				// Skipped when the scheduler was never started or is shut down; the move then
				// still succeeds.
				if (scheduler.isStarted() && !scheduler.isShutdown()) {
					logger.info("pause all triggers, set scheduler to standby");
					scheduler.pauseAll();
					scheduler.standby();
				}
			} catch (final SchedulerException e) {
				actionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, e);
			}
			if (actionResult.getResult().isSuccess()) {
				clean();
			}
		}
		return actionResult;
	}

	@Override
	protected long getSubEstimatedTimeForTranslation() {
		// Base cost 50; a move toward STANDBY or STOP adds 50 per writable and readable token and
		// 200 per executing job. Example: 2 writable, 1 readable, 3 running jobs gives 50 + 150 +
		// 600 = 800. A null scheduler or a SchedulerException drops only the job term.
		long result = 50;
		final IModule.ModuleStatusState nextState = getStatus().getNextState();
		if (IModule.ModuleStatusState.STANDBY.equals(nextState) || IModule.ModuleStatusState.STOP.equals(nextState)) {
			result += getWritableTokenCount() * 50L + getReadableTokenCount() * 50L;
			try {
				if (null != scheduler) {
					result += scheduler.getCurrentlyExecutingJobs().size() * 200L;
				}
			} catch (final SchedulerException e) {
				logger.error("error during access to currently executing jobs", e);
			}
		}
		return result;
	}

	@Override
	@InitializeRequired
	public void scheduleJob(final JobDetail details, final Trigger trigger) throws SchedulerException {
		logger.info("schedule job: " + details + " trigger: " + trigger);
		scheduler.scheduleJob(details, trigger);
	}

	@Override
	@InitializeRequired
	public void scheduleJob(final JobDetail details, final Trigger trigger, final boolean overwrite) throws SchedulerException {
		logger.info("schedule job: " + details + " trigger: " + trigger + " overwrite: " + overwrite);
		if (overwrite) {
			// Quartz scheduleJob rejects a job whose name and group already exist, so the old one
			// is deleted first; the call then goes through the two-argument overload, which logs
			// again.
			scheduler.deleteJob(details.getName(), details.getGroup());
		}
		this.scheduleJob(details, trigger);
	}

	@Override
	@InitializeRequired
	public void unscheduleJob(final String triggerName, final String groupName) throws SchedulerException {
		logger.info("unschedule trigger: " + triggerName + " group: " + groupName);
		scheduler.unscheduleJob(triggerName, groupName);
	}

	@Override
	@InitializeRequired
	public void deleteJob(final String jobName, final String groupName) throws SchedulerException {
		logger.info("deleteJob job: " + jobName + " group: " + groupName);
		scheduler.deleteJob(jobName, groupName);
	}

	/**
	 * Retourne une 'map< Trigger, JobDetail>' des jobs et du trigger déroulant le job
	 * 
	 * @return une 'map< Trigger, JobDetail>' des jobs et du trigger déroulant le job
	 * @throws SchedulerException
	 */
	@Override
	@InitializeRequired
	public Map<Trigger, JobDetail> getJobsList() throws SchedulerException {
		// Keyed by Trigger: a job with several triggers appears once per trigger, and a job with
		// no trigger is absent.
		final Map<Trigger, JobDetail> map = new HashMap<Trigger, JobDetail>();
		final List<JobDetail> jobsList = new ArrayList<JobDetail>();
		for (final String groupName : scheduler.getJobGroupNames()) {
			for (final String jobName : scheduler.getJobNames(groupName)) {
				jobsList.add(scheduler.getJobDetail(jobName, groupName));
			}
		}
		for (final JobDetail jobDetail : jobsList) {
			final Trigger[] triggers = scheduler.getTriggersOfJob(jobDetail.getName(), jobDetail.getGroup());
			for (final Trigger trigger : triggers) {
				map.put(trigger, jobDetail);
			}
		}
		return map;
	}

	@Override
	@InitializeRequired
	public boolean isJobPresent(final String jobName, final String groupName) throws SchedulerException {
		// Only the job detail is checked; triggers play no part.
		return null != scheduler.getJobDetail(jobName, groupName);
	}

	@Override
	@InitializeRequired
	public void addJobListener(final JobListener jobListener) throws SchedulerException {
		logger.info("add job listener: " + jobListener);
		scheduler.addJobListener(jobListener);
	}

	@Override
	@InitializeRequired
	public void removeJobListener(final String jobListenerName) throws SchedulerException {
		logger.info("remove job listener: " + jobListenerName);
		scheduler.removeJobListener(jobListenerName);
	}

}
