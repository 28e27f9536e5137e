/*
 * The contract a watcher implements: a start method, perform, which handles one SesEventObject and
 * returns a boolean, and a close method. Each may throw SurveillantException.
 */
package com.daldetro.surveillant.entite.surveilleur;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public interface ISurveilleur {

    /**
     * Demarrage
     */
    public void initialize() throws SurveillantException;

    /**
     * Traiter l'event
     *
     * @param anEvent
     * @return
     */
    public boolean perform(SesEventObject anEvent) throws SurveillantException;

    /**
     * Fermeture
     */
    public void close() throws SurveillantException;

}
