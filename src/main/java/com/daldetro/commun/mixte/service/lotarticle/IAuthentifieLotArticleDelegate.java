package com.daldetro.commun.mixte.service.lotarticle;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.technical.transport.ConnexionException;

import java.io.UnsupportedEncodingException;

import org.acegisecurity.annotation.Secured;

/**
 * Opérations sur les lots d'articles réservées aux utilisateurs authentifiés.
 * 
 *
 */
public interface IAuthentifieLotArticleDelegate 
{
   
    /**Affecte un lot d'article  en impression 
     * @see INonAuthentifieLotArticleDelegate#donneLotArticleEnImpression()
     */
    @Secured({"ROLE_EXECUTANT"}) 
    public void imprimer()  throws ConnexionException, LotArticleException, UnsupportedEncodingException, SessionInvalideException,SesTechnicalException;

    /**
     * Imprime le lot d'article differé
     *
     * @param lotArticle ArticleBatch
     * @param optimise : record only modify component
     */
    @Secured({"ROLE_EXECUTANT"}) 
    public void imprimerLotArticleDeferredOuLibelleModifie( ArticleBatch lotArticle, boolean optimise ) throws LotArticleException, ConnexionException, UnsupportedEncodingException, SessionInvalideException, SesTechnicalException;
    
    /** 
     * supprime le lot d'article passé en parametre se son entité
     * @param lotArticle lot d'article
     */   
    @Secured({"ROLE_EXECUTANT"}) 
    public abstract void supprimerEntiteLotArticle( ArticleBatch lotArticle) throws LotArticleException, SesTechnicalException;
    
    /** 
     * supprime le lot d'article en cour d'impression de son entité
     */    
    @Secured({"ROLE_EXECUTANT"}) 
    public abstract void supprimerEntiteLotArticleImpression() throws LotArticleException, SesTechnicalException;    
        
    /**
     * Initialisation du service des lots d'article       
     * <br/> Creation de l'entité séssion user / lot d'article
     * <br/> affectation du premier lot d'article en impréssion
     */
    @Secured({"ROLE_EXECUTANT"}) 
    public abstract void initLotArticleMgr() throws LotArticleException, SesTechnicalException;
}
