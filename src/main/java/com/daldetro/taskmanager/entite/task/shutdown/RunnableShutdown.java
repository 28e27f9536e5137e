package com.daldetro.taskmanager.entite.task.shutdown;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.serveur.transfertobject.event.task.EventShutdownTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.ModulesActionResult;
import com.daldetro.modules.service.manager.AlreadyOneActionOnModulesMgrException;
import com.daldetro.modules.service.manager.IModulesMgr;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cette classe gère l'arrêt sécurisé de S'ESL.
 */
public class RunnableShutdown implements Runnable {

    /**
     * Logger de la classe.
     */
    private static final Log LOGGER = LogFactory.getLog(RunnableShutdown.class);

    /**
     * Indique si l'on arrête l'application même si l'arrêt des modules
     * n'est pas un succès <code>true</code>) ou si l'on arrête l'application
     * qu'en cas de succès <code>false</code>. En cas de success l'application
     * est toujours arrêtée.
     */
    private final transient boolean exitOnAnyResult;

    /**
     * Indique si oui (<code>true</code>) ou non (<code>false</code>) le forcing
     * est autorisé. Le forcing est tenté si l'arrêt normal des modules échoue.
     */
    private final transient boolean forceStopAllowed;

    /**
     * Nombre de tentative d'arrêt des modules.
     */
    private final transient int maxTryCount;

    /**
     * Temps de pause, en ms, avant une nouvelle tentative lorsqu'une autre
     * action est déjà en cours sur le gestionnaire des modules.
     */
    private final transient long sleepBetweenTwoFailures;

    /**
     * Liste ordonnée des modules à arrêter.
     */
    private final transient List<IModule> modulesToShutdown;

    /**
     * Bus d'évènement, utilisé pour notifier le résultat.
     */
    private final transient IBusEvent busEvent;

    /**
     * Référence du gestionnaire des modules de S'ESL.
     */
    private final transient IModulesMgr modulesMgr;

    /**
     * temps en ms pour attendre que le bus d'évènements ait vidé la file
     * des évènements.
     */
    private final transient long timeToSleepToWaitEndPerformAsync;

    /**
     * Temps de début de l'éxécution.
     */
    private transient long begin;

    /**
     * Constructeur unique de l'objet RunnableShutdown.
     * 
     * @param configuration paramètres de l'arrêt de S'ESL
     * 
     * @param myExitOnAnyResult Comportement de sortie de la JVM en cas d'échec.
     * 
     * @param myForceStopAllowed doit on forcer le stop si la version normal
     *            échoue?
     * 
     * @param myMaxTryCount nombre d'essai d'arrêt d'un module.
     * 
     * @param mySleepBetweenTwoFailures temps en ms entre 2 tentatives en cas de
     *            nouvelle tentative d'arrêt d'un module.
     * 
     * @param pModulesMgr gestionnaire des modules.
     * 
     * @param pBusEvent bus d'évènements
     * 
     */
    public RunnableShutdown(ShutdownConfiguration configuration, boolean myExitOnAnyResult,
            boolean myForceStopAllowed, int myMaxTryCount, long mySleepBetweenTwoFailures, IModulesMgr pModulesMgr,
            IBusEvent pBusEvent) {
        this.exitOnAnyResult = myExitOnAnyResult;
        this.forceStopAllowed = myForceStopAllowed;
        this.maxTryCount = myMaxTryCount;
        this.sleepBetweenTwoFailures = mySleepBetweenTwoFailures;
        this.busEvent = pBusEvent;
        this.modulesMgr = pModulesMgr;
        // The list reference is read once here, so a later setter call that replaces the list in
        // the configuration is not seen by this instance.
        this.modulesToShutdown = configuration.getModulesToShutdown();
        this.timeToSleepToWaitEndPerformAsync = configuration.getTimeToSleepToWaitEndPerformAsync();
    }

