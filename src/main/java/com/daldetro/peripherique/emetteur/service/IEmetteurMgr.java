/*
 * Full emitter manager that joins the emission and control interfaces and adds the service
 * lifecycle. demarrerService starts it from a configuration object, and arreterService stops it
 * with or without a cause. Further queries report whether it is stopped and whether it supports a
 * transmission type.
 */
package com.daldetro.peripherique.emetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.technical.transport.ConnexionException;

public interface IEmetteurMgr extends IEmetteurEmissionMgr, IEmetteurControl
    {
    void demarrerService(IEmetteurConfigurationTO emetteurConfigurationTO)
        throws EmetteurException, ConnexionException;

    void arreterService() throws EmetteurException, ConnexionException;

    void arreterService(Throwable cause) throws ConnexionException, EmetteurException;

    boolean isServiceArrete() throws EmetteurException;

    boolean supportTransmissiontype(EnumTransmissionType transmissionType);

    /**
     * The boolean says whether a forced stop is being signalled.
     */
    void notifyForcedStop(boolean stop) throws EmetteurException, ConnexionException;

    }
