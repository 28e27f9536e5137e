package com.daldetro.taskmanager.entite.task.refreshpartialshelflabel;

import com.daldetro.commun.serveur.transfertobject.event.task.EventRefreshPartialShelfLabelResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.core.entite.etiquette.event.EventRefreshPartialAllEtiquette;
import com.daldetro.taskmanager.entite.task.SesJob;

import java.util.List;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job utilisée par le scheduler pour le rechargement partiel des étiquettes.
 */
public class RefreshPartialShelfLabelJob extends SesJob {

	/** {@inheritDoc} */
    @Override
    public void execute(JobExecutionContext jobCtx) throws JobExecutionException {
        // This call is outside the try, so a failed bus lookup fires no result event.
        super.doBeforeExecute(jobCtx);

        try {
         // on récupère les propriétés de la tâche
            JobDataMap dataMap = jobCtx.getJobDetail().getJobDataMap();
            // This cast is unchecked: the element type is not verified here, so a wrong element
            // type fails only where the list is read. A missing key gives null, which is passed
            // on.
            @SuppressWarnings("unchecked")
            List<String> listKeyChamp = (List<String>) dataMap.get("KEY_CHAMP");

            logger.info("execute refreshPartialShelfLabelJob");
         // on déclenche un EventRefreshPartialAllEtiquette
            busEvent.fire(new EventRefreshPartialAllEtiquette(this, listKeyChamp));

         // on informe les écouteurs de la fin de la tâche avec le success de l'opération
            busEvent.fire(new EventRefreshPartialShelfLabelResult(this, EventTaskResult.Result.SUCCESS,
                    getRunTimer(jobCtx)));

        } catch (Exception ex) {
         // on informe les écouteurs de la fin de la tâche avec une erreur
            busEvent.fire(new EventRefreshPartialShelfLabelResult(this, EventTaskResult.Result.ERROR,
                    getRunTimer(jobCtx), ex));
            // The ERROR event already carries the cause. The wrapped rethrow lets Quartz mark the
            // run as failed.
            throw new JobExecutionException(ex);
        }
    }
}
