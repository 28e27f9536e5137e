/*
 * Wraps an ILotArticleMgr implementation as a lifecycle module named "ArticleBatch", forwarding
 * every interface call to the injected target. Moving from standby to start first runs the
 * target's deferred-print or modified-label initialisation, and only then marks the module
 * initialised. Moving back to standby passes the batch returned by
 * getDeferredPrintLotArticleAImprimer to enregistrerDeferredPrintLotArticle. Most operations carry
 * @InitializeRequired, while the setters, ID generation and item-adding calls carry none. The
 * target must be set through setTarget before any transition or call, or delegation throws a
 * NullPointerException.
 */
package com.daldetro.lot.service.lotarticle.impl;

import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.lot.service.d2i.IImmediatePrinting;
import com.daldetro.lot.service.lotarticle.ILotArticleMgr;
import com.daldetro.modules.entite.module.impl.AbstractModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.pointcut.impl.InitializeRequired;

import java.io.UnsupportedEncodingException;

/**
 * Classe façade pour la gestion des articles batch.
 * 
 */
public class LotArticleModuleFacade extends AbstractModule 
			implements ILotArticleMgr {

	/**
	 * The manager that does all real work; this facade holds no other state, so every result and
	 * thrown exception comes from it.
	 */
	private ILotArticleMgr target;

  /* Constructeur *******************************************************/
  /**
   * Constructeur.
   */
  public LotArticleModuleFacade() {
    // appel du constructeur de la classe abstraite
    super("ArticleBatch");
  } // Fin de LotArticleModuleFacade

  /* methodes ***********************************************************/
  /* gestion du cycle de vie du service */

  /**
   * {@inheritDoc}
   */
  protected long getSubEstimatedTimeForTranslation() {
      return 2000;
  } // Fin de getSubEstimatedTimeForTranslation

  /**
   * {@inheritDoc}
   */
  public ModuleActionResult duringStandbyToStart(boolean pForced) {
    logger.info("duringStandbyToStart");

    try {
      // Initialisation goes through this class's own method rather than the target directly, so
      // setInitialized is applied as part of it.
      lotArticleDefferedOrLibelleModificationInitialisation();
    } catch (LotArticleException e) {
      // A failed initialisation returns FAILED with its cause and skips
      // super.duringStandbyToStart, so the base transition does not run.
      return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, e);
    } // Fin de try-catch

    return super.duringStandbyToStart(pForced);
  } // Fin de duringStandbyToStart

  /**
   * {@inheritDoc}
   */
  public ModuleActionResult duringStartToStandby(boolean pForced) {
    logger.info("duringStartToStandby");

    try {
    	// The pending batch is read and then handed straight back for saving before stopping; an
    	// exception from either call yields a FAILED result.
    	target.enregistrerDeferredPrintLotArticle(target.getDeferredPrintLotArticleAImprimer());
    } catch (LotArticleException e) {
      // As on start, a failure here skips super.duringStartToStandby.
      return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, e);
    } // Fin de try-catch

    return super.duringStartToStandby(pForced);
  } // Fin de duringStartToStandby
  
  /**
   *{@inheritDoc}
   */
  @InitializeRequired
  public ArticleBatch donneDeferredPrintLotArticleEnImpression() throws LotArticleException {
    return target.donneDeferredPrintLotArticleEnImpression();
  } // Fin de donneDeferredPrintLotArticleEnImpression

  /**
   *{@inheritDoc}
   */
  @InitializeRequired
  public int donneDeferredPrintNombreArticleEnImpression() throws LotArticleException {
    return target.donneDeferredPrintNombreArticleEnImpression();
  } // Fin de donneDeferredPrintNombreArticleEnImpression

  /**
   *{@inheritDoc}
   */
  @InitializeRequired
  public void enregistrerDeferredPrintLotArticle(ArticleBatch pEntiteLotArticle)
      throws LotArticleException {
    target.enregistrerDeferredPrintLotArticle(pEntiteLotArticle);
  } // Fin de enregistrerDeferredPrintLotArticle

  /**
   *{@inheritDoc}
   */
  @InitializeRequired
  public ArticleBatch getDeferredPrintLotArticleAImprimer() throws LotArticleException {
    return target.getDeferredPrintLotArticleAImprimer();
  } // Fin de getDeferredPrintLotArticleAImprimer

  /**
   * {@inheritDoc}
   */
  @InitializeRequired
  public void supprimerDeferredPrintEntiteLotArticle(ArticleBatch pEntiteLotArticle)
      throws LotArticleException {
    target.supprimerDeferredPrintEntiteLotArticle(pEntiteLotArticle);
  } // Fin de supprimerDeferredPrintEntiteLotArticle

  /**
   * {@inheritDoc}
   */
  @InitializeRequired
  public void supprimerDeferredPrintEntiteLotArticleImpression() throws LotArticleException {
    target.supprimerDeferredPrintEntiteLotArticleImpression();
  } // Fin de supprimerDeferredPrintEntiteLotArticleImpression

  /**
   *{@inheritDoc}
   */
  public void lotArticleDefferedOrLibelleModificationInitialisation() throws LotArticleException {
    target.lotArticleDefferedOrLibelleModificationInitialisation();
    // Reached only if the target's initialisation did not throw, so the module is never flagged
    // initialised after a failed setup.
    setInitialized();
  } // Fin de lotArticleDefferedOrLibelleModificationInitialisation

  /**
   *{@inheritDoc}
   */
  @InitializeRequired
  public void imprimerDeferredPrintLotArticle() throws ConnexionException, UnsupportedEncodingException,
      SessionInvalideException, LotArticleException {
    target.imprimerDeferredPrintLotArticle();
  } // Fin de imprimerDeferredPrintLotArticle

  /**
   *{@inheritDoc}
   */
  @InitializeRequired
  public void imprimerLotArticleDeferredOrLibelleModifie(ArticleBatch pLotArticle, boolean pSuppress)
      throws ConnexionException, UnsupportedEncodingException, SessionInvalideException,
      LotArticleException {
    // pSuppress is passed through unchanged; what it changes is decided by the target.
    target.imprimerLotArticleDeferredOrLibelleModifie(pLotArticle, pSuppress);
  } // Fin de imprimerLotArticleDeferredOrLibelleModifie

  /**
   *{@inheritDoc}
   */
  public void ajouterArticleDansDeferredPrintLotArticleEnImpression(CodeArticle pCodeArticle) {
    // Unlike the delegating methods above, this one and the ones below have no @InitializeRequired
    // and forward to the target even before initialisation.
    target.ajouterArticleDansDeferredPrintLotArticleEnImpression(pCodeArticle);
  } // Fin de ajouterArticleDansDeferredPrintLotArticleEnImpression

  /**
   *{@inheritDoc}
   */
  public Long genererId() {
    return target.genererId();
  } // Fin de genererId

  /**
   *{@inheritDoc}
   */
  public void setImpressionLibelleModifieeActive(boolean pValeur) {
    target.setImpressionLibelleModifieeActive(pValeur);
  }

  /**
   * {@inheritDoc}
   */
  public void addItemToImmediatePrintItemBatch(final CodeArticle pCodeArticle,
      final String pBoFileId) throws LotArticleException {
    target.addItemToImmediatePrintItemBatch(pCodeArticle, pBoFileId);
  }

  /**
   * {@inheritDoc}
   */
  public void setImmediatePrinting(final IImmediatePrinting pImmediatePrinting) {
    target.setImmediatePrinting(pImmediatePrinting);
  }
public ILotArticleMgr getTarget() {
	return target;
}
/**
 * Replaces the delegate for all later calls; nothing here checks for null.
 */
public void setTarget(ILotArticleMgr target) {
	this.target = target;
}
} // Fin de LotArticleModuleFacade
