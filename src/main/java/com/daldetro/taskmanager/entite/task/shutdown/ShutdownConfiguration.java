package com.daldetro.taskmanager.entite.task.shutdown;

import com.daldetro.modules.entite.module.IModule;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Cette classe contient les paramètres de l'arrêt de S'ESL.
 */
public class ShutdownConfiguration implements InitializingBean {

    /**
     * Liste ordonnée des modules à arrêter.
     */
    private List<IModule> modulesToShutdown;

    /**
     * temps en ms pour attendre que le bus d'évènements ait vidé la file
     * des évènements.
     */
    private long timeToSleepToWaitEndPerformAsync;
    

    /**
     * Both setters write the same field, so whichever one is called last decides the list.
     */
    public void setModulesToShutdown(List<IModule> modulesBeanSpringNameToShutdown) {
        this.modulesToShutdown = modulesBeanSpringNameToShutdown;
    }

    public void setModulesBeanSpringNameToShutdown(IModule[] modulesBeanSpringNameToShutdown) {
        // Arrays.asList returns a fixed-size list backed by the array: add or remove throws
        // UnsupportedOperationException, and later writes to the array show through the list.
        this.modulesToShutdown = Arrays.asList(modulesBeanSpringNameToShutdown);
    }

    
    public void setTimeToSleepToWaitEndPerformAsync(long timeToSleepToWaitEndPerformAsync) {
        this.timeToSleepToWaitEndPerformAsync = timeToSleepToWaitEndPerformAsync;
    }


    /**
     * Getter de la liste ordonnée des modules à arrêter.
     * 
     * @return la liste ordonnée des modules à arrêter.
     */
     public List<IModule> getModulesToShutdown() {
        return modulesToShutdown;
    }

     /**
      * Getter du temps en ms pour attendre que le bus d'évènements ait vidé la file
      * des évènements.
      * 
      * @return temps en ms pour attendre que le bus d'évènements ait vidé la file
      * des évènements.
      */
     public long getTimeToSleepToWaitEndPerformAsync() {
        return timeToSleepToWaitEndPerformAsync;
    }
     

     /**
      * Méthode de validation de la configuration des paramètres.
      */
     public void afterPropertiesSet() throws Exception {
         // Spring calls this after the properties are set. Only null is rejected here, so an empty
         // list passes and gives nothing to stop.
         Assert.notNull(modulesToShutdown, "modulesToShutdown is required");
         // A negative value would make Thread.sleep in RunnableShutdown throw
         // IllegalArgumentException.
         Assert.isTrue(timeToSleepToWaitEndPerformAsync >= 0,
                 "timeToSleepToWaitEndPerformAsync must be greater or equals 0");
     }

}
