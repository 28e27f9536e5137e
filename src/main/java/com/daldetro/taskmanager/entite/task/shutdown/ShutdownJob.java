package com.daldetro.taskmanager.entite.task.shutdown;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.serveur.transfertobject.event.task.EventShutdownTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.modules.service.manager.IModulesMgr;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.entite.task.SesJob;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job utilisé par le scheduler pour l'arrêt de S'ESL.
 */
public class ShutdownJob extends SesJob {

    /** {@inheritDoc} */
    public void execute(JobExecutionContext jobCtx) throws JobExecutionException {
        // This call is outside the try, so a failed bus lookup fires no result event.
        super.doBeforeExecute(jobCtx);

        // The merged map combines the JobDetail data with the trigger data, and trigger entries
        // override the others. The types must match putValues (Boolean, Boolean, Integer, Long): a
        // missing key throws NullPointerException and a wrong type throws ClassCastException, and
        // both are reported as ERROR.
        try {
            // on récupère les propriétés de la tâche
            boolean exitOnAnyResult = ((Boolean) jobCtx.getMergedJobDataMap().get("SHUT_DOWN_EXIT_ON_ANY_RESULT"))
                    .booleanValue();
            boolean forceStopAllowed = ((Boolean) jobCtx.getMergedJobDataMap().get("SHUT_DOWN_FORCED_ALLOW"))
                    .booleanValue();
            int maxTryCount = ((Integer) jobCtx.getMergedJobDataMap().get("SHUT_DOWN_MAX_TRY_COUNT"))
                    .intValue();
            // This must be stored as a Long. An Integer stored under this key throws
            // ClassCastException.
            long sleepBetweenTwoFailures = ((Long) jobCtx.getMergedJobDataMap().get(
                    "SHUT_DOWN_TIME_BETWEEN_TWO_STOP")).longValue();

            // récupération de la configuration shutdown
            ShutdownConfiguration configuration = TaskToHelper.getShutdownConfiguration();

            // construction du runnable assurant la gestion de l'arrêt
            Runnable run = getRunnableShutdown(configuration, exitOnAnyResult, forceStopAllowed, maxTryCount,
                    sleepBetweenTwoFailures, (IModulesMgr) ContextFactory.getInstance().getRessource(
                            IModulesMgr.class.getSimpleName()), busEvent);
            // le shutdown est exécuté dans un nouveau thread indépendant du
            // scheduler afin de permettre au scheduler d'être arrêté
            new Thread(run, "ShutdownTask-Thread").start();
            // The job returns as soon as the thread has started. The shutdown result is fired
            // later by RunnableShutdown, not by this job.
            logger.warn("start for shutdown has been started");
        } catch (Exception ex) {
            // The elapsed time is reported as 0 here, not as the run timer.
            busEvent.fire(new EventShutdownTaskResult(this, EventTaskResult.Result.ERROR, 0L, ex));
            throw new JobExecutionException(ex);
        }
    }

    /**
     * Assistant pour construire le Runnable gérant le shutdown effectif de
     * l'application.
     * 
     * @param configuration le paramétrage de la gestion du shutdown
     * @param exitOnAnyResult indique si l'on stoppe le serveur en cas d'échec
     *            du stop des modules
     * @param forceStopAllowed indique si l'on doit forcé le stop des modules en
     *            échec
     * @param maxTryCount indique le nombre de tentative d'arrêt des modules
     * @param sleepBetweenTwoFailures indique le temps à attendre entre deux
     *            essais
     * @param mgr le gestionnaire des modules
     * @param busEvent bus d'évènements
     * @return le Runnable prêt à être exécuter pour stopper l'application
     */
    protected Runnable getRunnableShutdown(ShutdownConfiguration configuration, boolean exitOnAnyResult,
            boolean forceStopAllowed, int maxTryCount, long sleepBetweenTwoFailures, IModulesMgr mgr, IBusEvent busEvent) {
        // This method is protected, so a subclass can supply a different Runnable.
        return new RunnableShutdown(configuration, exitOnAnyResult, forceStopAllowed, maxTryCount,
                sleepBetweenTwoFailures, mgr, busEvent);
    }

    
    /**
     * Assistant pour stocker les différents paramètres de shutdown dans la jobDataMap du JobDetail.
     * 
     * @param jobDataMap map à utiliser pour stocker les données
     * @param maxTryCount nombre de tentatives d'arrêt des modules
     * @param sleepBetweenTwoFailures temps à attendre entre deux arrêts de modules
     * @param forceStopIsAllowed <code>true</code> si l'arrêt forcé est autorisé
     * @param exitOnAnyResult <code>true</code> si S'ESL s'arrête quelque soit le résultat
     */
    public static void putValues(JobDataMap jobDataMap, int maxTryCount, long sleepBetweenTwoFailures,
            boolean forceStopIsAllowed, boolean exitOnAnyResult) {
        // The keys and boxed types must match the reads in execute: boolean becomes Boolean, int
        // becomes Integer and long becomes Long.
        jobDataMap.put("SHUT_DOWN_EXIT_ON_ANY_RESULT", exitOnAnyResult);
        jobDataMap.put("SHUT_DOWN_FORCED_ALLOW", forceStopIsAllowed);
        jobDataMap.put("SHUT_DOWN_MAX_TRY_COUNT", maxTryCount);
        jobDataMap.put("SHUT_DOWN_TIME_BETWEEN_TWO_STOP", sleepBetweenTwoFailures);
    }
}
