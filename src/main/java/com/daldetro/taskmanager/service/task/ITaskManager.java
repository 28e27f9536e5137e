/*
 * Contract for a service over a Quartz scheduler: scheduling, unscheduling and deleting jobs by
 * name and group, listing triggers with their jobs, testing for a job and managing job listeners.
 */
package com.daldetro.taskmanager.service.task;

import com.daldetro.commun.mixte.service.ISesMgr;

import java.util.Map;

import org.quartz.JobDetail;
import org.quartz.JobListener;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

public interface ITaskManager extends ISesMgr {

	public void unscheduleJob(String triggerName, String groupName) throws SchedulerException;

	public void deleteJob(String jobName, String groupName) throws SchedulerException;

	public void scheduleJob(JobDetail details, Trigger trigger) throws SchedulerException;

	/**
	 * In the implementation shown, overwrite true deletes any job with the same name and group
	 * before scheduling.
	 */
	public void scheduleJob(JobDetail details, Trigger trigger, boolean overwrite) throws SchedulerException;

	public Map<Trigger, JobDetail> getJobsList() throws SchedulerException;

	public void addJobListener(JobListener jobListener) throws SchedulerException;

	public void removeJobListener(String jobListenerName) throws SchedulerException;

	public boolean isJobPresent(String jobName, String groupName) throws SchedulerException;
}
