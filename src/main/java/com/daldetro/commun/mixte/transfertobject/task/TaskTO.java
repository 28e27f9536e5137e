package com.daldetro.commun.mixte.transfertobject.task;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Objet de transfert d'une tache planifiee : le job, son groupe, son type d'execution, ses dates et
 * ses parametres (donnees du job).
 */
public class TaskTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** groupe des jobs des taches. */
	public static final String groupNameByDefault = "DEFAULT";

	/** les taches que le gestionnaire de taches sait lancer. */
	public enum EnumTaskName {
		DAY_REPEAT, STOP_DAY_REPEAT, DUMP_SHELF_LABEL, SHUT_DOWN, SWITCH_LABEL_PAGE, AUTO_CLEAN, REFRESH_PARTIAL,
		AUDIT_GENERATE
	}

	/** immediate, une fois a une date donnee, ou periodique (expression cron). */
	public enum ExecutionType {
		IMMEDIATELY, ONCE, PERDIODICALLY
	}

	private String jobName;

	private String groupName;

	private EnumTaskName taskName;

	private ExecutionType executionType;

	private Date startTime;

	private Date endTime;

	private Date nextFireTime;

	private String cronExpression;

	private Map<String, Object> parameters = new HashMap<String, Object>();

	public TaskTO() {
		super();
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public EnumTaskName getTaskName() {
		return taskName;
	}

	public void setTaskName(EnumTaskName taskName) {
		this.taskName = taskName;
	}

	public ExecutionType getExecutionType() {
		return executionType;
	}

	public void setExecutionType(ExecutionType executionType) {
		this.executionType = executionType;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getNextFireTime() {
		return nextFireTime;
	}

	public void setNextFireTime(Date nextFireTime) {
		this.nextFireTime = nextFireTime;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}
}
