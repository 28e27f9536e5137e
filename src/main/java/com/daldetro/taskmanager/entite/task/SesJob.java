package com.daldetro.taskmanager.entite.task;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Classe parente de tous les jobs applicatif de S'ESL.
 */
public abstract class SesJob implements Job {

    /**
     * Logger commun à chaque tâche.
     */
    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * Clé de stockage du temps de début d'éxécution utilisé dans l'assistant
     * {@link #getRunTimer(JobExecutionContext)}
     */
    public static final String BEGIN_EXECUTE = "BEGIN_EXECUTE";

    /**
     * Bus d'évènements.
     */
    protected transient IBusEvent busEvent;

    /**
     * Méthode à utiliser à la place de
     * {@link Job#execute(JobExecutionContext)} car cette méthode enregistre le
     * "begin task" dans le jobContext.
     * 
     * @param jobCtx contexte d'éxécution
     * @throws JobExecutionException exception levée pendant l'exécution de la
     *             tâche
     */
    public void doBeforeExecute(JobExecutionContext jobCtx) throws JobExecutionException {
        // Subclasses must call this first: it stores the start time that getRunTimer reads and
        // resolves busEvent, which the jobs then use to fire events.
        logger.info("execute job " + this);
        // Stored as a boxed Long because getRunTimer casts it back to Long. Storing any other type
        // there makes getRunTimer throw ClassCastException.
        jobCtx.put(BEGIN_EXECUTE, System.currentTimeMillis());

        try {
            // The bus is looked up again on every run. A lookup failure stops the job here, so
            // execute never goes on with a null busEvent.
            busEvent = (IBusEvent) ContextFactory.getInstance().getRessource(IBusEvent.class.getSimpleName());
        } catch (ContextException ex) {
            logger.error("IBusEvent is required", ex);
            throw new JobExecutionException("IBusEvent is required", ex);
        }
    }

    /**
     * Assistant pour connaître le temps écoulé depuis le début de l'exécution
     * de la tâche.
     * 
     * @param ctx le context d'exécution de la tâche
     * @return le temps écoulé en ms depuis le lancement de la tâche
     */
    public static long getRunTimer(JobExecutionContext ctx) {
        // Throws NullPointerException if doBeforeExecute was not called on this context. For
        // example, a start of 1000 and a current time of 1250 give 250 ms.
        return System.currentTimeMillis() - ((Long) ctx.get(BEGIN_EXECUTE)).longValue();
    }

}
