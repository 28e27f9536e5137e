/*
 * Declares the contract for a pending batch of article codes waiting for deferred sticker
 * printing. It covers saving, printing and clearing that batch, reloading it at start-up, reading
 * it or copying it, adding codes to it, and sending single codes to an immediate-printing service.
 */
package com.daldetro.lot.service.lotarticle;

import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.lot.service.d2i.IImmediatePrinting;

import java.io.UnsupportedEncodingException;

public interface ILotArticleMgr {

    /**
     * In LotArticleMgrImpl, a batch whose id matches the current deferred batch is updated, and
     * any other batch is saved as a new record.
     */
    void enregistrerDeferredPrintLotArticle(ArticleBatch lotArticle) throws LotArticleException;

    /**
     * Imprimer les lots d'articles
     */
    void imprimerDeferredPrintLotArticle() throws ConnexionException, UnsupportedEncodingException, SessionInvalideException, LotArticleException, ConnexionException;

    /**
     * When suppress is true, the printed batch is also stored as a printed batch, and its codes
     * are removed from the pending deferred batch.
     */
    void imprimerLotArticleDeferredOrLibelleModifie(ArticleBatch unLotArticle, boolean suppress) throws ConnexionException, UnsupportedEncodingException,
            SessionInvalideException, LotArticleException;

    void supprimerDeferredPrintEntiteLotArticle(ArticleBatch unLotArticle) throws LotArticleException;

    ArticleBatch getDeferredPrintLotArticleAImprimer() throws LotArticleException;

    void supprimerDeferredPrintEntiteLotArticleImpression() throws LotArticleException;

    void lotArticleDefferedOrLibelleModificationInitialisation() throws LotArticleException;

    ArticleBatch donneDeferredPrintLotArticleEnImpression() throws LotArticleException;

    int donneDeferredPrintNombreArticleEnImpression() throws LotArticleException;

    /**
     * Codes added through this method may repeat codes already queued, unlike codes coming from
     * article-modification events.
     */
    void ajouterArticleDansDeferredPrintLotArticleEnImpression(CodeArticle codeArticle);

    Long genererId();

    void setImpressionLibelleModifieeActive(boolean impressionLibelleModifieeActive);

    /**
     * Bypasses the deferred batch and hands the code, with its back-office file id, to the
     * injected IImmediatePrinting.
     */
    void addItemToImmediatePrintItemBatch(CodeArticle codeArticle, String boFileId) throws LotArticleException, LotArticleException;

    void setImmediatePrinting(IImmediatePrinting immdiatePrinting);
}