    /** {@inheritDoc} */
    public void run() {
        LOGGER.info("shutdown beguns");
        // begin is set before the 200 ms pause, so every reported run time includes that pause.
        begin = System.currentTimeMillis();
        try {
            LOGGER.info("sleep 200ms before stop all modules");
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            // Thread.sleep clears the interrupt flag when it throws, and the flag is not restored,
            // so the shutdown goes on as if no interrupt had happened.
            LOGGER.warn("sleep has been interrupted, we ignore it because we have to shutdown the server", ex);
        }

        // success stays false if stopAllModules throws, which leads to a FAILED event. The
        // application then exits only when exitOnAnyResult is true.
        boolean success = false;
        Exception exception = null;
        try {
            try {
                // appel de la méthode permettant l'arrêt de tous les modules
                success = stopAllModules(false);
                if (success) {
                    LOGGER.info("stop all modules is a success");
                } else {
                 // si echec alors tentative d'arrêt forcé si autorisé
                    if (forceStopAllowed) {
                        LOGGER.warn("force stop is used to stop all modules");
                        success = stopAllModules(true);
                    }
                }
            } catch (ContextException ex) {
                // ContextException and InterruptedException end the attempts and are reported with
                // FAILED. A RuntimeException from stopAllModules is not caught here: it skips the
                // notification, but the finally block still runs.
                exception = ex;
            } catch (InterruptedException ex) {
                exception = ex;
            }

            // A RuntimeException while firing or sleeping is only logged, so that the finally
            // block can still decide whether to exit.
            try {
                if (success) {
                    // notification du succès de l'arrêt des modules
                    busEvent.fire(new EventShutdownTaskResult(
                            this, EventTaskResult.Result.SUCCESS, getRunTimer()));
                } else {
                    // notification de l'échec de l'arrêt des modules
                    if (null == exception) {
                        // FAILED without a cause means that every attempt was used up without a
                        // successful result.
                        busEvent.fire(new EventShutdownTaskResult(
                                this, EventTaskResult.Result.FAILED, getRunTimer()));
                    } else {
                        busEvent.fire(new EventShutdownTaskResult(
                                this, EventTaskResult.Result.FAILED, getRunTimer(), exception));
                        LOGGER.error(exception.getMessage(), exception);
                    }
                        
                    LOGGER.warn("shutdown task failed");
                }

             // une pause avant d'arreter l'application pour laisser au bus
                // d'évènements le temps de traiter les évènements asynchrones
                try {
                    LOGGER.info("sleep " + timeToSleepToWaitEndPerformAsync + " to wait end of fire async");
                    // This pause gives the bus time to deliver asynchronous events, including the
                    // result just fired, before System.exit ends the JVM. A value of 0 means no
                    // wait.
                    Thread.sleep(timeToSleepToWaitEndPerformAsync);
                } catch (InterruptedException ex) {
                    // l'interruption est seulement tracée
                    LOGGER.error("the sleep to wait the end of the perform async has been interrupted", ex);
                }
            } catch (RuntimeException ex) {
                // on loggue l'info
                LOGGER.error("RuntimeException during task result notification", ex);
            }
        } finally {
            // l'application est arrêtée si l'arrêt des modules est un succès
            // ou si exitOnAnyResult est à true
            if (success || exitOnAnyResult) {
                // Because this sits in finally, the exit decision is made even after a
                // RuntimeException. Otherwise the thread ends and the application keeps running.
                shutdownApplication();
            }
        }
    }


    /**
     * Assistant pour connaître le temps écoulé depuis le début de l'exécution
     * de la tâche.
     * 
     * @return le temps écoulé en ms depuis le lancement de la tâche
     */
    private long getRunTimer() {
        // For example, begin at 10000 and a current time of 10450 give 450 ms, which includes the
        // 200 ms pause.
        return System.currentTimeMillis() - begin;
    }

    /**
     * Arrête l'application.
     */
    protected void shutdownApplication() {
        // The exit code is 0 even when exitOnAnyResult forces an exit after a failure. This method
        // is protected, so a subclass can replace the exit.
        LOGGER.warn("Shutdown the application");
        // on arrete le serveur en mode propre avec le code 0
        System.exit(0);

    }

    /**
     * Méthode gérant la boucle d'essai d'arrêt des modules.
     * 
     * @param forced indique si l'arrêt est normal <code>(false)</code> ou forcé
     *            <code>(true)</code>
     * 
     * @return <code>true</code> si les modules ont été arrêtés et
     *         <code>false</code> si les différentes tentatives n'ont pas permis
     *         de les arrêter.
     * 
     * @throws InterruptedException permet de remonter l'exception.
     * 
     * @throws ContextException permet de remonter l'exception.
     */
    private boolean stopAllModules(boolean forced) throws InterruptedException, ContextException {
        // Every pass counts as one attempt, whether the result failed or the manager was busy. The
        // loop ends on success or once tryCount reaches maxTryCount, so maxTryCount 2 allows 2
        // attempts, and 0 or a negative value allows 1.
        int tryCount = 0;
        boolean success = false;
        boolean continueToWork = true;
        while (continueToWork) {
            try {
             // appel de la méthode pour effectuer l'action d'arrêt des modules
                ModulesActionResult actionResult = modulesMgr.action(
                        modulesToShutdown, IModulesMgr.ModuleAction.STOP, forced);
             // si succès on ne boucle plus
                if (actionResult.getGlobalResult().isSuccess()) {
                    continueToWork = false;
                    success = true;
                } else {
                 // sinon on recommence
                    LOGGER.warn("shutdown job result is: " + actionResult);
                }
            } catch (AlreadyOneActionOnModulesMgrException ex) {
              // une autre action est en cours sur le gestionnaire des modules
                LOGGER.warn("an another thread do an action on modules manager. Sleep "
                        + sleepBetweenTwoFailures + "ms before try again", ex);
                // The pause happens only when the manager is busy. A failed result is retried at
                // once, with no pause.
                Thread.sleep(sleepBetweenTwoFailures);
            }
            tryCount++;
            if (maxTryCount <= tryCount) {
                continueToWork = false;
            }
        }
        return success;
    }
}
