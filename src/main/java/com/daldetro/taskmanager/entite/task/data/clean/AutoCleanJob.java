package com.daldetro.taskmanager.entite.task.data.clean;

import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.AbstractCleanProcessTO;
import com.daldetro.commun.serveur.transfertobject.event.task.EventAutoCleanTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.data.service.clean.IAutoCleanMgr;
import com.daldetro.data.service.clean.impl.AutoCleanMgrImpl;
import com.daldetro.taskmanager.entite.task.SesJob;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job utilisé par le scheduler pour le nettoyage automatique.
 */
public class AutoCleanJob extends SesJob {

    /**
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute(JobExecutionContext jobCtx) throws JobExecutionException {
        // This call is outside the try. If the bus lookup fails, the exception leaves directly and
        // no ERROR event is fired, since there is no bus to fire it on.
        super.doBeforeExecute(jobCtx);

        // Any exception from the lookups, the configuration or a clean process is reported as
        // ERROR with the elapsed time and the cause, then rethrown for Quartz.
        try {
            IAutoCleanMgr autoCleanService = (AutoCleanMgrImpl) ContextFactory.getInstance().getRessource(
                    IAutoCleanMgr.class.getSimpleName());
            IConfigurationMgr configurationMgr = ConfigurationServiceLocator.gimeConfigurationMgr();
            AutoCleanConfigurationTO autoCleanConfiguration = configurationMgr.gimeDataConfiguration();

            logger.info("execute AutoCleanJob");
         // on lance le clean de chaque clean process de la configuration
            for (AbstractCleanProcessTO cleanProcess : autoCleanConfiguration.getListeClean()) {
                // Processes run in list order, and the first one that throws skips the rest.
                // SUCCESS is fired only after all of them finish. An empty list fires SUCCESS at
                // once.
                autoCleanService.executer(cleanProcess);
            }
         // on informe les écouteurs de la fin de la tâche avec le success de l'opération
            busEvent.fire(new EventAutoCleanTaskResult(this, EventTaskResult.Result.SUCCESS, getRunTimer(jobCtx)));

        } catch (Exception e) {
         // on informe les écouteurs de la fin de la tâche avec une erreur
            busEvent.fire(new EventAutoCleanTaskResult(this, EventTaskResult.Result.ERROR, getRunTimer(jobCtx), e));
            // The ERROR event has already been fired; wrapping the exception lets Quartz record
            // the run as failed.
            throw new JobExecutionException(e);
        }

    }

}
