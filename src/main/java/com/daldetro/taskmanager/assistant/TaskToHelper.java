package com.daldetro.taskmanager.assistant;

import com.daldetro.commun.mixte.service.task.TaskStartTimeInThePastException;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.taskmanager.entite.task.audit.AuditGenerateJob;
import com.daldetro.taskmanager.entite.task.data.clean.AutoCleanJob;
import com.daldetro.taskmanager.entite.task.dayrepeat.DayRepeatJob;
import com.daldetro.taskmanager.entite.task.dayrepeat.StopDayRepeatJob;
import com.daldetro.taskmanager.entite.task.dumpshelflabel.DumpShelfLabelConfiguration;
import com.daldetro.taskmanager.entite.task.dumpshelflabel.DumpShelfLabelJob;
import com.daldetro.taskmanager.entite.task.refreshpartialshelflabel.RefreshPartialShelfLabelJob;
import com.daldetro.taskmanager.entite.task.shutdown.ShutdownConfiguration;
import com.daldetro.taskmanager.entite.task.shutdown.ShutdownJob;
import com.daldetro.taskmanager.entite.task.switchlabelpage.SwitchLabelPageJob;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

public final class TaskToHelper {

	// ======================================================================
	// STATIC ATTRIBUTE DEFINITIONS
	// ======================================================================
	/** default repeat count definition. */
	private static final int REPEAT_COUNT = 0;

	/** default repeat interval definition. */
	private static final long REPEAT_INTERVAL = 1000000L;

	/** logging mechanismn. */
	private static final Log LOGGER = LogFactory.getLog(TaskToHelper.class);

	// ======================================================================
	// CONSTRUCTOR DEFINITIONS
	// ======================================================================
	private TaskToHelper() {
		super();
	}

	// ======================================================================
	// METHODS DEFINITIONS
	// ======================================================================
	/**
	 * Create a transfert objetc ({@link TaskTO TaskTO}) by the trigger and jobDetail of the Task.
	 * @param trigger trigger of the task.
	 * @param detail detail of the task.
	 * @return a {@link TaskTO TaskTO} instance.
	 */
	public static TaskTO createTaskTo(final Trigger trigger, final JobDetail detail) {
		final TaskTO task = new TaskTO();
		Date nextFireTime = new Date();
		
		if (null != trigger.getNextFireTime()) {
			nextFireTime = trigger.getNextFireTime();
		}
		task.setJobName(trigger.getJobName());
		task.setGroupName(trigger.getJobGroup());
		task.setStartTime(trigger.getStartTime());
		task.setEndTime(trigger.getEndTime());
		task.setNextFireTime(nextFireTime);
		task.setTaskName(TaskToHelper.getTaskName(detail.getJobClass()));
		task.setParameters(TaskToHelper.createParameters(detail.getJobDataMap()));
		
		if (trigger instanceof CronTrigger) {
			final CronTrigger cronTrigger = (CronTrigger) trigger;
			task.setCronExpression(cronTrigger.getCronExpression());
			task.setExecutionType(TaskTO.ExecutionType.PERDIODICALLY);
		} else if (0 >= task.getNextFireTime().compareTo(Calendar.getInstance().getTime())) {
			task.setExecutionType(TaskTO.ExecutionType.IMMEDIATELY);
		} else {
			task.setExecutionType(TaskTO.ExecutionType.ONCE);
		}
		return task;
	}

	/**
	 * Copy the entries of a {@link JobDataMap JobDataMap} into a parameter map.
	 * @param map job data of the task, may be null
	 * @return a map of the parameters, empty if the given map is null
	 */
	private static Map<String, Object> createParameters(final JobDataMap map) {
		final Map<String, Object> parameters = new HashMap<String, Object>();
		if (null != map) {
			for (final String key : map.getKeys()) {
				final Object value = map.get(key);
				parameters.put(key, value);
			}
		}
		return parameters;
	}

	/**
	 * Create a list of transfert objetc ({@link TaskTO TaskTO}) by a map of Map<Trigger, JobDetail>.
	 * @param map map of couple trigger & jobDetail
	 * @return a list of {@link TaskTO TaskTO} instances
	 */
	public static List<TaskTO> createListTaskTo(final Map<Trigger, JobDetail> map) {
		final List<TaskTO> list = new ArrayList<TaskTO>();

		for (final Trigger iTrigger : map.keySet()) {
			final JobDetail detail = map.get(iTrigger);
			final TaskTO task = TaskToHelper.createTaskTo(iTrigger, detail);
			list.add(task);
		}
		return list;
	}

	/**
	 * Create a {@link JobDetail JobDetail} instance.
	 * @param task task to manage
	 * @param createNewJobName indicates if we create a new job name.
	 * @return instance of {@link JobDetail JobDetail}
	 * @throws SchedulerException if the job detail is not valid.
	 */
	public static JobDetail createJobDetail(final TaskTO task, final boolean createNewJobName) throws SchedulerException {
		String jobName = task.getJobName();
		if (createNewJobName) {
			jobName = "JOB " + jobName + " " + Calendar.getInstance().getTime().toString();
		}
		final String groupName = TaskTO.groupNameByDefault;
		final Class jobClass = TaskToHelper.getClass(task.getTaskName());
		final JobDetail detail = new JobDetail(jobName, groupName, jobClass);        
        detail.setJobDataMap(createJobDataMap(task.getParameters()));
        detail.validate();
		return detail;
	}

