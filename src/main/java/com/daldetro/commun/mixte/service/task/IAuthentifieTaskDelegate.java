/*
 * Declares the task operations that need an authenticated caller, each guarded by an Acegi
 * @Secured role. Executants may list tasks, administrators may schedule, change or delete jobs,
 * and ROLE_SYSTEM alone may shut down.
 */
package com.daldetro.commun.mixte.service.task;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;

import java.util.List;

import org.acegisecurity.annotation.Secured;

public interface IAuthentifieTaskDelegate
{

	@Secured( { "ROLE_EXECUTANT" })
	List<TaskTO> getTaskList() throws SesTechnicalException;
	
	@Secured( { "ROLE_ADMINISTRATEUR" })
	void scheduleTask( TaskTO to ) throws SesTechnicalException, TaskStartTimeInThePastException;
	
	@Secured( { "ROLE_SYSTEM" })
	void shutdownNow( boolean forced ) throws SesTechnicalException, TaskStartTimeInThePastException;
	
	@Secured( { "ROLE_ADMINISTRATEUR" })
	void deleteJob( String jobName, String jobGroup) throws SesTechnicalException;
	
	/**
	 * Like scheduleTask, changeTask may reject a TaskTO whose start time has already passed.
	 */
	@Secured( { "ROLE_ADMINISTRATEUR" })
	void changeTask(TaskTO to) throws SesTechnicalException , TaskStartTimeInThePastException;
}
