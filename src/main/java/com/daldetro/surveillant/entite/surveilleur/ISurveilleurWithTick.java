package com.daldetro.surveillant.entite.surveilleur;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;

/**
 * Surveilleur se basant sur le Tick
 *
 */
public interface ISurveilleurWithTick extends ISurveilleur {

    /**
     * Traitement exécuté à chaque Tick
     *
     * @throws SurveillantException si une erreur est survenue
     */
    public void tick() throws SurveillantException;


    /**
     * La période d'exécution du Tick
     *
     * @return la période du {@link #tick()}
     */
    public long getPeriod();

}