	/**
	 * Create a {@link JobDataMap JobDataMap} instance.
	 * @param parameters parameters used on the job.
	 * @return a {@link JobDataMap JobDataMap} instance.
	 */
	private static JobDataMap createJobDataMap(final Map<String, Object> parameters) {
		final JobDataMap map = new JobDataMap();
		for (final String key : parameters.keySet()) {
			final Object value = parameters.get(key);
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Create handle {@link CronTrigger CronTrigger} or {@link SimpleTrigger SimpleTrigger} of the task.
	 * @param task task to manage
	 * @param detail jobDetail concerned by the trigger
	 * @return a {@link CronTrigger CronTrigger} or {@link SimpleTrigger SimpleTrigger} instance
	 * @throws ParseException bad format of expression (cronExpression)
	 * @throws TaskStartTimeInThePastException if the start time define is in the past.
	 */
	public static Trigger createTrigger(final TaskTO task, final JobDetail detail) throws ParseException,
		TaskStartTimeInThePastException {
		final String jobName = detail.getName();
		final String jobGroupName = detail.getGroup();
		final String triggerName = "TRIGGER_FOR_" + jobName;
        final String triggerGroupName = "JEEGY_TRIGGER_GROUP";

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("createTrigger with jobName=" + jobName + " and group=" + jobGroupName);
		}

		final Date currentTime = Calendar.getInstance().getTime();
		Date start = task.getStartTime();

		// Verify Start time
		if (null == start) {
			start = currentTime;
		}

		if (TaskTO.ExecutionType.IMMEDIATELY.equals(task.getExecutionType())) {
			start = currentTime;
		} else if (TaskTO.ExecutionType.ONCE.equals(task.getExecutionType()) && start.before(currentTime)) {
			throw new TaskStartTimeInThePastException(currentTime);
		}

		Date end = task.getEndTime();

		// Verify if Cron trigger
		if (TaskTO.ExecutionType.PERDIODICALLY.equals(task.getExecutionType())) {
			if (start.before(currentTime)) {
				throw new TaskStartTimeInThePastException(currentTime);
			}
			final String cronExpr = task.getCronExpression();
			final CronTrigger cronTrigger = new CronTrigger(triggerName, triggerGroupName, jobName, jobGroupName, start, end, cronExpr);
			cronTrigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			return cronTrigger;
		}

		final SimpleTrigger simpleTrigger = new SimpleTrigger(triggerName, triggerGroupName, jobName, jobGroupName, start, end, REPEAT_COUNT, REPEAT_INTERVAL);
		
		simpleTrigger.setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_RESCHEDULE_NEXT_WITH_REMAINING_COUNT);
		return simpleTrigger;
	}

	/**
	 * Transform a class title to EnumTaskName.
	 * @param clazz given class
	 * @return EnumTaskName
	 * @throws IllegalArgumentException unknown task class
	 */
	public static TaskTO.EnumTaskName getTaskName(final Class clazz) {
		if (null == clazz) {
			throw new IllegalArgumentException("class must not be null");
		}

		if (DayRepeatJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.DAY_REPEAT;
		} else if (StopDayRepeatJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.STOP_DAY_REPEAT;
		} else if (DumpShelfLabelJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.DUMP_SHELF_LABEL;
		} else if (ShutdownJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.SHUT_DOWN;
		} else if (SwitchLabelPageJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.SWITCH_LABEL_PAGE;
		} else if (AutoCleanJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.AUTO_CLEAN;
		} else if (RefreshPartialShelfLabelJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.REFRESH_PARTIAL;
		} else if (AuditGenerateJob.class.equals(clazz)) {
			return TaskTO.EnumTaskName.AUDIT_GENERATE;
		}

		throw new IllegalArgumentException("unknown task class=" + clazz.getName());
	}

	/**
	 * Transform a EnumTaskName to class title.
	 * @param taskName given taskName
	 * @return the job class of the task
	 * @throws IllegalArgumentException unknown task name
	 */
	public static Class getClass(final TaskTO.EnumTaskName taskName) throws IllegalArgumentException {
		if (null == taskName) {
			throw new IllegalArgumentException("taskName must not be null");
		}
		switch (taskName) {
			case AUTO_CLEAN:
				return AutoCleanJob.class;
			case DAY_REPEAT:
				return DayRepeatJob.class;
			case STOP_DAY_REPEAT:
				return StopDayRepeatJob.class;
			case DUMP_SHELF_LABEL:
				return DumpShelfLabelJob.class;
			case SHUT_DOWN:
				return ShutdownJob.class;
			case SWITCH_LABEL_PAGE:
				return SwitchLabelPageJob.class;
			case REFRESH_PARTIAL:
				return RefreshPartialShelfLabelJob.class;
			case AUDIT_GENERATE:
				return AuditGenerateJob.class;
			default:
				throw new IllegalArgumentException("unknown task name=" + taskName);
		}
	}

	/**
	 * Return the {@link DumpShelfLabelConfiguration DumpShelfLabelConfiguration} object.
	 * @return the {@link DumpShelfLabelConfiguration DumpShelfLabelConfiguration} object.
	 * @throws ContextException no configuration.
	 */
	public static DumpShelfLabelConfiguration getDumpShelfLabelConfiguration() throws ContextException {
		return (DumpShelfLabelConfiguration) ContextFactory.getInstance().getRessource(DumpShelfLabelConfiguration.class.getSimpleName());
	}

	/**
	 * Return the {@link ShutdownConfiguration ShutdownConfiguration} object.
	 * @return the {@link ShutdownConfiguration ShutdownConfiguration} object.
	 * @throws ContextException no configuration.
	 */
	public static ShutdownConfiguration getShutdownConfiguration() throws ContextException {
		return (ShutdownConfiguration) ContextFactory.getInstance().getRessource(ShutdownConfiguration.class.getSimpleName());
	}
}
