/*
 * Read side of the article service, declared without @Secured annotations, unlike the restricted
 * contract joined with it in IArticleDelegate. It offers the same lookups as
 * IArticleNonSecuredDelegate plus a multi-field search.
 */
package com.daldetro.commun.mixte.service.article;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;

import java.util.List;
import java.util.Map;

public interface IArticleOpenedDelegate {

    public List<Article> gimeArticleListByProductCode(String productCode) throws SesTechnicalException;

    public List<Article> gimeArticleList(List<CodeArticle> listCodeArticle) throws SesTechnicalException;

    public ArticleList gimeArticleListByPartialCodeValue(String articleCodePattern) throws SesTechnicalException;

    public ArticleList gimeArticleListByPartialFieldLabelValue(String articleFieldValue) throws SesTechnicalException;

    public Article gimeArticle(CodeArticle articleCode) throws NoReferencedArticleException, SesTechnicalException;

    public ArticleHistorise gimeArticleHistory(CodeArticle articleCode) throws SesTechnicalException;

    public int getTotalLabelsCount() throws SesTechnicalException;

    /**
     * Each map key is paired with a list of strings as search criteria. The result is a plain list
     * of articles rather than an ArticleList.
     */
    public List<Article> donnerListArticleParListeChampsInsensitiveCase(Map<String, List<String>> criteresChamp)
            throws SesTechnicalException;

}
