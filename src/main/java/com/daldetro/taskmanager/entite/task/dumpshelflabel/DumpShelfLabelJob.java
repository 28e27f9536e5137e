package com.daldetro.taskmanager.entite.task.dumpshelflabel;

import com.daldetro.taskmanager.entite.task.SesJob;

import java.io.File;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Cette tâche n'est pas encore implémentée.
 */
public class DumpShelfLabelJob extends SesJob {

    /**
     * Exécution du job.
     * 
     * @param jobCtx contexte d'exécution
     * @throws JobExecutionException exception levée si une erreur n'est pas
     *             gérée
     */
    public void execute(JobExecutionContext jobCtx) throws JobExecutionException {
        super.doBeforeExecute(jobCtx);
        logger.warn("NOT IMPLEMENTED YET!!!");
    }

    /**
     * Vérifie que le chemin passé est accessible. Si le répertoire n'existe pas
     * on demande sa création, si le chemin représente un fichier on envoie une
     * exception.
     * 
     * @param serveurPath path to check
     */
    protected void checkServerPathIsOk(String serveurPath) {
        // A missing path is created together with its missing parents, and an existing directory
        // is accepted. An existing regular file is rejected. A null path makes the File
        // constructor throw NullPointerException.
        if (!new File(serveurPath).exists()) {
            new File(serveurPath).mkdirs();
        } else if (new File(serveurPath).isFile()) {
            throw new IllegalArgumentException("server path " + serveurPath + " is a file ! It must be a directory");
        }
    }
}
