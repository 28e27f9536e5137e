/*
 * Read-only article lookups by product code, by a list of codes, and by partial code or field
 * value, plus history and a label count. The signatures repeat the read methods of
 * IArticleOpenedDelegate, but this type does not extend it, so an instance of one is not an
 * instance of the other.
 */
package com.daldetro.commun.mixte.service.article;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;

import java.util.List;

public interface IArticleNonSecuredDelegate {

    public List<Article> gimeArticleListByProductCode(String productCode) throws SesTechnicalException;

    public List<Article> gimeArticleList(List<CodeArticle> listCodeArticle) throws SesTechnicalException;

    public ArticleList gimeArticleListByPartialCodeValue(String articleCodePattern) throws SesTechnicalException;

    public ArticleList gimeArticleListByPartialFieldLabelValue(String articleFieldValue) throws SesTechnicalException;

    /**
     * The only method here that declares NoReferencedArticleException, the business error that
     * carries the unreferenced code.
     */
    public Article gimeArticle(CodeArticle articleCode) throws NoReferencedArticleException, SesTechnicalException;

    public ArticleHistorise gimeArticleHistory(CodeArticle articleCode) throws SesTechnicalException;

    public int getTotalLabelsCount() throws SesTechnicalException;
}
