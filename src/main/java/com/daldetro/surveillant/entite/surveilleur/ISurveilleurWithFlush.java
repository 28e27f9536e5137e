package com.daldetro.surveillant.entite.surveilleur;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.technical.spring.hibernate.ICacheMgr;

/**
 * Surveilleur pour lequel il faut forcer l'execution des requetes
 *
 */
public interface ISurveilleurWithFlush extends ISurveilleur, ICacheMgr {

    /**
     * Delegué pour le système appelant le flush
     * @throws com.daldetro.commun.mixte.service.surveillant.SurveillantException en cas d'exception
     */
    public void flush() throws SurveillantException;
}
