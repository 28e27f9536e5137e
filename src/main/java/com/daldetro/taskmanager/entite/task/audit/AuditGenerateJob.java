package com.daldetro.taskmanager.entite.task.audit;

import com.daldetro.core.entite.article.event.EventCreateAudit;
import com.daldetro.taskmanager.entite.task.SesJob;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job utilisé pour la génération d'audit.
 */
public class AuditGenerateJob extends SesJob {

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
        // A missing key gives null, which is passed on as is. This job fires no task result event.
        String pathToGeneratedFile = (String) dataMap.get("FILE_GENERATED_PATH");

     // on déclenche un EventCreateAudit
        busEvent.fire(new EventCreateAudit(this, pathToGeneratedFile));
    }
}
