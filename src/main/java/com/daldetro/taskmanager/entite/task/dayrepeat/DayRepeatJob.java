package com.daldetro.taskmanager.entite.task.dayrepeat;

import com.daldetro.commun.serveur.transfertobject.event.task.EventDayRepeatTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.configuration.entite.dayrepeat.EventActiverEmissionDayRepeat;
import com.daldetro.taskmanager.entite.task.SesJob;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job utilisé par le scheduler pour l'activation de la lecture des day
 * repeat.
 */
public class DayRepeatJob extends SesJob {

	/** {@inheritDoc} */
    @Override
    public void execute(JobExecutionContext jobCtx) throws JobExecutionException {
        // This call is outside the try, so a failed bus lookup fires no result event.
        super.doBeforeExecute(jobCtx);

        // If either fire throws, the ERROR event carries only the elapsed time. The cause travels
        // only in the rethrown exception.
        try {
            logger.info("execute DayRepeatJob");

            // on déclenche un EventActiverEmissionDayRepeat
            busEvent.fire(new EventActiverEmissionDayRepeat(this));

            // on informe les écouteurs de la fin de la tâche avec le success de
            // l'opération
            busEvent.fire(new EventDayRepeatTaskResult(this, EventTaskResult.Result.SUCCESS, getRunTimer(jobCtx)));

        } catch (Exception e) {
            // on informe les écouteurs de la fin de la tâche avec une erreur
            busEvent.fire(new EventDayRepeatTaskResult(this, EventTaskResult.Result.ERROR, getRunTimer(jobCtx)));
            throw new JobExecutionException(e);
        }

    }

}
