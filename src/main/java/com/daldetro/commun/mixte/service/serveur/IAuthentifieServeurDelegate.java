package com.daldetro.commun.mixte.service.serveur;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import org.acegisecurity.annotation.Secured;

/**
 * Interface for serveur delegate with authentification.
 *
 */
public interface IAuthentifieServeurDelegate {

    /**
     * This operation permit to restart all module from the server (sample,
     * Database Connexion...).
     * 
     * @param forced
     *            when it is true, it also re-run the test to connect to the
     *            data base
     * 
     * @throws SesTechnicalException
     *             Exception technique renvoyé par la couche technique
     */
    @Secured({ "ROLE_SYSTEM" })
    void restartAllModules(boolean forced) throws SesTechnicalException;

    /**
     * For developer only, To check input manager status, list of message
     * received...
     *
     * @return Status of input manager
     */
    @Secured({ "ROLE_SYSTEM" })
    String getInputMgrInformation();

    /**
     * For developer only, To check event to emitt Queue.
     *
     * @return the busEventMgr information to return
     */
    @Secured({ "ROLE_SYSTEM" })
    String getBusEventMgrInformation();

    /**
     * Retrievs informations about all threads in the server.
     *
     * @return the allThreadsInformation to return
     */
    @Secured({ "ROLE_SYSTEM" })
    String getAllThreadsInformation();

    /**
     * Retrievs informations about memory in the server.
     *
     * @param doSystemGC
     *            true to make Garbage collector start. False otherwise
     * @return the memoryInformation to return
     */
    @Secured({ "ROLE_SYSTEM" })
    String getMemoryInformation(boolean doSystemGC);

}
