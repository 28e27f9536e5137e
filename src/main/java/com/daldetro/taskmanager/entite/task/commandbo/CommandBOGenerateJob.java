package com.daldetro.taskmanager.entite.task.commandbo;

import com.daldetro.core.entite.article.event.EventCreateCommandBO;
import com.daldetro.taskmanager.entite.task.SesJob;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job déclenchée par le scheduleur pour la génération de la
 * commande BO.
 */
public class CommandBOGenerateJob extends SesJob {

    /**
     * Exécution du job.
     * 
     * @param jobCtx contexte d'exécution
     * @throws JobExecutionException exception levée si une erreur n'est pas
     *             gérée
     */
    public void execute(JobExecutionContext jobCtx) throws JobExecutionException {
        // Must run first so that busEvent is set before the fire below.
        super.doBeforeExecute(jobCtx);

        // on récupère les propriétés de la tâche
        JobDataMap dataMap = jobCtx.getJobDetail().getJobDataMap();
        // A missing key gives null, which is passed on unchanged. A non-String value stored under
        // this key throws ClassCastException here.
        String labelPageIndex = (String) dataMap.get("SWITCH_LABEL_PAGE_INDEX");

        // on déclenche un EventCreateCommandBO
        busEvent.fire(new EventCreateCommandBO(this, labelPageIndex));
    }

}
