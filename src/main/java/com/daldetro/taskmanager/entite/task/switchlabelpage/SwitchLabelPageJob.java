/*
 * Quartz job that reads a page index, a duration and an execution type from its job data map,
 * fires an EventSwitchLabelPage with them on the inherited event bus, then fires an
 * EventSwitchLabelPageTaskResult carrying SUCCESS. Any exception in that sequence is reported as
 * an ERROR result event holding the exception, then rethrown as a JobExecutionException so the
 * scheduler sees the failure.
 */
package com.daldetro.taskmanager.entite.task.switchlabelpage;

import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSwitchLabelPage;
import com.daldetro.commun.serveur.transfertobject.event.task.EventSwitchLabelPageTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.taskmanager.entite.task.SesJob;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * task put an event to display a page of the labels
 */
public class SwitchLabelPageJob extends SesJob {
	@Override
	public void execute(final JobExecutionContext context) throws JobExecutionException {
		super.doBeforeExecute(context);
		try {
			// A missing key or an unsuitable value makes these typed getters throw, which lands in
			// the ERROR branch below.
			final int indexNumPage = context.getJobDetail().getJobDataMap().getInt("SWITCH_LABEL_PAGE_INDEX");
			final long dureeChangement = context.getJobDetail().getJobDataMap().getLong("SWITCH_LABEL_PAGE_DURATION");
			// Unlike the typed getters, a missing key here yields null and no exception.
			final TaskTO.ExecutionType executionType = (TaskTO.ExecutionType) context.getJobDetail().getJobDataMap()
					.get("SWITCH_LABEL_EXECUTION_TYPE");
			logger.info("execute SwitchLabelPageJob");
			final EventSwitchLabelPage switchLabelPageEvent = new EventSwitchLabelPage(this, indexNumPage, dureeChangement, executionType);
			busEvent.fire(switchLabelPageEvent);
			final EventSwitchLabelPageTaskResult switchLabelPageTaskResultEvent = new EventSwitchLabelPageTaskResult(this, EventTaskResult.Result.SUCCESS,
					getRunTimer(context));
			// Fired only after the switch event has been fired without throwing.
			busEvent.fire(switchLabelPageTaskResultEvent);
		} catch (final Exception e) {
			final EventSwitchLabelPageTaskResult displayPageResultErrorEvent = new EventSwitchLabelPageTaskResult(this, EventTaskResult.Result.ERROR,
					getRunTimer(context), e);
			busEvent.fire(displayPageResultErrorEvent);
			// The ERROR event is fired before rethrowing.
			throw new JobExecutionException(e);
		}
	}
}
